package com.draranix.volvo.Holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.R;
import com.draranix.volvo.Custom.FlightColorfulTag;

/**
 * Each field is found by the view id of the same name; an id missing from the layout leaves its
 * field null.
 */
public class FlightHolder extends RecyclerView.ViewHolder {
  
  public TextView name = null;
  public TextView country = null;
  public TextView location = null;
  public TextView time = null;
  public FlightColorfulTag tag = null;
  
  public FlightHolder(View v) {
    super(v);
    
    name = (TextView) v.findViewById(R.id.name);
    country = (TextView) v.findViewById(R.id.country);
    location = (TextView) v.findViewById(R.id.location);
    time = (TextView) v.findViewById(R.id.time);
    tag = (FlightColorfulTag) v.findViewById(R.id.tag);
  }
}
