/*
 * View holder for the car card footer row, with no child lookups.
 */
package com.draranix.volvo.Holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CarCardFooterHolder extends RecyclerView.ViewHolder {
  
  public CarCardFooterHolder(View v) {
    super(v);
  }
}
