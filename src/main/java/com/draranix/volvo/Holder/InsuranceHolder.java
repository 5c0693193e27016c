package com.draranix.volvo.Holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.R;

/**
 * Each field is found by the view id of the same name; an id missing from the layout leaves its
 * field null.
 * call is the clickable call button of the row.
 */
public class InsuranceHolder extends RecyclerView.ViewHolder {
  
  public TextView name = null;
  public TextView phone = null;
  public View call = null;
  
  public InsuranceHolder(View v) {
    super(v);
    
    name = (TextView) v.findViewById(R.id.name);
    phone = (TextView) v.findViewById(R.id.phone);
    call = v.findViewById(R.id.call);
  }
}
