/*
 * View holder for a road type row, with no child lookups.
 */
package com.draranix.volvo.Holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RoadTypeHolder extends RecyclerView.ViewHolder {
  
  public RoadTypeHolder(View v) {
    super(v);
  }
}
