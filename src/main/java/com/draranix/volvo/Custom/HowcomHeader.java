/*
 * Builds a header bar of three equal tabs separated by thin vertical lines, with a horizontal line
 * beneath, and tracks which of three panels is open. Each tab click toggles openPanel between that
 * tab's index and -1, then reports the new value to the registered OnTabClickListener. setSelected
 * changes one tab's selected state and also closes any open panel, reporting -1. The header only
 * reports state; showing or hiding panels is left to the listener.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

public class HowcomHeader extends LinearLayout{

    private MTab leftTab = null;
    private MTab centerTab = null;
    private MTab rightTab = null;

    /**
     * Index of the open panel: 0 left, 1 center, 2 right, or -1 when none is open. It starts at
     * -1, so the first click on any tab opens that tab's panel.
     */
    private int openPanel = -1;

    private OnTabClickListener onTabClickListener = null;

    public HowcomHeader(Context context) {
        this(context, null);
    }

    public HowcomHeader(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HowcomHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LinearLayout tabGroup = new LinearLayout(context);
        tabGroup.setOrientation(HORIZONTAL);

        // UI
        this.setOrientation(LinearLayout.VERTICAL);

        this.leftTab = new MTab(context);
        this.centerTab = new MTab(context);
        this.rightTab = new MTab(context);

        // Width 0 with weight 1 splits the row into equal thirds among the three tabs.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1f;
        this.leftTab.setLayoutParams(layoutParams);
        this.centerTab.setLayoutParams(layoutParams);
        this.rightTab.setLayoutParams(layoutParams);

        this.leftTab.setPadding((int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10),
                 (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10),
                 (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10),
                 (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10));
        this.centerTab.setPadding((int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10),
                (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10),
                (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10),
                (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10));
        this.rightTab.setPadding((int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10),
                (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10),
                (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10),
                (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10));

        this.leftTab.setBackground(R.drawable.tab_left_bg);
        this.centerTab.setBackground(R.drawable.tab_center_bg);
        this.rightTab.setBackground(R.drawable.tab_right_bg);

        this.leftTab.setClickable(true);
        this.centerTab.setClickable(true);
        this.rightTab.setClickable(true);

        // The row is built as tab, divider, tab, divider, tab. The last divider is added to this
        // vertical layout rather than the row, so it becomes a full-width line below the tabs.
        this.addView(tabGroup);
        tabGroup.addView(this.leftTab);
        addDivider(tabGroup, context, true);
        tabGroup.addView(this.centerTab);
        addDivider(tabGroup, context, true);
        tabGroup.addView(this.rightTab);
        addDivider(this, context, false);

        // Content Start //
        this.leftTab.setTab(R.drawable.tab_map, "地 區");
        this.centerTab.setTab(R.drawable.tab_subject, "主 題");
        this.rightTab.setTab(R.drawable.tab_price, "價 格");
        // Content End //

        // Event //
        this.leftTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: clicking the already-open tab closes it (-1), while clicking another tab
                // switches straight to this one with no close event in between. For example, with
                // openPanel at 1, a left-tab click reports 0, and a second left-tab click reports
                // -1.
                if (HowcomHeader.this.openPanel == 0) HowcomHeader.this.openPanel = -1;
                else HowcomHeader.this.openPanel = 0;

                if (HowcomHeader.this.onTabClickListener != null) HowcomHeader.this.onTabClickListener.OnTabClick(HowcomHeader.this.openPanel);
            }
        });
        this.centerTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HowcomHeader.this.openPanel == 1) HowcomHeader.this.openPanel = -1;
                else HowcomHeader.this.openPanel = 1;

                if (HowcomHeader.this.onTabClickListener!=null) HowcomHeader.this.onTabClickListener.OnTabClick(HowcomHeader.this.openPanel);
            }
        });
        this.rightTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HowcomHeader.this.openPanel == 2) HowcomHeader.this.openPanel = -1;
                else HowcomHeader.this.openPanel = 2;

                if (HowcomHeader.this.onTabClickListener!=null) HowcomHeader.this.onTabClickListener.OnTabClick(HowcomHeader.this.openPanel);
            }
        });
        // Event //

    }

    /**
     * Sets the given tab's selected state, then forces all panels closed and notifies the listener
     * with -1, even if no panel was open. A panel value outside 0 to 2 skips the tab update but
     * still closes and notifies.
     */
    public void setSelected(final int panel, boolean selected){
        switch (panel){
            case 0:
                this.leftTab.setSelected(selected);
                break;
            case 1:
                this.centerTab.setSelected(selected);
                break;
            case 2:
                this.rightTab.setSelected(selected);
                break;
        }

        this.openPanel = -1;
        if (this.onTabClickListener != null) this.onTabClickListener.OnTabClick(this.openPanel);
    }

    /**
     * vertical=true makes a line one unit wide and as tall as the parent, used between tabs; false
     * makes a full-width line one unit high. The color lookup uses the theme-aware getColor on API
     * 23 and up, and the older overload below that.
     */
    private void addDivider(ViewGroup parent, final Context context, final boolean vertical){
        View divider = new View(context);

        LinearLayout.LayoutParams layoutParams = vertical ? new LinearLayout.LayoutParams(
                (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 1),
                ViewGroup.LayoutParams.MATCH_PARENT) :
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 1)
                );

        divider.setLayoutParams(layoutParams);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            divider.setBackgroundColor(context.getResources().getColor(R.color.tabDivider, null));
        }
        else{
            divider.setBackgroundColor(context.getResources().getColor(R.color.tabDivider));
        }

        parent.addView(divider);
    }

    /**
     * Only one listener is held: setting a new one replaces the old, and null silences tab events.
     */
    public void setOnTabClickListener(final OnTabClickListener onTabClickListener){
        this.onTabClickListener = onTabClickListener;
    }

    public interface OnTabClickListener{
        void OnTabClick(int panel); // 0 = Left(地區), 1 = Center(主題), 2 = Right(價格), -1 = none open
    }

}
