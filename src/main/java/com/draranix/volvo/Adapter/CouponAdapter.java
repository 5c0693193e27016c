/*
 * Lists Coupon entries, showing each one's frontEndText as the title. The row layout comes from
 * the constructor, so the caller picks it.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Entity.Coupon;
import com.draranix.volvo.Holder.CouponHolder;
import com.draranix.volvo.R;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Coupon> coupons = null;
    private Activity activity = null;
    /**
     * The constructor overwrites this initial value.
     */
    private int layout = R.layout.read_coupon_item;
    private static final int DEFAULT_LAYOUT = R.layout.read_coupon_item;

    public CouponAdapter(Activity activity, int layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No layout params are set after inflating without a root, so the row gets the layout
        // manager's default params.
        View view = activity.getLayoutInflater().inflate(this.layout, null);
        // Every row goes through CouponHolder, so any layout passed in must suit it.
        return new CouponHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Coupon coupon = coupons.get(position);
        ((CouponHolder) holder).title.setText(coupon.frontEndText);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return coupons != null ? coupons.size() : 0;
    }

    public void setDatas(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    /**
     * Null only when no list is set; an out-of-range index throws.
     */
    public Coupon getData(int index) {
        return coupons != null ? coupons.get(index) : null;
    }
}
