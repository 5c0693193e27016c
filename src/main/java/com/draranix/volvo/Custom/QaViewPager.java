/*
 * A ViewPager whose two touch hooks both check one flag. While the flag is false, no touch reaches
 * the pager's drag handling, but setCurrentItem still changes pages.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be turned off, so pages change only through setCurrentItem.
 */
public class QaViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public QaViewPager(Context context) {
        super(context);
    }

    public QaViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false without calling super means the pager neither intercepts touches nor
        // tracks a drag, so taps still reach the page's children.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
