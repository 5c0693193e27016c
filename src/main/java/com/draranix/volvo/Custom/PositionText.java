package com.draranix.volvo.Custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.draranix.volvo.Global.T;

/**
 * Outlined label for a charger position, sized for a row of such labels like FloorText.
 */
public class PositionText extends AppCompatTextView {
    private static final int LABEL_COLOR = Color.parseColor("#425563");

    public PositionText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The same 6.67dp right margin as FloorText spaces the labels in a row.
        layoutParams.rightMargin = (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 6.6666666f);
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER);

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 4));
        background.setStroke((int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 1), LABEL_COLOR);
        background.setColor(Color.WHITE);
        setBackground(background);
        int horizontal = (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 8);
        int vertical = (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 2);
        setPadding(horizontal, vertical, horizontal, vertical);

        setTextColor(LABEL_COLOR);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.2f);
    }

    public PositionText(Context context) {
        this(context, null);
    }

    public PositionText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }
}
