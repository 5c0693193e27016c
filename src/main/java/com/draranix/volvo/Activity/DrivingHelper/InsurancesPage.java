/*
 * Shows a vertical list of insurance contacts. onCreate builds the views by calling findViews,
 * initial and setListeners in that order, and initial starts a FetchInsurances task. A
 * FetchInsurancesReceiver is then registered for VVReceiver.NAME_FILTER broadcasts and handed this
 * page through its insurancesPage field. updateInsurances swaps the adapter's data and redraws the
 * list, and onDestroy undoes both the receiver link and the registration.
 */
package com.draranix.volvo.Activity.DrivingHelper;

import android.content.IntentFilter;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Adapter.InsuranceAdapter;
import com.draranix.volvo.Api.FetchInsurances;
import com.draranix.volvo.Decoration.DividerDecoration;
import com.draranix.volvo.Entity.Insurance;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchInsurancesReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.ArrayList;

public class InsurancesPage extends BaseActivity {

    private RecyclerView list = null;
    private LinearLayoutManager linearLayoutManager = null;
    private InsuranceAdapter insuranceAdapter = null;
    private FetchInsurancesReceiver fetchInsurancesReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurances_page);
        findViews();
        initial();
        setListeners();

        fetchInsurancesReceiver = new FetchInsurancesReceiver();
        // The receiver keeps this back-reference until onDestroy clears it.
        fetchInsurancesReceiver.insurancesPage = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchInsurancesReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing insurancesPage before unregistering drops the receiver's hold on this activity.
        // Any exception from unregisterReceiver is printed rather than allowed to abort
        // destruction.
        try {
            if(fetchInsurancesReceiver != null) {
                fetchInsurancesReceiver.insurancesPage = null;
                unregisterReceiver(fetchInsurancesReceiver);
                fetchInsurancesReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();

        list = (RecyclerView) findViewById(R.id.list);
    }

    @Override
    protected void initial() {
        super.initial();

        setNavBackBtn();
        setNavTitle("聯絡保險公司");
        // list is only set by findViews, so findViews must run before initial or this line fails
        // on null.
        linearLayoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(linearLayoutManager);
        list.addItemDecoration(new DividerDecoration(activity, 2, DividerDecoration.VERTICAL, R.color.bookmarkDivider));
        insuranceAdapter = new InsuranceAdapter(activity);
        list.setAdapter(insuranceAdapter);

        new FetchInsurances().execute();
    }

    @Override
    protected void setListeners() {
        super.setListeners();

    }

    /**
     * Replaces the whole adapter data set and calls notifyDataSetChanged so every row is rebound;
     * insuranceAdapter exists only after initial has run.
     */
    public void updateInsurances(ArrayList<Insurance> insurances) {
        insuranceAdapter.setDatas(insurances);
        insuranceAdapter.notifyDataSetChanged();
    }

}
