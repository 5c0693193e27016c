package com.draranix.volvo.Holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.R;

/**
 * Each field is found by the view id of the same name; an id missing from the layout leaves its
 * field null.
 * Row of a gas station or parking lot; name carries the row's icon as its start drawable.
 */
public class GasStationHolder extends RecyclerView.ViewHolder {
  
  public TextView name = null;
  public TextView location = null;
  public TextView distance = null;
  
  public GasStationHolder(View v) {
    super(v);
    
    name = (TextView) v.findViewById(R.id.name);
    location = (TextView) v.findViewById(R.id.location);
    distance = (TextView) v.findViewById(R.id.distance);
  }
}
