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
public class ArticleHolder extends RecyclerView.ViewHolder {
  
  public TextView tag = null;
  public TextView title = null;
  public TextView date = null;
  public ImageView cover = null;
  
  public ArticleHolder(View v) {
    super(v);
    
    tag = (TextView) v.findViewById(R.id.tag);
    title = (TextView) v.findViewById(R.id.title);
    date = (TextView) v.findViewById(R.id.date);
    cover = (ImageView) v.findViewById(R.id.cover);
  }
}
