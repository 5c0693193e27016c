/*
 * Fills a BaseRow with four TextViews to show one record: a 1-based row number, a factory name, a
 * formatted leave date and the service items. Callers construct the row once and then call
 * setPosition and the three setters. Each of these replaces only its own column, so a reused row
 * can be refilled in any order.
 */
package com.draranix.volvo.Custom.Records;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draranix.volvo.Global.C;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class RecordRow extends BaseRow{

    private ArrayList<TextView> labels = null;

    /**
     * Kept because setPosition reads colours after construction.
     */
    private Context context = null;

    public RecordRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        labels = new ArrayList<>();

        TextView t;
        FrameLayout.LayoutParams params;
        for(int i = 0; i < COLUMN_COUNT; i ++)
        {
            t = new TextView(context);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Columns 0 to 2 are centred, while column 3 is left-aligned and vertically centred.
            params.gravity = i == 0 || i == 1 || i == 2 ? Gravity.CENTER : i == 3 ? Gravity.CENTER_VERTICAL | Gravity.LEFT : Gravity.CENTER;
            params.setMargins(
                    (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 5f), (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10f),
                    (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 5f), (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10f)
            );
            t.setLayoutParams(params);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                t.setTextColor(context.getResources().getColor(R.color.recordText, null));
            else
                t.setTextColor(context.getResources().getColor(R.color.recordText));

            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.recordLabel));

            ((FrameLayout) getChildAt(i)).addView(t);
            labels.add(t);
        }

        // Only the row background is set here and the cell colours come from setPosition. Until
        // that call the cells have no background of their own, so the divider colour fills the
        // whole row.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            setBackgroundColor(context.getResources().getColor(R.color.recordDivider, null));
        else
            setBackgroundColor(context.getResources().getColor(R.color.recordDivider));

    }

    public RecordRow(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RecordRow(Context context) {
        this(context, null);
    }

    /**
     * Colours the cells by parity and writes the row number. For example, pos 0 gives recordEven
     * and the text 1, and pos 3 gives recordOdd and 4. A negative pos clears the number, and its
     * colour follows Java's remainder, so -1 gets recordOdd and -2 gets recordEven.
     */
    public void setPosition(int pos) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (pos % 2 == 0)
                for (int i = 0; i < COLUMN_COUNT; i++)
                    getChildAt(i).setBackgroundColor(context.getResources().getColor(R.color.recordEven, null));
            else
                for (int i = 0; i < COLUMN_COUNT; i++)
                    getChildAt(i).setBackgroundColor(context.getResources().getColor(R.color.recordOdd, null));
        else
        if (pos % 2 == 0)
            for (int i = 0; i < COLUMN_COUNT; i++)
                getChildAt(i).setBackgroundColor(context.getResources().getColor(R.color.recordEven));
        else
            for (int i = 0; i < COLUMN_COUNT; i++)
                getChildAt(i).setBackgroundColor(context.getResources().getColor(R.color.recordOdd));

        labels.get(0).setText(pos >= 0 ? String.valueOf(pos + 1) : null);
    }

    public void setFactory(String factory) {
        labels.get(1).setText(factory);
    }

    public void setLeaveDate(DateTime leaveDate) {
        // A null date clears the cell; any other date is shown as whatever C.dtf prints for it.
        labels.get(2).setText(leaveDate != null ? C.dtf.print(leaveDate) : null);
    }

    public void setService(String service) {
        labels.get(3).setText(service);
    }
}
