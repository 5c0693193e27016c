/*
 * View holder for an even road row that caches left and right CCTV image views and left and right
 * AvgSpeed custom views, for the adapter to bind.
 */
package com.draranix.volvo.Holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Custom.RoadCondition.AvgSpeed;
import com.draranix.volvo.R;

public class RoadEvenHolder extends RecyclerView.ViewHolder {
  
  public ImageView cctvL = null;
  public AvgSpeed speedL = null;
  public AvgSpeed speedR = null;
  public ImageView cctvR = null;
  
  public RoadEvenHolder(View v) {
    super(v);
    
    cctvL = (ImageView) v.findViewById(R.id.cctvL);
    // The casts require R.id.speedL and R.id.speedR to be AvgSpeed views in the layout; any other
    // type throws ClassCastException.
    speedL = (AvgSpeed) v.findViewById(R.id.speedL);
    speedR = (AvgSpeed) v.findViewById(R.id.speedR);
    cctvR = (ImageView) v.findViewById(R.id.cctvR);
  }
}
