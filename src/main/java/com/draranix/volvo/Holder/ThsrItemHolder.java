/*
 * View holder for a THSR item row that caches four text views: name, timeInterval, kurai and
 * price. The adapter fills them on bind.
 */
package com.draranix.volvo.Holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.R;

public class ThsrItemHolder extends RecyclerView.ViewHolder {
  
  public TextView name = null;
  public TextView timeInterval = null;
  public TextView kurai = null;
  public TextView price = null;
  
  public ThsrItemHolder(View v) {
    super(v);
    
    name = (TextView) v.findViewById(R.id.name);
    timeInterval = (TextView) v.findViewById(R.id.timeInterval);
    kurai = (TextView) v.findViewById(R.id.kurai);
    price = (TextView) v.findViewById(R.id.price);
  }
}
