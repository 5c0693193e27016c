package com.draranix.volvo.Holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.R;

/**
 * Each field is found by the view id of the same name; an id missing from the layout leaves its
 * field null.
 * rankBar holds the five star ImageViews, in order, as its first children.
 */
public class PoisHolder extends RecyclerView.ViewHolder {
  
  public ImageView image = null;
  public TextView name = null;
  public TextView distance = null;
  public ViewGroup rankBar = null;
  
  public PoisHolder(View v) {
    super(v);
    
    image = (ImageView) v.findViewById(R.id.image);
    name = (TextView) v.findViewById(R.id.name);
    distance = (TextView) v.findViewById(R.id.distance);
    rankBar = (ViewGroup) v.findViewById(R.id.rankBar);
  }
}
