/*
 * View holder for a charge item row that caches its type and connector images, its speed,
 * connector name and count texts, and two LinearLayout wrappers. Adapters read these public fields
 * when binding. Each lookup runs once per holder, and a field stays null if the inflated layout
 * lacks that id.
 */
package com.draranix.volvo.Holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.R;

public class ChargeItemHolder extends RecyclerView.ViewHolder {
  
  public ImageView electricType = null;
  public ImageView connectorImg = null;
  public TextView speed = null;
  public LinearLayout floorsWrapper = null;
  public TextView connectorName = null;
  public TextView count = null;
  public LinearLayout positionWrapper = null;
  
  public ChargeItemHolder(View v) {
    super(v);
    
    // itemView is the view passed to super, so these lookups search the same tree as v.
    electricType = (ImageView) itemView.findViewById(R.id.electricType);
    connectorImg = (ImageView) itemView.findViewById(R.id.connectorImg);
    speed = (TextView) itemView.findViewById(R.id.speed);
    floorsWrapper = (LinearLayout) itemView.findViewById(R.id.floorsWrapper);
    connectorName = (TextView) itemView.findViewById(R.id.connectorName);
    count = (TextView) itemView.findViewById(R.id.count);
    positionWrapper = (LinearLayout) itemView.findViewById(R.id.positionWrapper);
  }
}
