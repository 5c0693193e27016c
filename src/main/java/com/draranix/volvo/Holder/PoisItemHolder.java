package com.draranix.volvo.Holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.R;
import com.draranix.volvo.Custom.ChargeRank;

/**
 * Each field is found by the view id of the same name; an id missing from the layout leaves its
 * field null.
 */
public class PoisItemHolder extends RecyclerView.ViewHolder {
  
  public ImageView img = null;
  public TextView name = null;
  public ChargeRank poisRanking = null;
  
  public PoisItemHolder(View v) {
    super(v);
    
    img = (ImageView) v.findViewById(R.id.img);
    name = (TextView) v.findViewById(R.id.name);
    poisRanking = (ChargeRank) v.findViewById(R.id.poisRanking);
  }
}
