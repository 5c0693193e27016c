/*
 * Lists train times for one route, optionally preceded by a header row whose View the caller
 * supplies. getItemViewType, getItemCount and onBindViewHolder all shift positions by one while
 * headerView is set, so row n binds list entry n-1; without a header, row n binds entry n.
 * setHeaderView notifies the adapter itself, while setDatas only stores the list.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Entity.ThsrStationTime;
import com.draranix.volvo.Holder.CarCardFooterHolder;
import com.draranix.volvo.Holder.CarCardHeaderHolder;
import com.draranix.volvo.Holder.ThsrHeaderHolder;
import com.draranix.volvo.Holder.ThsrItemHolder;
import com.draranix.volvo.R;

import java.util.ArrayList;

public class ThsrAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as an empty list, but setDatas may replace it with null, which getItemCount treats as
     * zero entries.
     */
    private ArrayList<ThsrStationTime> thsrStationTimes =new ArrayList<>();
    private View headerView=null;
    private Activity activity=null;
    public static final int TYPE_HEADER=0;
    public static final int TYPE_NORMAL=1;

    public ThsrAdapter(Activity context) {
        activity=context;
    }

    @Override
    public int getItemViewType(int position) {
        return headerView!=null&&position==0?TYPE_HEADER:TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_HEADER){
            // Wraps the caller's single header View rather than inflating a new one.
            View view=headerView;
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new ThsrHeaderHolder(view);
        }else {
            View view = View.inflate(activity, R.layout.thsr_item, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new ThsrItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ThsrItemHolder) {
            // For example, with a header, position 3 reads entry 2.
            ThsrStationTime stationTime=thsrStationTimes.get(headerView!=null?position-1:position);
            ThsrItemHolder thHolder=((ThsrItemHolder) holder);
            // The name view gets the train number, timeInterval gets the time field and kurai gets
            // the timeInterval field.
            thHolder.name.setText(stationTime.trainNO);
            thHolder.timeInterval.setText(stationTime.time);
            thHolder.kurai.setText(stationTime.timeInterval);
            thHolder.price.setText(stationTime.price);
            // Stores the adapter position, not the list index, on the row view.
            holder.itemView.setTag(position);
        }else if(holder instanceof CarCardHeaderHolder){
        }else if(holder instanceof CarCardFooterHolder){
        }
    }

    @Override
    public int getItemCount() {
        int count=thsrStationTimes!=null?thsrStationTimes.size():0;
        return headerView!=null?count+1:count;
    }

    public void setDatas(ArrayList<ThsrStationTime> thsrStationTimes) {
        this.thsrStationTimes = thsrStationTimes;
    }

    public void setHeaderView(View headerView){
        this.headerView=headerView;
        // Setting or clearing the header changes the count and shifts every row.
        notifyDataSetChanged();
    }
}
