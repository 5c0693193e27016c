/*
 * Gives a BaseRow the look of a table header. Each of the four cells gets one centred TextView,
 * the cells get the header colour, and the row itself gets the divider colour. BaseRow leaves a
 * small margin round every cell, so the row colour shows through those gaps as grid lines. Columns
 * 1 to 3 receive fixed titles for the cells that RecordRow fills with setFactory, setLeaveDate and
 * setService.
 */
package com.draranix.volvo.Custom.Records;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

import java.util.ArrayList;

public class HeaderRow extends BaseRow{

    /**
     * Holds the labels in column order, so index i is the TextView inside cell i.
     */
    private ArrayList<TextView> labels = null;

    public HeaderRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        labels = new ArrayList<>();

        TextView t;
        FrameLayout.LayoutParams params;
        // The loop relies on BaseRow's constructor, which has already run and added exactly
        // COLUMN_COUNT FrameLayout cells, so getChildAt(i) can be cast and given one label.
        for(int i = 0; i < COLUMN_COUNT; i ++)
        {
            t = new TextView(context);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.setMargins(
                    (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 5f), (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10f),
                    (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 5f), (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10f)
            );
            t.setLayoutParams(params);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                t.setTextColor(context.getResources().getColor(R.color.recordText2, null));
            else
                t.setTextColor(context.getResources().getColor(R.color.recordText2));

            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.recordLabel));

            ((FrameLayout) getChildAt(i)).addView(t);
            labels.add(t);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            setBackgroundColor(context.getResources().getColor(R.color.recordDivider, null));
        else
            setBackgroundColor(context.getResources().getColor(R.color.recordDivider));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            for(int i = 0; i < COLUMN_COUNT; i ++)
                getChildAt(i).setBackgroundColor(context.getResources().getColor(R.color.recordHeaderBg, null));
        else
            for(int i = 0; i < COLUMN_COUNT; i ++)
                getChildAt(i).setBackgroundColor(context.getResources().getColor(R.color.recordHeaderBg));

        // Column 0 gets no title, because in RecordRow it holds the row number written by
        // setPosition.
        labels.get(1).setText("服務廠");
        labels.get(2).setText("出廠日期");
        labels.get(3).setText("交修項目");

    }

    public HeaderRow(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HeaderRow(Context context) {
        this(context, null);
    }
}
