/*
 * View holder for the car card header row, with no child lookups.
 */
package com.draranix.volvo.Holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CarCardHeaderHolder extends RecyclerView.ViewHolder {
  
  public CarCardHeaderHolder(View v) {
    super(v);
  }
}
