/*
 * Lists Charger entries as rows showing a current-type icon, a connector image loaded through
 * GlideApp, speed, connector name and total count. Each row also gets one FloorText chip per floor
 * and one PositionText chip per position, rebuilt on each bind because holders are recycled.
 * setDatas, getData and getDatas all work on the same stored list.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Custom.FloorText;
import com.draranix.volvo.Custom.GlideApp;
import com.draranix.volvo.Custom.PositionText;
import com.draranix.volvo.Entity.Charger;
import com.draranix.volvo.Holder.ChargeItemHolder;
import com.draranix.volvo.R;

import java.util.ArrayList;

public class ChargeItemAdapter extends RecyclerView.Adapter<ChargeItemHolder> {
    private ArrayList<Charger> chargers = null;
    private Activity activity = null;

    public ChargeItemAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public ChargeItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.charger_item, null);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return new ChargeItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChargeItemHolder holder, int position) {
        Charger charger = chargers.get(position);
        // Only an exact "AC" picks ac_icon; null or any other value, such as "ac", shows dc_icon.
        holder.electricType.setImageResource(charger.electricType != null && charger.electricType.equals("AC") ? R.drawable.ac_icon : R.drawable.dc_icon);
        GlideApp
                .with(activity)
                .load(charger.connectorimage)
                .into(holder.connectorImg);
        // The speed goes in through %s, so a null speed prints as "null".
        holder.speed.setText(String.format("最佳速度：%s", charger.speed));
        // Clearing first keeps chips from the row's previous charger from piling up with the new
        // ones; a null floors list leaves the wrapper empty.
        holder.floorsWrapper.removeAllViews();
        if (charger.floors != null) {
            for (String floor : charger.floors) {
                FloorText floorText = new FloorText(activity);
                floorText.setText(floor);
                holder.floorsWrapper.addView(floorText);
            }
        }
        holder.connectorName.setText(charger.connectorName);
        // %d needs count to hold an integer type; any other type throws when formatted.
        holder.count.setText(String.format("總數 %d", charger.count));
        holder.positionWrapper.removeAllViews();
        if (charger.position != null) {
            for (String chargerPosition : charger.position) {
                PositionText positionText = new PositionText(activity);
                positionText.setText(chargerPosition);
                holder.positionWrapper.addView(positionText);
            }
        }
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return (chargers != null ? chargers.size() : 0);
    }

    public void setDatas(ArrayList<Charger> chargers) {
        this.chargers = chargers;
    }

    /**
     * Null only when no list is set; an out-of-range index throws from the list.
     */
    public Charger getData(int index) {
        return (chargers != null ? chargers.get(index) : null);
    }

    /**
     * Returns the stored list itself, so changes made through it change what the adapter binds,
     * though rows update only after a notify.
     */
    public ArrayList<Charger> getDatas() {
        return chargers;
    }
}
