/*
 * Lists Observatory entries below a fixed header view. initial sets up the RecyclerView with a
 * linear layout, dividers and an ObservatoryAdapter carrying an inflated environment_header. It
 * then opens a loading indicator and starts a FetchObservatories task that is given this page.
 * Afterwards onCreate registers a FetchObservatoriesReceiver for VVReceiver.NAME_FILTER with a
 * back-reference to the page. updateObservatories replaces the list data, and onDestroy clears the
 * back-reference and unregisters the receiver.
 */
package com.draranix.volvo.Activity.Environment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Adapter.ObservatoryAdapter;
import com.draranix.volvo.Api.FetchObservatories;
import com.draranix.volvo.Decoration.DividerDecoration;
import com.draranix.volvo.Entity.Observatory;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchObservatoriesReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.ArrayList;

public class EnvironmentListPage extends BaseActivity {

    private RecyclerView list = null;
    private LinearLayoutManager linearLayoutManager = null;
    private ObservatoryAdapter observatoryAdapter = null;
    private FetchObservatoriesReceiver fetchObservatoriesReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.environment_list_page);
        findViews();
        initial();
        setListeners();

        fetchObservatoriesReceiver = new FetchObservatoriesReceiver();
        // The receiver is given this page through this public field; onDestroy sets it back to
        // null.
        fetchObservatoriesReceiver.environmentListPage = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchObservatoriesReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unlinks the page before unregistering, and prints rather than rethrows any failure
            // so destruction still completes.
            if(fetchObservatoriesReceiver != null) {
                fetchObservatoriesReceiver.environmentListPage = null;
                unregisterReceiver(fetchObservatoriesReceiver);
                fetchObservatoriesReceiver = null;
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
        setNavTitle("大氣環境監測列表");
        linearLayoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(linearLayoutManager);
        list.addItemDecoration(new DividerDecoration(activity, 2, DividerDecoration.VERTICAL, R.color.bookmarkDivider));
        observatoryAdapter = new ObservatoryAdapter(activity);
        // Inflated with a null root, the header view has no parent yet. It is set on the adapter
        // before setAdapter attaches the adapter to the list.
        View headerView = View.inflate(activity, R.layout.environment_header, null);
        observatoryAdapter.setHeaderView(headerView);
        list.setAdapter(observatoryAdapter);

        // The loading indicator is opened before the fetch starts; nothing in this class closes
        // it.
        openLoading("Loading...");
        new FetchObservatories(this).execute();
    }

    @Override
    protected void setListeners() {
        super.setListeners();

    }

    public void updateObservatories(ArrayList<Observatory> observatories) {
        observatoryAdapter.setDatas(observatories);
        observatoryAdapter.notifyDataSetChanged();
    }

}
