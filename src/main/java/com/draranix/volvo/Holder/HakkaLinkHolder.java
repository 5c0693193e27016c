/*
 * View holder for a Hakka link row that caches its content text view.
 */
package com.draranix.volvo.Holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.R;

public class HakkaLinkHolder extends RecyclerView.ViewHolder {
  
  public TextView content = null;
  
  public HakkaLinkHolder(View v) {
    super(v);
    
    content = (TextView) v.findViewById(R.id.content);
    // Set once per holder, so every row bound to it shows links in #006EB3.
    content.setLinkTextColor(Color.parseColor("#006EB3"));
  }
}
