/*
 * View holder for a Hakka text row that caches its content text view at construction.
 */
package com.draranix.volvo.Holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.R;

public class HakkaTextHolder extends RecyclerView.ViewHolder {
  
  public TextView content = null;
  
  public HakkaTextHolder(View v) {
    super(v);
    
    content = (TextView) v.findViewById(R.id.content);
  }
}
