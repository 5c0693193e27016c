/*
 * Lays out maintenance records between an optional header view and an optional footer view, each
 * passed in as a ready-made View. getItemViewType puts the header at position 0 and the footer at
 * the last position when they are set. onBindViewHolder subtracts one from the adapter position
 * when a header exists, to get the record index. The header and footer setters request a full
 * refresh; setDatas does not, so callers must notify after changing the records.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Custom.Records.RecordRow;
import com.draranix.volvo.Entity.MaintenanceRecord;
import com.draranix.volvo.Holder.CarCardFooterHolder;
import com.draranix.volvo.Holder.CarCardHeaderHolder;
import com.draranix.volvo.Holder.HeaderRowHolder;
import com.draranix.volvo.Holder.RecordRowHolder;

import java.util.ArrayList;

// 维修记录
public class MaintenanceRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;

    private ArrayList<MaintenanceRecord> records = null;
    private View headerView = null;
    private View footerView = null;

    private Activity activity = null;

    public MaintenanceRecordAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first. With a header and footer but no records, the count is 2:
        // position 0 is the header and 1 is the footer. With only a footer and no records,
        // position 0 is the footer.
        if (headerView != null && position == 0) { // 顶部
            return TYPE_HEADER;
        } else if (footerView != null && position == getItemCount() - 1) { // 底部
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The supplied View itself becomes the row, not a copy, and its layout params are
            // replaced with full width and wrapped height.
            View headerView = this.headerView;
            headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new HeaderRowHolder(headerView);
        } else if (viewType == TYPE_FOOTER) {
            View footerView = this.footerView;
            footerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new CarCardFooterHolder(footerView);
        }
        // Record rows are RecordRow views built in code, one per holder.
        RecordRow recordRow = new RecordRow(activity);
        recordRow.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RecordRowHolder(recordRow);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Turns the adapter position into a record index: with a header set, position 3 reads
        // records.get(2).
        int position = (headerView != null) ? i - 1 : i;
        if (viewHolder instanceof RecordRowHolder) {
            MaintenanceRecord record = records.get(position);
            RecordRow recordRow = (RecordRow) viewHolder.itemView;
            // A null entry still gets a row: setPosition receives -1 and each field setter
            // receives null.
            recordRow.setPosition(record == null ? -1 : position);
            recordRow.setFactory(record != null ? record.factory : null);
            recordRow.setLeaveDate(record != null ? record.leaveDate : null);
            recordRow.setService(record != null ? record.service : null);
            // The tag keeps the adapter position i, not the record index.
            viewHolder.itemView.setTag(i);
        } else if (viewHolder instanceof CarCardHeaderHolder) {
            // do nothing
        } else if (viewHolder instanceof CarCardFooterHolder) {
            // do nothing
        }
    }

    @Override
    public int getItemCount() {
        // The count is the number of records plus one for each view that is set. For example, 5
        // records with both a header and a footer give 7 rows, with the footer at position 6.
        int count = 0;

        if (records != null) {
            count += records.size();
        }

        if (headerView != null) {
            count += 1;
        }

        if (footerView != null) {
            count += 1;
        }

        return count;
    }

    public void setDatas(ArrayList<MaintenanceRecord> records) {
        this.records = records;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Setting or clearing the header changes the count and shifts every record.
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // Setting or clearing the footer changes the count.
        notifyDataSetChanged();
    }
}
