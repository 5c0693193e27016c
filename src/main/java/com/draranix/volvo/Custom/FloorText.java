/*
 * Centred white text chip on the floor_bg background, sized 16.2 sp. It carries its own
 * LinearLayout params with a right margin, for sitting in a horizontal row.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

public class FloorText extends AppCompatTextView {
    public FloorText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The parameters are fixed in code for a LinearLayout parent; the right margin comes from
        // T.applyDimension with 6.6666666f DIP.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 6.6666666f);
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.floor_bg);
        setTextColor(Color.parseColor("#FFFFFF"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.2f);
    }

    public FloorText(Context context){
        this(context, null);
    }

    public FloorText(Context context, AttributeSet attributeSet){
        // Passes the platform textViewStyle attribute as the default style, so standard TextView
        // styling applies.
        this(context, attributeSet, android.R.attr.textViewStyle);
    }
}
