/*
 * Lists conventional train times for a route, with an optional caller-supplied header row in front
 * of them. Positions are shifted by one while headerView is set, and getItemViewType, getItemCount
 * and onBindViewHolder apply the same shift. Each item row shows the train type as a label whose
 * background drawable comes from tainTags, keyed by the type name, along with the train number,
 * time and price. setHeaderView notifies the adapter; setDatas does not.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Entity.TraStationTime;
import com.draranix.volvo.Holder.CarCardFooterHolder;
import com.draranix.volvo.Holder.CarCardHeaderHolder;
import com.draranix.volvo.Holder.TraHeaderHolder;
import com.draranix.volvo.Holder.TraItemHolder;
import com.draranix.volvo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TraAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<TraStationTime> traStationTimes =new ArrayList<>();
    private View headerView=null;
    private Activity activity=null;
    public static final int TYPE_HEADER=0;
    public static final int TYPE_NORMAL=1;
    /**
     * Maps a train type name to its tag background and holds five entries from the constructor; it
     * is public and mutable, so outside code can add or replace entries.
     */
    public HashMap<String, Integer> tainTags=null;

    public TraAdapter(Activity context) {
        tainTags = new HashMap<>();
        tainTags.put("自強號", R.drawable.train_tag_1);
        tainTags.put("區間車", R.drawable.train_tag_2);
        tainTags.put("莒光號", R.drawable.train_tag_3);
        tainTags.put("普悠瑪", R.drawable.train_tag_4);
        tainTags.put("太魯閣", R.drawable.train_tag_5);
        activity=context;
    }

    @Override
    public int getItemViewType(int position) {
        return headerView!=null&&position==0?TYPE_HEADER:TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_HEADER){
            View view=headerView;
            // Wraps the caller's single header View rather than inflating one.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new TraHeaderHolder(view);
        }else {
            View view = View.inflate(activity, R.layout.tra_item, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new TraItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof TraItemHolder) {
            // Uses position minus one when a header occupies row 0; for example, with a header,
            // position 1 binds entry 0.
            TraStationTime tra=traStationTimes.get(headerView!=null?position-1:position);
            // A type with no entry clears the background, so a recycled row does not keep the
            // previous train's tag.
            Integer tagResId = tainTags.get(tra.trainType);
            if (tagResId != null) ((TraItemHolder) holder).trainType.setBackgroundResource(tagResId);
            else((TraItemHolder) holder).trainType.setBackground(null);
            TraItemHolder traHolder=((TraItemHolder) holder);
            traHolder.trainType.setText(tra.trainType);
            traHolder.trainNO.setText(tra.trainNO);
            traHolder.time.setText(tra.time);
            traHolder.price.setText(tra.price);
            holder.itemView.setTag(position);
        }else if(holder instanceof CarCardHeaderHolder){
        }else if(holder instanceof CarCardFooterHolder){
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero entries, so a header alone still yields one row.
        int count=traStationTimes!=null?traStationTimes.size():0;
        return headerView!=null?count+1:count;
    }

    public void setDatas(ArrayList<TraStationTime> traStationTimes) {
        this.traStationTimes = traStationTimes;
    }

    public void setHeaderView(View headerView){
        this.headerView=headerView;
        // Setting or clearing the header changes the count and shifts every row.
        notifyDataSetChanged();
    }
}
