/*
 * View holder for a Hakka photo row that caches its image view at construction.
 */
package com.draranix.volvo.Holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.R;

public class HakkaPhotoHolder extends RecyclerView.ViewHolder {
  
  public ImageView image = null;
  
  public HakkaPhotoHolder(View v) {
    super(v);
    
    image = (ImageView) v.findViewById(R.id.image);
  }
}
