/*
 * View holder for a car card row that caches its image and label views at construction, so binding
 * needs no repeated findViewById calls.
 */
package com.draranix.volvo.Holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.R;

public class CarCardHolder extends RecyclerView.ViewHolder {
  
  public ImageView img = null;
  public TextView label = null;
  
  public CarCardHolder(View v) {
    super(v);
    
    img = (ImageView) v.findViewById(R.id.img);
    label = (TextView) v.findViewById(R.id.label);
  }
}
