/*
 * Contract for items that inflate their own view, take data with a list position, and offer reset
 * and release hooks.
 */
package com.draranix.volvo.Holder;

import android.view.LayoutInflater;
import android.view.View;

public interface VVHD {
  View inflate(LayoutInflater layoutInflater);
  
  void reset();
  void setData(Object obj,int position);
  
  void release();
}
