/*
 * View holder for a message row that caches the unreadDot image and the title, createdAt and
 * message text views. The adapter sets these public fields on bind, and the lookups run only once,
 * when the holder is created.
 */
package com.draranix.volvo.Holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.R;

public class MessageHolder extends RecyclerView.ViewHolder {
  
  public ImageView unreadDot = null;
  public TextView title = null;
  public TextView createdAt = null;
  public TextView message = null;
  
  public MessageHolder(View v) {
    super(v);
    
    unreadDot = (ImageView) v.findViewById(R.id.unreadDot);
    title = (TextView) v.findViewById(R.id.title);
    createdAt = (TextView) v.findViewById(R.id.createdAt);
    message = (TextView) v.findViewById(R.id.message);
  }
}
