/*
 * Draws dividers for a RecyclerView in two matching passes: getItemOffsets reserves size pixels
 * after each item, and onDraw paints a rectangle into that gap. Both passes use isLast to skip the
 * same items, so no space is reserved or painted after the final adapter item.
 */
package com.draranix.volvo.Decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Global.T;

/**
 * Line of sizeDp thickness in colorRes after every item but the last. orientation is the list's
 * LinearLayoutManager orientation: HORIZONTAL (0) puts the line to the right of each item,
 * VERTICAL (1) below it.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int size;
    private final int orientation;
    private final Paint paint = new Paint();

    public DividerDecoration(Context context, int sizeDp, int orientation, int colorRes) {
        // Clamped to at least 1 px, so a sizeDp of 0 still shows a hairline.
        this.size = Math.max(1, (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, sizeDp));
        this.orientation = orientation;
        paint.setColor(ContextCompat.getColor(context, colorRes));
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Also true when there is no adapter or the view has no adapter position, for example
        // while it is being removed; such views get neither a gap nor a line. With 5 items,
        // position 4 counts as last.
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        if (isLast(view, parent)) {
            return;
        }
        if (orientation == HORIZONTAL) {
            outRect.right = size;
        } else {
            outRect.bottom = size;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the translation makes the line follow a child while it is being animated.
            float tx = child.getTranslationX();
            float ty = child.getTranslationY();
            if (orientation == HORIZONTAL) {
                float left = child.getRight() + params.rightMargin + tx;
                // A horizontal-list divider spans only the child's own height, starting just past
                // its right margin.
                c.drawRect(left, child.getTop() + ty, left + size, child.getBottom() + ty, paint);
            } else {
                float top = child.getBottom() + params.bottomMargin + ty;
                // A vertical-list divider spans the parent's full width inside its padding, not
                // just the child's width.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            }
        }
    }
}
