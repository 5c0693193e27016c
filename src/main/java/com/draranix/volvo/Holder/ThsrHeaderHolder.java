/*
 * View holder for the THSR header row, with no child lookups.
 */
package com.draranix.volvo.Holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ThsrHeaderHolder extends RecyclerView.ViewHolder {
  
  public ThsrHeaderHolder(View v) {
    super(v);
  }
}
