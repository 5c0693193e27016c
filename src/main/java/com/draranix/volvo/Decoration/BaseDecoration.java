package com.draranix.volvo.Decoration;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Global.T;

/**
 * Plain gap of the given dp between neighbouring items (10dp by default), along the list's
 * orientation. Nothing is drawn in it.
 */
public class BaseDecoration extends RecyclerView.ItemDecoration {
    public static final float DEFAULT_DP = 10f;

    private final int space;

    public BaseDecoration(Context context) {
        this(context, DEFAULT_DP);
    }

    public BaseDecoration(Context context, float dp) {
        space = (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        // The first item gets no gap before it.
        if (parent.getChildAdapterPosition(view) <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            outRect.left = space;
        } else {
            outRect.top = space;
        }
    }
}
