/*
 * View holder for a light row, with no child lookups.
 */
package com.draranix.volvo.Holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LightHolder extends RecyclerView.ViewHolder {
  
  public LightHolder(View v) {
    super(v);
  }
}
