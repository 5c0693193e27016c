package com.draranix.volvo.Holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.R;

/**
 * Each field is found by the view id of the same name; an id missing from the layout leaves its
 * field null.
 */
public class TouringSiteHolder extends RecyclerView.ViewHolder {
  
  public ImageView cover = null;
  public TextView name = null;
  public TextView distance = null;
  public TextView priceMessage = null;
  public TextView location = null;
  
  public TouringSiteHolder(View v) {
    super(v);
    
    cover = (ImageView) v.findViewById(R.id.cover);
    name = (TextView) v.findViewById(R.id.name);
    distance = (TextView) v.findViewById(R.id.distance);
    priceMessage = (TextView) v.findViewById(R.id.priceMessage);
    location = (TextView) v.findViewById(R.id.location);
  }
}
