/*
 * A single tab view inflated from the m_tab2 layout, with a text label and an underline view. The
 * selected state lives on the text view only. setSelected sets that state and shows or hides the
 * underline, and isSelected reads it back, which MRadioHeader relies on to find the current tab.
 */
package com.draranix.volvo.Custom.VLife;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

public class MTab extends LinearLayout {
    private TextView tabText = null;
    private View tabDivider = null;

    private Context context = null;

    public MTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // The layout is inflated directly into this view, so tabText and tabDivider must exist in
        // it or later calls fail on null.
        inflate(context, R.layout.m_tab2, this);

        tabText = findViewById(R.id.tabText);
        tabDivider = findViewById(R.id.tabDivider);
    }

    public MTab(Context context) {
        this(context, null);
    }

    public MTab(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Resolves a string resource id. The label is made visible before the text is set.
     */
    public void setTab(int res) {
        tabText.setVisibility(VISIBLE);
        tabText.setText(res);
    }

    public void setTab(String s) {
        tabText.setVisibility(VISIBLE);
        tabText.setText(s);
    }

    public void setTextColor(int color) {
        // Takes a color-state-list resource id, so the colour can follow the selected state set on
        // tabText.
        tabText.setTextColor(getResources().getColorStateList(color));
    }

    @Override
    public void setSelected(boolean selected) {
        tabText.setSelected(selected);
        // INVISIBLE keeps the underline's space, so tab height does not change when selection
        // moves.
        tabDivider.setVisibility(selected ? VISIBLE : INVISIBLE);
    }

    public TextView getTabText() {
        return tabText;
    }

    @Override
    public boolean isSelected() {
        return tabText.isSelected();
    }

    public void setBackground(int background) {
        setBackgroundResource(background);
    }

    public void setDividerColor(int dividerColor) {
        // The argument is a resource id used as the underline's background.
        tabDivider.setBackgroundResource(dividerColor);
    }

    public void setDividerMarginHorizontal(float dp) {
        // The underline is 5 dip high with a -5 dip top margin. The margin value is used as-is in
        // pixels with no conversion here; MRadioHeader passes the result of getDimension.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 5));
        layoutParams.topMargin = (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, -5);
        layoutParams.leftMargin = layoutParams.rightMargin = (int) dp;
        tabDivider.setLayoutParams(layoutParams);
    }
}
