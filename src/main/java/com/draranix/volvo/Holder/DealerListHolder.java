/*
 * View holder for a dealer list row, with no child lookups.
 */
package com.draranix.volvo.Holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DealerListHolder extends RecyclerView.ViewHolder {
  
  public DealerListHolder(View v) {
    super(v);
  }
}
