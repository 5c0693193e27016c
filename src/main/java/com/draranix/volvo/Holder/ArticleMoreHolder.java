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
public class ArticleMoreHolder extends RecyclerView.ViewHolder {
  
  public ImageView cover = null;
  public TextView title = null;
  
  public ArticleMoreHolder(View v) {
    super(v);
    
    cover = (ImageView) v.findViewById(R.id.cover);
    title = (TextView) v.findViewById(R.id.title);
  }
}
