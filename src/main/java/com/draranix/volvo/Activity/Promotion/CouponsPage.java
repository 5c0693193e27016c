/*
 * Lists coupons in two tabs, unread and read, that share one RecyclerView, and a tab change swaps
 * its adapter. The unread tab is filled through FetchCoupons, started with the time stored under
 * LAST_LOAD_COUPON_TIME, and a FetchCouponsReceiver holding a reference to this page. The read tab
 * is filled with every Coupon row in the local DAO. The selected state of the two buttons is the
 * only record of which tab is showing, and the item click handler relies on it to choose an
 * adapter.
 */
package com.draranix.volvo.Activity.Promotion;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Adapter.CouponAdapter;
import com.draranix.volvo.Api.Coupon.FetchCoupons;
import com.draranix.volvo.Custom.ItemClickSupport;
import com.draranix.volvo.DaoApplication;
import com.draranix.volvo.Decoration.DividerDecoration;
import com.draranix.volvo.Entity.Coupon;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchCouponsReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class CouponsPage extends BaseActivity {
    private TextView unreadBtn = null;
    private TextView readBtn = null;
    private RecyclerView list = null;
    private LinearLayoutManager linearLayoutManager = null;
    /**
     * Two adapters with different item layouts turn a tab switch into a single setAdapter call
     * instead of rebuilding rows.
     */
    private CouponAdapter readAdapter = null;
    private CouponAdapter unreadAdapter = null;

    /**
     * readStringData is called with a null default, so when nothing is stored string2DateTime
     * receives null. Its result goes straight to FetchCoupons.
     */
    private DateTime lastLoadTime = null;

    private ArrayList<Coupon> coupons = new ArrayList<>();
    private ArrayList<Coupon> unreadCoupons = new ArrayList<>();
    private ArrayList<Coupon> readCoupons = new ArrayList<>();

    private FetchCouponsReceiver fetchCouponsReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupons_page);
        findViews();
        initial();
        setListeners();

        fetchCouponsReceiver = new FetchCouponsReceiver();
        fetchCouponsReceiver.couponsPage = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchCouponsReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (fetchCouponsReceiver != null) {
                fetchCouponsReceiver.couponsPage = null;
                unregisterReceiver(fetchCouponsReceiver);
                fetchCouponsReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        unreadBtn = (TextView) findViewById(R.id.unreadBtn);
        readBtn = (TextView) findViewById(R.id.readBtn);
        list = (RecyclerView) findViewById(R.id.list);
    }

    @Override
    protected void initial() {
        super.initial();
        setNavBackBtn();
        setNavTitle("專屬票券");
        // The unread tab starts selected, which matches the unread adapter attached below.
        unreadBtn.setSelected(true);
        linearLayoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(linearLayoutManager);
        list.addItemDecoration(new DividerDecoration(activity, 2, DividerDecoration.VERTICAL, R.color.bookmarkDivider));
        unreadAdapter = new CouponAdapter(activity, R.layout.unread_coupon_item);
        readAdapter = new CouponAdapter(activity, R.layout.read_coupon_item);
        list.setAdapter(unreadAdapter);

        lastLoadTime = string2DateTime(readStringData("LAST_LOAD_COUPON_TIME", null));

        FetchCoupons fetchCoupons = new FetchCoupons(this);
        fetchCoupons.execute(lastLoadTime);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        unreadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readBtn.setSelected(false);
                unreadBtn.setSelected(true);
                list.setAdapter(unreadAdapter);

                // The stored time is read again on every switch to the unread tab, so each switch
                // starts a new fetch instead of reusing earlier results.
                lastLoadTime = string2DateTime(readStringData("LAST_LOAD_COUPON_TIME", null));

                FetchCoupons fetchCoupons = new FetchCoupons(CouponsPage.this);
                fetchCoupons.execute(lastLoadTime);
            }
        });
        readBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readBtn.setSelected(true);
                unreadBtn.setSelected(false);
                list.setAdapter(readAdapter);
                // The unread adapter is given null before the read list is loaded from the
                // database. The unread tab fetches again when it is selected.
                updateUnreadCoupons(null);
                updateReadCoupons();
            }
        });
        ItemClickSupport.addTo(list).setOnItemClickListener(new ItemClickSupport.OnItemClickListener(){
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent intent = new Intent(activity, CouponPage.class);

                // position indexes whichever adapter is attached, so this lookup must use the same
                // tab test that decides the setAdapter calls.
                if (readBtn.isSelected())
                    intent.putExtra("COUPON", readAdapter.getData(position));
                else
                    intent.putExtra("COUPON", unreadAdapter.getData(position));

                startActivity(intent);
            }
        });
    }

    public void updateUnreadCoupons(List<Coupon> coupons) {
        unreadAdapter.setDatas(coupons);
        unreadAdapter.notifyDataSetChanged();
    }

    public void updateReadCoupons() {
        // loadAll runs on the calling thread, which is the UI thread when the read tab is clicked.
        List<Coupon> coupons = ((DaoApplication)D.c.getApplication()).getDaoSession().getCouponDao().loadAll();
        readAdapter.setDatas(coupons);
        readAdapter.notifyDataSetChanged();
    }
}
