/*
 * Shows ICoupon entries as swipeable rows and sends taps to two listeners. A tap on the row
 * content goes to the OnItemClickListener. The delete and coupon buttons in the swipe menu go to
 * the nested onSwipeListener. Unlike the simpler adapters here, this one owns its list:
 * setDataList copies items into it, and addAll, remove and clear change it and send the matching
 * RecyclerView notifications themselves. The colour set for the title dot, title and subtitle
 * depends on whether any coupons are still available.
 */
package com.draranix.volvo.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Entity.ICoupon;
import com.draranix.volvo.Holder.ICouponListHolder;
import com.draranix.volvo.R;
import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class IcouponsAdapter extends RecyclerView.Adapter<ICouponListHolder> {
    protected Context mContext;
    private LayoutInflater mInflater;
    /**
     * Created here and never reassigned, so getItemCount and getData never meet a null list;
     * getDataList returns this same instance.
     */
    protected ArrayList<ICoupon> mDataList = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;
    private onSwipeListener mOnSwipeListener;

    public IcouponsAdapter(Context context) {
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public ICouponListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it to the parent.
        View view = mInflater.inflate(R.layout.icoupon_list_item, viewGroup, false);
        return new ICouponListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ICouponListHolder holder, int position) {

        // These views are not held by the holder, so each bind looks them up again.
        View swipeContent = holder.itemView.findViewById(R.id.swipe_content);
        LinearLayout btnDelete = holder.itemView.findViewById(R.id.btnDelete);
        LinearLayout btnCoupon = holder.itemView.findViewById(R.id.btnCoupon);
        TextView couponCount = holder.itemView.findViewById(R.id.couponCount);

        // The holder is recycled, so each bind sets the swipe menu options again.
        holder.swipeMenuView.setIos(false).setLeftSwipe(true);

        final ICoupon coupon = mDataList.get(position);

        holder.title.setText(coupon.title);
        holder.subtitle.setText(coupon.name);
        holder.startDate.setText("兌換開始日：" + coupon.startDate);
        holder.endDate.setText("兌換結束日：" + coupon.endDate);
        // The count is wrapped in brackets, so an available count of 3 shows as "(3)".
        couponCount.setText("(" + String.valueOf(coupon.avaliableCount) + ")");

        // 尚有可兌換數量時為藍色，否則為灰色
        if (coupon.avaliableCount > 0) {
            holder.titleDot.setColorFilter(Color.parseColor("#1BADF8"));
            holder.title.setTextColor(Color.parseColor("#004890"));
            holder.subtitle.setTextColor(Color.parseColor("#DF0000"));
        } else {
            holder.titleDot.setColorFilter(Color.parseColor("#535353"));
            holder.title.setTextColor(Color.parseColor("#535353"));
            holder.subtitle.setTextColor(Color.parseColor("#535353"));
        }

        // Each bind replaces the click listeners, so a recycled row reports the position it was
        // last bound with.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onDelete(position);
                }
            }
        });
        swipeContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });

        btnCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onContent(position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ICouponListHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            onBindItemHolder(holder, position, payloads);
        }
    }

    /**
     * An extension point for subclasses that handle payload updates; the base class does nothing.
     */
    public void onBindItemHolder(ICouponListHolder holder, int position, @NonNull List<Object> payloads) {
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    public ArrayList<ICoupon> getDataList() {
        return mDataList;
    }

    public ICoupon getData(int index) {
        // An index at or past the end returns null instead of throwing.
        if (mDataList != null && mDataList.size() > index) {
            return mDataList.get(index);
        }
        return null;
    }

    /**
     * Items are copied in rather than the caller's list being kept, so later changes to the passed
     * list do not reach the adapter.
     */
    public void setDataList(ArrayList<ICoupon> list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<ICoupon> list) {
        // The size before appending is the first new index. With 4 items and 3 added, the call is
        // notifyItemRangeInserted(4, 3). addAll returns false when the added list is empty, and
        // then nothing is notified.
        int lastIndex = this.mDataList.size();
        if (this.mDataList.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    public void remove(int position) {
        mDataList.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one are rebound so their click listeners pick up the shifted
        // positions. Removing index 2 of 5 leaves 4 items and sends notifyItemRangeChanged(2, 2).
        // When the last item is removed, the position equals the new size and no range change is
        // sent.
        if (position != getDataList().size()) {
            notifyItemRangeChanged(position, mDataList.size() - position);
        }
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public void setOnMenuListener(onSwipeListener onSwipeListener) {
        this.mOnSwipeListener = onSwipeListener;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    /**
     * Callbacks from the swipe menu buttons; each receives the position the row was bound with.
     */
    public interface onSwipeListener {
        void onDelete(int pos);

        void onContent(int pos);
    }
}
