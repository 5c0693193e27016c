/*
 * View holder for an article map row. On construction it finds the map fragment by R.id.map and
 * passes D.c, cast to ArticlePage, as the map-ready callback.
 */
package com.draranix.volvo.Holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Activity.VLife.ArticlePage;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.R;
import com.google.android.gms.maps.MapFragment;

public class ArticleMapHolder extends RecyclerView.ViewHolder {
  
  public MapFragment map = null;
  
  public ArticleMapHolder(View v) {
    super(v);
    ((MapFragment) D.c.getFragmentManager().findFragmentById(R.id.map)).getMapAsync((ArticlePage) D.c);
  }
}
