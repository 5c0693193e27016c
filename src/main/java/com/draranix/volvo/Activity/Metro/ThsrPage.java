/*
 * Shows the THSR timetable between two stations for a chosen date and time. initial reads the
 * start station, end station and date from the intent, shows a loading indicator and starts
 * FetchThsrStationTime. Results come back through a FetchThsrStationTimeReceiver registered in
 * onCreate, which calls updateTime. Moving the TimeCursor stores the new date and fetches again
 * for the same stations.
 */
package com.draranix.volvo.Activity.Metro;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Adapter.ThsrAdapter;
import com.draranix.volvo.Api.FetchThsrStationTime;
import com.draranix.volvo.Custom.TimeCursor;
import com.draranix.volvo.Decoration.DividerDecoration;
import com.draranix.volvo.Entity.ThsrStation;
import com.draranix.volvo.Entity.ThsrStationTime;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchThsrStationTimeReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class ThsrPage extends BaseActivity {
    private TimeCursor cursor = null;
    private RecyclerView list = null;
    private LinearLayoutManager linearLayoutManager = null;
    private ThsrAdapter thsrAdapter = null;
    private ThsrStation selectStart = null;
    private ThsrStation selectEnd = null;
    /**
     * Defaults to the current time, but initial always overwrites it from the "DATE_TIME" extra.
     */
    private DateTime dateTime = new DateTime();
    private ArrayList<ThsrStationTime> thsrStationTimes = new ArrayList<>();
    private FetchThsrStationTimeReceiver fetchThsrStationTimeReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.thsr_page);

        findViews();
        initial();
        setListeners();

        // Same pattern as AirportsPage: the receiver gets a back reference to call updateTime, and
        // onDestroy clears it before unregistering.
        fetchThsrStationTimeReceiver = new FetchThsrStationTimeReceiver();
        fetchThsrStationTimeReceiver.thsrPage = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VVReceiver.NAME_FILTER);
        this.registerReceiver(fetchThsrStationTimeReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws for a receiver that is not registered; any failure is printed
        // so teardown continues.
        try {
            if(fetchThsrStationTimeReceiver != null) {
                fetchThsrStationTimeReceiver.thsrPage = null;
                unregisterReceiver(fetchThsrStationTimeReceiver);
                fetchThsrStationTimeReceiver = null;
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();

        cursor = (TimeCursor) this.findViewById(R.id.cursor);
        list = (RecyclerView) this.findViewById(R.id.list);
    }

    @Override
    protected void initial() {
        super.initial();

        setNavBackBtn();

        // Both stations must arrive as Parcelable extras; if either is missing, the title and
        // fetch below throw on the null station.
        selectStart = getIntent().getParcelableExtra("SELECT_START");
        selectEnd = getIntent().getParcelableExtra("SELECT_END");
        // Joda treats a null instant as now, so a missing "DATE_TIME" extra falls back to the
        // current time. A malformed string throws.
        dateTime = new DateTime(getIntent().getStringExtra("DATE_TIME"));

        setNavTitle(String.format("%1s-%2s", selectStart.stationName, selectEnd.stationName));
        cursor.setDateTime(dateTime);

        linearLayoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(linearLayoutManager);
        list.addItemDecoration(new DividerDecoration(activity, 2, DividerDecoration.VERTICAL, R.color.bookmarkDivider));
        thsrAdapter = new ThsrAdapter(activity);
        // The inflated header is handed to the adapter separately from the timetable rows set in
        // updateTime.
        thsrAdapter.setHeaderView(View.inflate(activity, R.layout.thsr_header, null));
        list.setAdapter(thsrAdapter);

        this.openLoading("Loading...");
        new FetchThsrStationTime(ThsrPage.this).execute(selectStart.stationId, selectEnd.stationId, dateTime);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        cursor.setOnDateTimeChangedListener(new TimeCursor.OnDateTimeChangedListener() {
            @Override
            public void OnChange(DateTime dateTime) {
                // Stores the cursor's choice and fetches again with the unchanged station pair.
                ThsrPage.this.dateTime = dateTime;
                ThsrPage.this.openLoading("Loading...");
                new FetchThsrStationTime(ThsrPage.this).execute(selectStart.stationId, selectEnd.stationId, dateTime);
            }
        });
    }

    /**
     * Replaces the stored list and the adapter's data wholesale, then redraws all rows.
     */
    public void updateTime(ArrayList<ThsrStationTime> stationTimes) {
        this.thsrStationTimes = stationTimes;
        thsrAdapter.setDatas(thsrStationTimes);
        thsrAdapter.notifyDataSetChanged();
    }
}
