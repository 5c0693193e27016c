package com.draranix.volvo.Holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.R;
import com.draranix.volvo.Custom.LevelTag;

/**
 * Each field is found by the view id of the same name; an id missing from the layout leaves its
 * field null.
 */
public class EnvironmentItemHolder extends RecyclerView.ViewHolder {
  
  public TextView index = null;
  public TextView name = null;
  public TextView aqi = null;
  public LevelTag level = null;
  
  public EnvironmentItemHolder(View v) {
    super(v);
    
    index = (TextView) v.findViewById(R.id.index);
    name = (TextView) v.findViewById(R.id.name);
    aqi = (TextView) v.findViewById(R.id.aqi);
    level = (LevelTag) v.findViewById(R.id.level);
  }
}
