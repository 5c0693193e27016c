package com.draranix.volvo.Holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.R;

/**
 * Each field is found by the view id of the same name; an id missing from the layout leaves its
 * field null.
 * isFavorite is the clickable favourite toggle of the row.
 */
public class BookmarkItemHolder extends RecyclerView.ViewHolder {
  
  public ImageView image = null;
  public TextView name = null;
  public TextView address = null;
  public TextView fixPhone = null;
  public View isFavorite = null;
  
  public BookmarkItemHolder(View v) {
    super(v);
    
    image = (ImageView) v.findViewById(R.id.image);
    name = (TextView) v.findViewById(R.id.name);
    address = (TextView) v.findViewById(R.id.address);
    fixPhone = (TextView) v.findViewById(R.id.fixPhone);
    isFavorite = v.findViewById(R.id.isFavorite);
  }
}
