/*
 * View holder for a TRA item row that caches four text views: trainType, trainNO, time and price.
 * The adapter fills them on bind.
 */
package com.draranix.volvo.Holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.R;

public class TraItemHolder extends RecyclerView.ViewHolder {
  
  public TextView trainType = null;
  public TextView trainNO = null;
  public TextView time = null;
  public TextView price = null;
  
  public TraItemHolder(View v) {
    super(v);
    
    trainType = (TextView) v.findViewById(R.id.trainType);
    trainNO = (TextView) v.findViewById(R.id.trainNO);
    time = (TextView) v.findViewById(R.id.time);
    price = (TextView) v.findViewById(R.id.price);
  }
}
