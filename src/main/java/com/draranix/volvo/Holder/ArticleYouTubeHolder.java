/*
 * View holder for a YouTube article row that looks up its image view once, for the adapter to
 * fill.
 */
package com.draranix.volvo.Holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.R;

public class ArticleYouTubeHolder extends RecyclerView.ViewHolder {
  
  public ImageView image = null;
  
  public ArticleYouTubeHolder(View v) {
    super(v);
    image = (ImageView) v.findViewById(R.id.image);
  }
}
