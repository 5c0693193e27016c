/*
 * Binds NearByPois entries into fixed-size tiles that hold a photo, a name and a whole-number
 * rank. setDatas supplies the list, getData reads it back by the same index used for binding, and
 * each tile is tagged with its position.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Custom.GlideApp;
import com.draranix.volvo.Entity.NearByPois;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Holder.PoisItemHolder;
import com.draranix.volvo.R;

import java.util.ArrayList;

public class PoisItemAdapter extends RecyclerView.Adapter<PoisItemHolder> {
    private ArrayList<NearByPois> nearByPoiss = null;
    private Activity activity = null;

    public PoisItemAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public PoisItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = activity.getLayoutInflater().inflate(R.layout.pois_item, null);
        // Each tile gets a fixed size of 90 by 93.333336, each value run through T.applyDimension
        // with COMPLEX_UNIT_DIP, set as FrameLayout parameters rather than RecyclerView ones.
        itemView.setLayoutParams(
                new FrameLayout.LayoutParams(
                    (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 90.f),
                    (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 93.333336f)
                )
        );

        return new PoisItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PoisItemHolder viewHolder, int i) {
        NearByPois pois = nearByPoiss.get(i);

        // pois.photos is handed to Glide unchanged as the load source.
        GlideApp.with(activity).load(pois.photos).into(viewHolder.img);

        viewHolder.name.setText(pois.name);
        // The rank is truncated, not rounded, so 3.9 becomes 3.
        viewHolder.poisRanking.setRank((int) pois.rank.floatValue());

        viewHolder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        return nearByPoiss != null ? nearByPoiss.size() : 0;
    }

    /**
     * No notify here; callers refresh the adapter themselves.
     */
    public void setDatas(ArrayList<NearByPois> nearByPoiss) {
        this.nearByPoiss = nearByPoiss;
    }

    public NearByPois getData(int i) {
        return nearByPoiss != null ? nearByPoiss.get(i) : null;
    }
}
