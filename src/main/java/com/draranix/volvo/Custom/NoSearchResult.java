/*
 * A vertical LinearLayout that centres one grey 16sp TextView inside equal padding on every side;
 * the shorter constructors chain into the three-argument one, which builds that child once, and
 * setText later changes only the child's text.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draranix.volvo.Global.T;

/**
 * Empty view of the V-Life lists: a centred message, "查無相關資訊" until setText changes it.
 */
public class NoSearchResult extends LinearLayout {
    public static final String DEFAULT_TEXT = "查無相關資訊";

    private TextView text = null;

    public NoSearchResult(Context context) {
        this(context, null);
    }

    public NoSearchResult(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoSearchResult(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The 30dp padding is converted to pixels once, at construction, and the same value is
        // used for all four sides.
        int padding = (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 30);
        setPadding(padding, padding, padding, padding);

        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.parseColor("#999999"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setText(DEFAULT_TEXT);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only the text changes; the colour, size and centring set in the constructor stay as they
     * are.
     */
    public void setText(String str) {
        text.setText(str);
    }

}
