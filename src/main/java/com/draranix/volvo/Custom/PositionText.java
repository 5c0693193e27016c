/*
 * Restyles the inherited FloorText as a white box with 4dp rounded corners and a 1dp outline, with
 * text in the same slate colour and padding of 8dp at the sides and 2dp at top and bottom. Only
 * the one-argument constructor exists, so it is built from code, not inflated from XML.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import com.draranix.volvo.Global.T;

/**
 * Outlined label for a charger position, laid out in a row like the FloorText it extends.
 */
public class PositionText extends FloorText {
    /**
     * One colour serves both the outline and the text, so changing it restyles both.
     */
    private static final int LABEL_COLOR = Color.parseColor("#425563");

    public PositionText(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 4));
        background.setStroke((int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 1), LABEL_COLOR);
        background.setColor(Color.WHITE);
        setBackground(background);
        int horizontal = (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 8);
        int vertical = (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 2);
        setPadding(horizontal, vertical, horizontal, vertical);
        setTextColor(LABEL_COLOR);
    }
}
