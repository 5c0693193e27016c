/*
 * A Scroller that ignores the duration it is asked for and always animates over mScrollDuration,
 * 600 ms.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class MViewPagerScroller extends Scroller {
  private int mScrollDuration = 600;

  public MViewPagerScroller(Context context) {
    super(context);
  }

  public MViewPagerScroller(Context context, Interpolator interpolator) {
    super(context, interpolator);
  }

  @Override
  public void startScroll(int startX, int startY, int dx, int dy, int duration) {
    // The requested duration is discarded in both overloads.
    super.startScroll(startX, startY, dx, dy, mScrollDuration);
  }

  @Override
  public void startScroll(int startX, int startY, int dx, int dy) {
    super.startScroll(startX, startY, dx, dy, mScrollDuration);
  }
}
