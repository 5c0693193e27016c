package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Custom.GlideApp;
import com.draranix.volvo.Entity.TouringSite;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.Holder.TouringSiteHolder;
import com.draranix.volvo.R;

import java.util.ArrayList;

public class TouringSiteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<TouringSite> touringSites = null;
    private Activity activity = null;

    public TouringSiteAdapter(Activity context) {
        activity = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.touring_site_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new TouringSiteHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TouringSite touringSite = touringSites.get(position);
        // Only the first image is loaded, and nothing without images. distance is divided by 1000
        // before formatting, so 2500 becomes 2.5 公里. A negative price shows the 新增均消資訊 prompt
        // instead of an amount.
        GlideApp.with(activity).load(touringSite.images.isEmpty() ? null : touringSite.images.get(0)).centerCrop().into(((TouringSiteHolder) holder).cover);
        ((TouringSiteHolder) holder).name.setText(touringSite.name);
        ((TouringSiteHolder) holder).distance.setText(String.format("%s 公里", C.df.format(touringSite.distance.floatValue()/1000F)));
        ((TouringSiteHolder) holder).priceMessage.setText(touringSite.price.intValue()>=0?String.format("均消 %d 元", touringSite.price.intValue()):"新增均消資訊");
        ((TouringSiteHolder) holder).location.setText(touringSite.address);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return touringSites != null ? touringSites.size() : 0;
    }

    public void setDatas(ArrayList<TouringSite> touringSites) {
        this.touringSites = touringSites;
    }

    public TouringSite getData(int location) {
        // Returns null when no list is set; an out-of-range index still throws.
        return this.touringSites != null ? touringSites.get(location) : null;
    }
}
