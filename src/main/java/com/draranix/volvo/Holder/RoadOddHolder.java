/*
 * View holder for an odd road row that holds a single Ramp custom view, looked up once.
 */
package com.draranix.volvo.Holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Custom.Ramp;
import com.draranix.volvo.R;

public class RoadOddHolder extends RecyclerView.ViewHolder {
  
  public Ramp ramp = null;
  
  public RoadOddHolder(View v) {
    super(v);
    
    ramp = (Ramp) v.findViewById(R.id.ramp);
  }
}
