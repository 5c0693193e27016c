/*
 * Lists Site entries in a vertical RecyclerView with dividers, using the bookmark_page layout.
 * Subclasses fill sites and call updateSites to show them, and may change the adapter after
 * initial creates it. Tapping a row opens a confirmation dialog; confirming starts Google Maps at
 * that site's coordinates, or shows a toast when no Maps app can handle the request.
 */
package com.draranix.volvo.Activity.Map;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Adapter.SiteAdapter;
import com.draranix.volvo.Custom.DoubleBtnDialog;
import com.draranix.volvo.Custom.ItemClickSupport;
import com.draranix.volvo.Decoration.DividerDecoration;
import com.draranix.volvo.Entity.Site;
import com.draranix.volvo.R;

import java.util.ArrayList;

public class ListPage extends BaseActivity {
    private RecyclerView list = null;
    private LinearLayoutManager linearLayoutManager = null;
    protected SiteAdapter siteAdapter = null;
    /**
     * Stays null until a subclass or a caller of updateSites(ArrayList) sets it.
     */
    protected ArrayList<Site> sites = null;

    private DoubleBtnDialog doubleBtnDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark_page);

        findViews();
        initial();
        setListeners();
    }

    @Override
    protected void findViews() {
        super.findViews();

        list = findViewById(R.id.list);
    }

    @Override
    protected void initial() {
        super.initial();

        setNavBackBtn();

        linearLayoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(linearLayoutManager);
        list.addItemDecoration(new DividerDecoration(activity, 2, DividerDecoration.VERTICAL, R.color.bookmarkDivider));

        siteAdapter = new SiteAdapter(activity);
        list.setAdapter(siteAdapter);
        // This binds whatever sites holds now, which is null unless a subclass set it earlier, so
        // subclasses follow up with updateSites.
        siteAdapter.setDatas(sites);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        // The position indexes the adapter's current list, so rows map to the sites last bound.
        ItemClickSupport.addTo(list).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Site data = siteAdapter.getData(position);
                showNotification(data);
            }
        });
    }

    /**
     * Reattaches the adapter, hands it the current sites and then notifies it, so the list redraws
     * even if the adapter was swapped or detached.
     */
    public void updateSites() {
        list.setAdapter(siteAdapter);
        siteAdapter.setDatas(sites);
        siteAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the stored list before rebinding, so a later call to updateSites() shows this same
     * list.
     */
    public void updateSites(ArrayList<Site> sites) {
        this.sites = sites;
        updateSites();
    }

    /**
     * The dialog is kept in a field so both button listeners can check and dismiss the instance
     * that was shown; each tap builds a new one.
     */
    private void showNotification(final Site site) {
        doubleBtnDialog = new DoubleBtnDialog.Builder(activity)
                .title("貼心提醒")
                .message("您將開啟Google地圖導航")
                .confirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The isShowing check means a second tap after dismissal does nothing, so
                        // Maps is not launched twice.
                        if (doubleBtnDialog != null && doubleBtnDialog.isShowing()) {
                            doubleBtnDialog.dismiss();
                            // Both arguments are reused by index; with latitude 25.0 and longitude
                            // 121.5 this gives geo:25.000000,121.500000?q=25.000000,121.500000,
                            // since %f prints six decimals.
                            Uri gmmIntentUri = Uri.parse(String.format("geo:%1$f,%2$f?q=%1$f,%2$f", site.coordinate.latitude, site.coordinate.longitude));
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            // Restricting the package makes only the Google Maps app eligible to
                            // handle the geo URI.
                            mapIntent.setPackage("com.google.android.apps.maps");
                            // resolveActivity returns null when no installed activity matches,
                            // which avoids the ActivityNotFoundException startActivity would
                            // throw.
                            if (mapIntent.resolveActivity(getPackageManager()) != null) {
                                startActivity(mapIntent);
                            } else {
                                Toast.makeText(activity, "Google Maps is not installed or is disabled", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .cancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel only closes the dialog; no navigation is started.
                        if (doubleBtnDialog != null && doubleBtnDialog.isShowing()) {
                            doubleBtnDialog.dismiss();
                        }
                    }
                })
                .build();
        doubleBtnDialog.show();
    }

}
