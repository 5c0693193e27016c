/*
 * View holder for a header row, with no child lookups.
 */
package com.draranix.volvo.Holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderRowHolder extends RecyclerView.ViewHolder {
  
  public HeaderRowHolder(View v) {
    super(v);
  }
}
