/*
 * View holder for a keyword item row that caches its text view at construction.
 */
package com.draranix.volvo.Holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.R;

public class KeywordItemHolder extends RecyclerView.ViewHolder {
  
  public TextView text = null;
  
  public KeywordItemHolder(View v) {
    super(v);
    
    text = (TextView) v.findViewById(R.id.text);
  }
}
