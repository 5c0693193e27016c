/*
 * View holder for the TRA header row, with no child lookups.
 */
package com.draranix.volvo.Holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TraHeaderHolder extends RecyclerView.ViewHolder {
  
  public TraHeaderHolder(View v) {
    super(v);
  }
}
