package com.draranix.volvo.Holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.R;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

/**
 * Each field is found by the view id of the same name; an id missing from the layout leaves its
 * field null.
 * swipeMenuView is the row's swipe layout. The adapter looks up swipe_content, btnDelete, btnCoupon and
 * couponCount through itemView itself.
 */
public class ICouponListHolder extends RecyclerView.ViewHolder {
  
  public SwipeMenuLayout swipeMenuView = null;
  public TextView title = null;
  public TextView subtitle = null;
  public TextView startDate = null;
  public TextView endDate = null;
  public ImageView titleDot = null;
  
  public ICouponListHolder(View v) {
    super(v);
    
    swipeMenuView = (SwipeMenuLayout) v.findViewById(R.id.swipeMenuView);
    title = (TextView) v.findViewById(R.id.title);
    subtitle = (TextView) v.findViewById(R.id.subtitle);
    startDate = (TextView) v.findViewById(R.id.startDate);
    endDate = (TextView) v.findViewById(R.id.endDate);
    titleDot = (ImageView) v.findViewById(R.id.titleDot);
  }
}
