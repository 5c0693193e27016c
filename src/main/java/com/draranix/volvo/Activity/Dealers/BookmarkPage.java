/*
 * Lists the dealers marked as favorite in the local greenDAO database and opens DealerPage for the
 * one tapped. The list is re-queried in updateDealers on every onResume, so it reflects the
 * database each time the page comes to the front. The same dealers list feeds both the adapter and
 * the click handler, keeping click positions in step with the rows. An AddFavoriteReceiver holds a
 * back-reference to this page from onCreate until onDestroy clears it.
 */
package com.draranix.volvo.Activity.Dealers;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Adapter.BookmarkAdapter;
import com.draranix.volvo.Custom.ItemClickSupport;
import com.draranix.volvo.DaoApplication;
import com.draranix.volvo.Decoration.DividerDecoration;
import com.draranix.volvo.Entity.Dealer;
import com.draranix.volvo.Entity.DealerDao;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.AddFavoriteReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.ArrayList;
import java.util.List;

public class BookmarkPage extends BaseActivity {



    private RecyclerView list = null;

    private TextView emptyMsg = null;

    private LinearLayoutManager linearLayoutManager = null;

    private BookmarkAdapter bookmarkAdapter = null;

    /**
     * Assigned only in updateDealers; it stays null from onCreate until the first onResume.
     */
    private ArrayList<Dealer> dealers = null;

    private AddFavoriteReceiver addFavoriteReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark_page);
        findViews();
        initial();
        setListeners();

        //註冊Receivers
        addFavoriteReceiver = new AddFavoriteReceiver();
        // The receiver reaches this page through this field, which onDestroy sets to null before
        // unregistering.
        addFavoriteReceiver.bookmarkPage = this;
        IntentFilter addFavoriteFilter = new IntentFilter();
        addFavoriteFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(addFavoriteReceiver, addFavoriteFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes from the database on every return to the foreground, including after coming
        // back from DealerPage.
        updateDealers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //註銷Receiver
        try {
            if (addFavoriteReceiver != null) {
                addFavoriteReceiver.bookmarkPage = null;
                unregisterReceiver(addFavoriteReceiver);
                addFavoriteReceiver = null;
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    protected void findViews() {
        super.findViews();
        list = findViewById(R.id.list);
        emptyMsg = findViewById(R.id.emptyMsg);

    }

    @Override
    protected void initial() {
        super.initial();

        setNavBackBtn();

        setNavTitle("我的收藏");


        linearLayoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(linearLayoutManager);
        // Adds a 2-unit divider between rows in the bookmarkDivider color.
        list.addItemDecoration(new DividerDecoration(activity, 2, DividerDecoration.VERTICAL, R.color.bookmarkDivider));
        bookmarkAdapter = new BookmarkAdapter(activity);
        list.setAdapter(bookmarkAdapter);

        // dealers is still null here, because onCreate runs before onResume, where updateDealers
        // first fills it.
        bookmarkAdapter.setDatas(dealers);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ItemClickSupport.addTo(list).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent dealerPage = new Intent(activity, DealerPage.class);
                // Forwards this page's extras and adds the tapped dealer. The position indexes
                // dealers, which holds the same list given to the adapter.
                dealerPage.putExtras(getIntent().getExtras());
                dealerPage.putExtra("DEALER", (Parcelable) dealers.get(position));
                startActivity(dealerPage);
            }
        });
    }

    /**
     * 更新經銷商資料
     */
    public void updateDealers() {
        // A greenDAO query for dealers whose IsFavorite column equals true.
        List<Dealer> tmp = ((DaoApplication)D.c.getApplication()).getDaoSession().getDealerDao().queryBuilder().where(DealerDao.Properties.IsFavorite.eq(true)).list();

        // Copied into an ArrayList, because both the field and the adapter's setDatas take that
        // type.
        dealers = new ArrayList<>(tmp);
    	
        list.setAdapter(bookmarkAdapter);
        bookmarkAdapter.setDatas(dealers);

        // The empty message is shown when there are no favorites and hidden as soon as there is at
        // least one.
        emptyMsg.setVisibility((dealers == null || dealers.size() <= 0) ? View.VISIBLE : View.GONE);
    }
}
