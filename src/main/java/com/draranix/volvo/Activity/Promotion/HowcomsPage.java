/*
 * Lists touring sites that can be narrowed by city, subject and price, and loads more of them as
 * the list is scrolled. Three receivers registered on one shared action are each given this page,
 * and updateCities, updateSubjects and updateTouringSites fill the filter panels and the list. A
 * header tab shows one filter panel at a time. Any filter change calls fetchTouringSites, which
 * drops the held sites when a value differs and then calls checkPermission. The touring-sites
 * request itself is sent from the handler's message 2 with the count of sites already held, and
 * each batch handled by updateTouringSites decides whether loading more stays on. findViews,
 * initial and setListeners must run in that order, since each uses what the one before set up.
 */
package com.draranix.volvo.Activity.Promotion;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Adapter.TouringSiteAdapter;
import com.draranix.volvo.Api.VzTaiwan.FetchCities;
import com.draranix.volvo.Api.VzTaiwan.FetchSubjects;
import com.draranix.volvo.Api.VzTaiwan.FetchTouringSites;
import com.draranix.volvo.Custom.FilterList;
import com.draranix.volvo.Custom.HowcomHeader;
import com.draranix.volvo.Custom.InterFaces.OnFilterChangedListener;
import com.draranix.volvo.Custom.PriceFilter;
import com.draranix.volvo.Decoration.DividerDecoration;
import com.draranix.volvo.Entity.TouringSite;
import com.draranix.volvo.Entity.VzTaiwan.City;
import com.draranix.volvo.Entity.VzTaiwan.Subject;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchSubjectsReceiver;
import com.draranix.volvo.Receiver.FetchTouringSitesReceiver;
import com.draranix.volvo.Receiver.FetchVzCityReceiver;
import com.draranix.volvo.Receiver.VVReceiver;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

public class HowcomsPage extends BaseActivity {

    private HowcomHeader tabs = null;

    private FilterList cityFrame = null;

    private FilterList subjectFrame = null;

    private PriceFilter priceFrame = null;

    /**
     * Filter panels in tab order, so a tab index from the header selects the panel at the same
     * index; filled in findViews, which must run before setListeners.
     */
    private ArrayList<ViewGroup> frames = new ArrayList<>();

    private LRecyclerView list = null;

    private LinearLayoutManager linearLayoutManager = null;

    private TouringSiteAdapter touringSiteAdapter = null;

    private LRecyclerViewAdapter touringSiteAdapterContainer = null;

    /**
     * Page type read from the TYPE extra, -1 when absent; it is sent with both the subjects
     * request and the touring-sites request.
     */
    private int type = -1;

    /**
     * Mirror of the list's load-more state, kept in step only through setLoadMoreEnabled;
     * updateTouringSites reads it to skip calls that would change nothing.
     */
    private boolean isLoadMoreEnabled = false;

    /**
     * Every site loaded for the current filters; its size is sent with each touring-sites request,
     * and it is replaced by a new empty list when any filter changes.
     */
    private ArrayList<TouringSite> touringSites = new ArrayList<>();

    private FetchVzCityReceiver fetchVzCityReceiver = null;

    private FetchSubjectsReceiver fetchSubjectsReceiver = null;

    private FetchTouringSitesReceiver fetchTouringSitesReceiver = null;

    /**
     * Last applied filter values, compared against the panels in fetchTouringSites; they stay null
     * and -1 until a filter change is first handled.
     */
    private Object cityObj = null;

    private Object subjectObj = null;

    private int priceFrom = -1;

    private int priceTo = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.howcoms_page);
        findViews();
        initial();
        setListeners();
        // Receive city data.
        fetchVzCityReceiver = new FetchVzCityReceiver();
        // The back-reference is set before registering so that a broadcast arriving straight away
        // already has a page to reach.
        fetchVzCityReceiver.howcomsPage = this;
        IntentFilter fetchVzCityFilter = new IntentFilter();
        // All three receivers listen on the same action, so each one is handed every broadcast of
        // it.
        fetchVzCityFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchVzCityReceiver, fetchVzCityFilter);
        // Receive subjects data.
        fetchSubjectsReceiver = new FetchSubjectsReceiver();
        fetchSubjectsReceiver.howcomsPage = this;
        IntentFilter fetchSubjectsFilter = new IntentFilter();
        fetchSubjectsFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchSubjectsReceiver, fetchSubjectsFilter);
        // Receive touring sites data.
        fetchTouringSitesReceiver = new FetchTouringSitesReceiver();
        fetchTouringSitesReceiver.howcomsPage = this;
        IntentFilter fetchTouringSitesFilter = new IntentFilter();
        fetchTouringSitesFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchTouringSitesReceiver, fetchTouringSitesFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Each receiver is released in its own try block so that a failure on one does not
            // leave the others registered; the back-reference is cleared so the receiver no longer
            // holds this finished activity.
            if(fetchVzCityReceiver != null) {
                fetchVzCityReceiver.howcomsPage = null;
                unregisterReceiver(fetchVzCityReceiver);
                fetchVzCityReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if(fetchSubjectsReceiver != null) {
                fetchSubjectsReceiver.howcomsPage = null;
                unregisterReceiver(fetchSubjectsReceiver);
                fetchSubjectsReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if(fetchTouringSitesReceiver != null) {
                fetchTouringSitesReceiver.howcomsPage = null;
                unregisterReceiver(fetchTouringSitesReceiver);
                fetchTouringSitesReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        tabs = findViewById(R.id.tabs);
        cityFrame = findViewById(R.id.cityFrame);
        subjectFrame = findViewById(R.id.subjectFrame);
        priceFrame = findViewById(R.id.priceFrame);
        frames.add(cityFrame);
        frames.add(subjectFrame);
        frames.add(priceFrame);
        list = findViewById(R.id.list);
    }

    @Override
    protected void initial() {
        super.initial();
        setNavBackBtn();
        setNavTitle("樂活好康GO");
        // Page type from the intent.
        type = getIntent().getIntExtra("TYPE", -1);
        // Linear layout manager.
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setAutoMeasureEnabled(true);
        // List.
        list.setLayoutManager(linearLayoutManager);
        list.setNestedScrollingEnabled(false);
        list.addItemDecoration(new DividerDecoration(
                activity,
                2,
                DividerDecoration.VERTICAL,
                R.color.bookmarkDivider
        ));
        // Adapter.
        touringSiteAdapter = new TouringSiteAdapter(activity);
        touringSiteAdapterContainer = new LRecyclerViewAdapter(touringSiteAdapter);
        list.setAdapter(touringSiteAdapterContainer);
        // Attribute.
        list.setLoadingMoreProgressStyle(22);
        // Pull-to-refresh is off and load-more starts off; a filter change or a non-empty batch in
        // updateTouringSites turns load-more on.
        list.setPullRefreshEnabled(false);
        setLoadMoreEnabled(false);
        list.setFooterViewHint("Loading...", "No more...", "Network error...");
        // Listeners.
        list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Scrolling to the end calls checkPermission again; with unchanged filters the
                // next request carries the current list size, so it follows on from the sites
                // already held.
                checkPermission();
            }
        });
        // Fetch filter data.
        new FetchCities().execute();
        new FetchSubjects().execute(type);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 1 starts location updates; message 2 sends the touring-sites request
                // with the page type, the current location, the count of sites held and the stored
                // filters.
                switch (msg.what) {
                    case 1: {
                        startLocationUpdates();
                        break;
                    }
                    case 2: {
                        new FetchTouringSites(HowcomsPage.this).execute(type, location, touringSites.size(), cityObj, subjectObj, priceFrom, priceTo);
                        break;
                    }
                }
            }
        };
        checkPermission();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        tabs.setOnTabClickListener(new HowcomHeader.OnTabClickListener() {
            @Override
            public void OnTabClick(int index) {
                // Only the panel at the tapped index is shown; an index outside 0 to 2 hides all
                // three.
                for(int i = 0; i < frames.size(); i++) {
                    frames.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
                }
            }
        });
        cityFrame.setOnFilterChangedListener(new OnFilterChangedListener() {
            @Override
            public void onFilterChanged(boolean isTouch) {
                // Tab indexes 0, 1 and 2 match the order of frames, and the panel's touch flag is
                // passed on to the header.
                tabs.setSelected(0, isTouch);
                fetchTouringSites();
            }
        });
        subjectFrame.setOnFilterChangedListener(new OnFilterChangedListener() {
            @Override
            public void onFilterChanged(boolean isTouch) {
                tabs.setSelected(1, isTouch);
                fetchTouringSites();
            }
        });
        priceFrame.setOnFilterChangedListener(new OnFilterChangedListener() {
            @Override
            public void onFilterChanged(boolean isTouch) {
                tabs.setSelected(2, isTouch);
                fetchTouringSites();
            }
        });
        touringSiteAdapterContainer.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent goToPage = new Intent(activity, HowcomPage.class);
                // The item is read from the inner adapter by position and sent to HowcomPage under
                // the TOURING_SITE key.
                goToPage.putExtra("TOURING_SITE", touringSiteAdapter.getData(position));
                startActivity(goToPage);
            }
        });
    }

    public void fetchTouringSites() {
        Object city = cityFrame.getSelected();
        Object subject = subjectFrame.getSelected();
        int priceFrom = this.priceFrame.getPriceFrom();
        int priceTo = this.priceFrame.getPriceTo();
        // City and subject are compared by reference, prices by value. Example: moving the price
        // range from -1..-1 to 100..500 counts as a change, so the held list is dropped and the
        // next request goes out with a count of 0.
        if(cityObj != city || subjectObj != subject || this.priceFrom != priceFrom || this.priceTo != priceTo) {
            touringSites = new ArrayList<>();
            setLoadMoreEnabled(true);
        }
        cityObj = city;
        subjectObj = subject;
        this.priceFrom = priceFrom;
        this.priceTo = priceTo;
        // The stored values are overwritten whether or not they changed, and then the request path
        // runs again.
        checkPermission();
    }

    public void updateCities(ArrayList<City> cities) {
        // A null result becomes an empty list so the panel still gets its all-cities entry.
        if(cities == null) {
            cities = new ArrayList<>();
        }
        // The all-cities entry is built with a null first argument and inserted at index 0 of the
        // given list itself, so it is always the first choice.
        cities.add(0, new City(null, "全部縣市"));
        cityFrame.setDatas(cities);
    }

    public void updateSubjects(ArrayList<Subject> subjects) {
        if(subjects == null) {
            subjects = new ArrayList<>();
        }
        subjects.add(0, new Subject(null, "全部主題"));
        subjectFrame.setDatas(subjects);
    }

    public void updateTouringSites(ArrayList<TouringSite> touringSites) {
        // The batch is appended and the whole list is pushed to the adapter; refreshComplete gets
        // the batch size, not the total.
        this.touringSites.addAll(touringSites);
        touringSiteAdapter.setDatas(this.touringSites);
        touringSiteAdapter.notifyDataSetChanged();
        list.refreshComplete(touringSites.size());
        // 控管List載入更多
        if(touringSites.size() == 0) {
            if(isLoadMoreEnabled) {
                setLoadMoreEnabled(false);
            }
        } else {
            if(!isLoadMoreEnabled) {
                setLoadMoreEnabled(true);
            }
        }
    }

    private void setLoadMoreEnabled(boolean isLoadMoreEnabled) {
        this.isLoadMoreEnabled = isLoadMoreEnabled;
        list.setLoadMoreEnabled(this.isLoadMoreEnabled);
    }

}
