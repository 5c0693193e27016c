/*
 * Lays out a road as a vertical strip in which ramp rows and road-section rows alternate, starting
 * and ending with a ramp. getItemCount, getItemViewType and onBindViewHolder share the same
 * position arithmetic over the roads list: even positions are ramps, odd positions are sections,
 * and each position maps back to a road index. Section rows show a left and a right CCTV button
 * and an average speed for each direction, and tapping a CCTV button opens CctvPage with that
 * camera. setDatas only stores the list, so the caller has to notify the adapter afterwards.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Activity.CctvPage;
import com.draranix.volvo.Custom.RoadCondition.AvgSpeed;
import com.draranix.volvo.Entity.RoadCondition.Road;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Holder.RoadEvenHolder;
import com.draranix.volvo.Holder.RoadOddHolder;
import com.draranix.volvo.R;

import java.util.ArrayList;

public class RoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Road> roads = null;
    private Activity activity = null;
    private String iconUrl=null;

    /**
     * View-type ids returned by getItemViewType; onCreateViewHolder picks the layout and holder
     * class from them.
     */
    public static final int TYPE_RAMP = 0;
    public static final int TYPE_CONDITION = 1;

    public RoadAdapter(Activity context, String iconUrl){
        activity=context;
        this.iconUrl=iconUrl;
    }

    @Override
    public int getItemViewType(int position) {
        // Parity alone decides the type, so positions 0, 2 and 4 are ramps and 1, 3 and 5 are
        // sections; the default branch is never reached for non-negative positions.
        switch (position%2){
            case 0: return TYPE_RAMP;
            case 1: return TYPE_CONDITION;
            default:return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch(viewType) {
            case TYPE_RAMP:
                // Inflated without a parent, so the layout root gets no RecyclerView params; the
                // next line sets full width and wrap-content height explicitly.
                view = activity.getLayoutInflater().inflate(R.layout.road_item_odd, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new RoadOddHolder(view);
            case TYPE_CONDITION:
                view = activity.getLayoutInflater().inflate(R.layout.road_item_even, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                RoadEvenHolder holder = new RoadEvenHolder(view);
                // Passes each CCTV button and a value computed from 10 in dip units to
                // BaseActivity.changeTouchableAreaOfView, once per holder at creation rather than
                // on every bind.
                BaseActivity.changeTouchableAreaOfView(holder.cctvL, (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10F));
                BaseActivity.changeTouchableAreaOfView(holder.cctvR, (int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10F));
                return holder;
            default:return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ramps and road sections alternate; each section sits between two ramps
        int index=((position+1)/2)-1;
        if(index<0) index=0;
        final Road road=roads.get(index);
        switch (getItemViewType(position)) {
            case TYPE_RAMP:
                ((RoadOddHolder) holder).ramp.setRoad(iconUrl,String.format("%1s (%2skm)",(position==0&&index==0)?road.startName:road.endName,(position==0&&index==0)?road.startVKT:road.endVKT));
                break;
            case TYPE_CONDITION:
                RoadEvenHolder eHolder=((RoadEvenHolder) holder);
                // A missing camera hides the button with INVISIBLE rather than GONE, so the row
                // keeps its layout; the click listener checks for null again before starting
                // CctvPage.
                eHolder.cctvL.setVisibility(road.cctvL!=null?View.VISIBLE:View.INVISIBLE);
                eHolder.cctvL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(road.cctvL!=null) {
                            Intent i = new Intent(activity, CctvPage.class);
                            i.putExtra("CCTV", road.cctvL);
                            activity.startActivity(i);
                        }
                    }
                });
                // The left side shows the southbound speed and the right side the northbound
                // speed; a null or empty speed string is shown as 0.
                eHolder.speedL.setSpeed(T.isNullOrEmpty(road.speedSouth)?0:Integer.valueOf(road.speedSouth));
                eHolder.speedL.setDirection(AvgSpeed.TO_S);
                eHolder.cctvR.setVisibility(road.cctvR!=null?View.VISIBLE:View.INVISIBLE);
                eHolder.cctvR.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(road.cctvR!=null) {
                            Intent i = new Intent(activity, CctvPage.class);
                            i.putExtra("CCTV", road.cctvR);
                            activity.startActivity(i);
                        }
                    }
                });
                eHolder.speedR.setSpeed(T.isNullOrEmpty(road.speedNorth)?0:Integer.valueOf(road.speedNorth));
                eHolder.speedR.setDirection(AvgSpeed.TO_N);
                break;
        }
        // Stores the adapter position on the row view.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // N roads give 2N+1 rows; for example, 3 roads give 7 rows. A null or empty list gives 0
        // rows.
        return roads!=null&&!roads.isEmpty()?roads.size()*2+1:0;
    }

    public void setDatas(ArrayList<Road> roads) {
        this.roads = roads;
    }
}
