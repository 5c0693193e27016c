/*
 * Shows one icon per road type, with each row built in code rather than inflated: a full-width
 * FrameLayout holding a single centered ImageView. onBindViewHolder finds that image as child 0 of
 * the row and loads the type's icon into it through GlideApp. setDatas only stores the list
 * without notifying the adapter. getData lets callers look up the RoadType at a position and
 * returns null while no list is set.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Custom.GlideApp;
import com.draranix.volvo.Entity.RoadCondition.RoadType;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Holder.RoadTypeHolder;
import com.draranix.volvo.R;

import java.util.ArrayList;

public class RoadTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<RoadType> roadTypes = null;
    private Activity activity = null;

    public RoadTypeAdapter(Activity context){
        activity=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout layout=new FrameLayout(activity);
        ImageView imageView=  new ImageView(activity);
        layout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams flp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        // Each of the four margins uses a value computed from 10 in dip units.
        flp.setMargins((int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10F),(int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10F),(int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10F),(int) T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10F));
        flp.gravity=Gravity.CENTER;
        imageView.setLayoutParams(flp);
        layout.addView(imageView);
        return new RoadTypeHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RoadType type=roadTypes.get(position);
        // Relies on the row built in onCreateViewHolder, where the ImageView is the only child;
        // hw1 is shown while the icon loads and when the load fails.
        GlideApp.with(activity).load(type.icon).placeholder(R.drawable.hw1).error(R.drawable.hw1).into((ImageView)((FrameLayout)holder.itemView).getChildAt(0));
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return roadTypes!=null?roadTypes.size():0;
    }

    public void setDatas(ArrayList<RoadType> roadTypes) {
        this.roadTypes = roadTypes;
    }

    public RoadType getData(int location) {
        // Returns null only when no list was set; an out-of-range location on a set list still
        // goes to ArrayList.get.
        return this.roadTypes!=null?roadTypes.get(location):null;
    }
}
