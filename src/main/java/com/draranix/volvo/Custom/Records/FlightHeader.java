/*
 * Builds a header from a row of three clickable MTab tabs separated by vertical dividers, with a
 * horizontal divider underneath, and forwards each tab click to one registered listener. A click
 * reports the tab's index (0 left, 1 centre, 2 right) together with that tab's isSelected state at
 * the moment of the click. Nothing here changes selection, so that state comes from MTab or the
 * caller.
 */
package com.draranix.volvo.Custom.Records;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.draranix.volvo.Custom.MTab;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

public class FlightHeader extends LinearLayout{

    private MTab leftTab = null, centerTab = null, rightTab = null;

    public FlightHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The tabs go into this inner horizontal row, and the header itself is vertical so the
        // bottom divider can sit below that row.
        LinearLayout tabRow = new LinearLayout(context);

        tabRow.setOrientation(HORIZONTAL);

        setOrientation(VERTICAL);

        leftTab = new MTab(context);
        centerTab = new MTab(context);
        rightTab = new MTab(context);

        // All three tabs share one params object with weight 1, so they split equally whatever
        // width the dividers leave. Editing that object later changes every tab at once.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1f;
        leftTab.setLayoutParams(params);
        centerTab.setLayoutParams(params);
        rightTab.setLayoutParams(params);

        leftTab.setPadding((int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10f), (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10f),
                (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10f), (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10f));
        centerTab.setPadding((int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10f), (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10f),
                (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10f), (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10f));
        rightTab.setPadding((int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10f), (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10f),
                (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10f), (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10f));

        leftTab.setBackground(R.drawable.tab_center_bg);
        centerTab.setBackground(R.drawable.tab_center_bg);
        rightTab.setBackground(R.drawable.tab_center_bg);

        leftTab.setClickable(true);
        centerTab.setClickable(true);
        rightTab.setClickable(true);

        // Children are added in display order: tab, divider, tab, divider, tab, and then the
        // full-width line under the row.
        addView(tabRow);
        tabRow.addView(leftTab);
        addDivider(tabRow, context, true);
        tabRow.addView(centerTab);
        addDivider(tabRow, context, true);
        tabRow.addView(rightTab);

        addDivider(this, context, false);

        leftTab.setTab(-1, "航空公司");
        centerTab.setTab(-1, "前往機場");
        rightTab.setTab(-1, "全天班次");

        // The null check drops any click that arrives before setOnTabClickListener is called, or
        // after it is given null.
        leftTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onTabClickListener != null)
                    onTabClickListener.OnTabClick(0, leftTab.isSelected());
            }
        });
        centerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onTabClickListener != null)
                    onTabClickListener.OnTabClick(1, centerTab.isSelected());
            }
        });
        rightTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onTabClickListener != null)
                    onTabClickListener.OnTabClick(2, rightTab.isSelected());
            }
        });

    }

    public FlightHeader(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FlightHeader(Context context) {
        this(context, null);
    }

    /**
     * Adds a line in the tabDivider colour to parent, 1 dip thick as passed to T.applyDimension.
     * With vertical true the line is that thick and as tall as the parent; otherwise it is as wide
     * as the parent and that tall. The LinearLayout params used here fit because both callers pass
     * a LinearLayout.
     */
    private void addDivider(ViewGroup parent, Context context, boolean vertical) {
        View line = new View(context);
        line.setLayoutParams(
                vertical ? new LayoutParams((int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 1f), LayoutParams.MATCH_PARENT) :
                        new LayoutParams(LayoutParams.MATCH_PARENT, (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 1f))
        );
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            line.setBackgroundColor(context.getResources().getColor(R.color.tabDivider, null));
        else
            line.setBackgroundColor(context.getResources().getColor(R.color.tabDivider));
        parent.addView(line);
    }

    /**
     * Implemented by the code that holds the header and registered through setOnTabClickListener;
     * only one listener is kept at a time.
     */
    public interface OnTabClickListener {
        void OnTabClick(int tabID, boolean isSelected);
    }

    private OnTabClickListener onTabClickListener = null;

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }
}
