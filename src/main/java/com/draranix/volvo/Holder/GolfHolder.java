package com.draranix.volvo.Holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.R;

/**
 * Each field is found by the view id of the same name; an id missing from the layout leaves its
 * field null.
 */
public class GolfHolder extends RecyclerView.ViewHolder {
  
  public TextView name = null;
  public TextView distance = null;
  public TextView phone = null;
  public TextView address = null;
  
  public GolfHolder(View v) {
    super(v);
    
    name = (TextView) v.findViewById(R.id.name);
    distance = (TextView) v.findViewById(R.id.distance);
    phone = (TextView) v.findViewById(R.id.phone);
    address = (TextView) v.findViewById(R.id.address);
  }
}
