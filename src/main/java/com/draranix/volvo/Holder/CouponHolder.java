/*
 * View holder for a coupon row that caches its title text view for the adapter to set.
 */
package com.draranix.volvo.Holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.R;

public class CouponHolder extends RecyclerView.ViewHolder {
  
  public TextView title = null;
  
  public CouponHolder(View v) {
    super(v);
    
    title = (TextView) v.findViewById(R.id.title);
  }
}
