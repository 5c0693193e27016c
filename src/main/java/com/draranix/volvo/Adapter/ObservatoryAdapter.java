/*
 * Lists Observatory entries. Each row shows a running number, the site name, the aqi value and the
 * status text, tinted by that text, with an optional header view on top. getItemViewType marks
 * position 0 as the header when one is set; onCreateViewHolder reuses that view or inflates
 * environment_item. onBindViewHolder shifts the position back by one to read the observatories
 * list.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Entity.Observatory;
import com.draranix.volvo.Holder.EnvironmentHeaderHolder;
import com.draranix.volvo.Holder.EnvironmentItemHolder;
import com.draranix.volvo.R;

import java.util.ArrayList;

public class ObservatoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final static int TYPE_HEADER = 0;
    public final static int TYPE_NORMAL = 1;

    /**
     * Starts empty; setDatas may replace it with null, which getItemCount treats as zero rows.
     */
    private ArrayList<Observatory> observatories = new ArrayList<>();
    private View headerView = null;
    private Activity activity = null;

    public ObservatoryAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        if(headerView != null && position == 0) {
            return TYPE_HEADER;
        }

        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        if(type == TYPE_HEADER) {
            // The header row reuses the view given to setHeaderView rather than inflating one, set
            // to full width and wrapped height.
            View itemView = headerView;
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new EnvironmentHeaderHolder(itemView);
        }

        View itemView = View.inflate(activity, R.layout.environment_item, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new EnvironmentItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if(viewHolder instanceof EnvironmentItemHolder) {
            // The header takes position 0, so with a header, row 1 reads observatories.get(0).
            int dataPosition = headerView != null ? i - 1 : i;
            // The shown index is the raw adapter position, so with a header the first entry reads
            // 1, and without one it reads 0.
            Observatory observatory = observatories.get(dataPosition);

            ((EnvironmentItemHolder) viewHolder).index.setText(String.valueOf(i));
            ((EnvironmentItemHolder) viewHolder).name.setText(observatory.site);
            ((EnvironmentItemHolder) viewHolder).aqi.setText(observatory.aqi);
            ((EnvironmentItemHolder) viewHolder).level.setText(observatory.status);
            // Status text is compared exactly against six fixed labels, each mapped to its own
            // color; any other text, including the same label with extra spaces, gets white.
            if(observatory.status.equals("良好")) { // 77D760
                ((EnvironmentItemHolder) viewHolder).level.setColor(Color.parseColor("#77D760"));
            } else if(observatory.status.equals("有害")) { // 990000
                ((EnvironmentItemHolder) viewHolder).level.setColor(Color.parseColor("#990000"));
            } else if(observatory.status.equals("非常不良")) { // 8F0098
                ((EnvironmentItemHolder) viewHolder).level.setColor(Color.parseColor("#8F0098"));
            } else if(observatory.status.equals("紅色不良")) { // FF0000
                ((EnvironmentItemHolder) viewHolder).level.setColor(Color.parseColor("#FF0000"));
            } else if(observatory.status.equals("橘色提醒")) {// FF9547
                ((EnvironmentItemHolder) viewHolder).level.setColor(Color.parseColor("#FF9547"));
            } else if(observatory.status.equals("普通")) { // FFEA00
                ((EnvironmentItemHolder) viewHolder).level.setColor(Color.parseColor("#FFEA00"));
            } else {
                ((EnvironmentItemHolder) viewHolder).level.setColor(Color.WHITE);
            }

            // Tags the row view with its adapter position, header offset included.
            viewHolder.itemView.setTag(i);
        }
    }

    @Override
    public int getItemCount() {
        int size = observatories != null ? observatories.size() : 0;
        return headerView != null ? (size + 1) : size;
    }

    /**
     * Does not notify the adapter; the caller refreshes it after swapping the list.
     */
    public void setDatas(ArrayList<Observatory> observatories) {
        this.observatories = observatories;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Setting or clearing the header changes the count and shifts every row.
        notifyDataSetChanged();
    }
}
