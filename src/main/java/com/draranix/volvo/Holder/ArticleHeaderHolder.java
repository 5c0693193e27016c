package com.draranix.volvo.Holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.R;

/**
 * Each field is found by the view id of the same name; an id missing from the layout leaves its
 * field null.
 * Header row of an article: the header view passed to the adapter must contain title and date.
 */
public class ArticleHeaderHolder extends RecyclerView.ViewHolder {
  
  public TextView title = null;
  public TextView date = null;
  
  public ArticleHeaderHolder(View v) {
    super(v);
    
    title = (TextView) v.findViewById(R.id.title);
    date = (TextView) v.findViewById(R.id.date);
  }
}
