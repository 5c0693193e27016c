/*
 * Lists sites by name, address and distance, with one inflated site_item row per entry held in a
 * GasStationHolder. The icon drawn to the left of the name defaults to gas_name_icon and can be
 * swapped with setNameIcon. setNameIcon and setDatas only store their values, so the rows change
 * after the adapter is next notified and rebound.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Entity.Site;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.Holder.GasStationHolder;
import com.draranix.volvo.R;

import java.util.ArrayList;

public class SiteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Site> sites = null;
    private Activity activity = null;
    private int nameIcon= R.drawable.gas_name_icon;
    public static final int MAX_RANK =5;

    public SiteAdapter(Activity context) {
        activity = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.site_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new GasStationHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Site site = sites.get(position);
        GasStationHolder shHolder = ((GasStationHolder) holder);
        // Set on every bind so that recycled rows pick up the current icon; the zeros mean no top,
        // right or bottom drawable.
        shHolder.name.setCompoundDrawablesWithIntrinsicBounds(nameIcon, 0, 0, 0);
        shHolder.name.setText(site.name);
        shHolder.location.setText((site.address));
        // The distance is formatted by C.df and given the 公里 suffix.
        shHolder.distance.setText(String.format("%s 公里", C.df.format(site.distance)));
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return sites != null ? sites.size() : 0;
    }

    public void setDatas(ArrayList<Site> sites) {
        this.sites = sites;
    }

    public Site getData(int location) {
        // Returns null when no list is set.
        return this.sites != null ? sites.get(location) : null;
    }

    public void setNameIcon(int nameIcon){
        this.nameIcon = nameIcon;
    }
}
