/*
 * Lays out a horizontal row of four empty FrameLayout cells whose widths follow fixed weights.
 * HeaderRow and RecordRow extend it and put one TextView in each cell.
 */
package com.draranix.volvo.Custom.Records;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.draranix.volvo.Global.T;

public class BaseRow extends LinearLayout{

    /**
     * Subclasses loop to this count and expect getChildAt(0) through getChildAt(3) to be these
     * cells, so the cells must be added before any other child.
     */
    protected final static int COLUMN_COUNT = 4;

    public BaseRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);

        FrameLayout f;
        LayoutParams params;
        for(int i = 0; i < COLUMN_COUNT; i ++)
        {
            f = new FrameLayout(context);
            // Width 0 with weights 1, 2.5, 3.5 and 5 (total 12) shares out the width left after
            // margins. With 1200 px left, that gives 100, 250, 350 and 500 px.
            params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.setMargins(
                    (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, .5f),
                    (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, .5f),
                    (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, .5f),
                    (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, .5f)
            );

            float weight = 0f;
            switch (i)
            {
                case 0:{ weight = 1f; break; }
                case 1:{ weight = 2.5f; break; }
                case 2:{ weight = 3.5f; break; }
                case 3:{ weight = 5f; break; }
            }
            params.weight = weight;

            f.setLayoutParams(params);
            addView(f);
        }

    }

    public BaseRow(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BaseRow(Context context) {
        this(context, null);
    }
}
