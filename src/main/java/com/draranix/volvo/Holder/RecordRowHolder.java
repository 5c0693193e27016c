/*
 * View holder for a record row, with no child lookups.
 */
package com.draranix.volvo.Holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecordRowHolder extends RecyclerView.ViewHolder {
  
  public RecordRowHolder(View v) {
    super(v);
  }
}
