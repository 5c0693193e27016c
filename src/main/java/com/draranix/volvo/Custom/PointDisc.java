/*
 * An AppCompatTextView that draws white text over a dark oval GradientDrawable background. Every
 * constructor ends in the three-argument one, which styles the view and calls setPoint(0), so a
 * new disc shows a zero balance. onMeasure then squares whatever size the text measured to, which
 * turns the oval into a circle.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.draranix.volvo.Global.C;
import com.draranix.volvo.Global.T;

/**
 * Round disc showing a point balance, e.g. setPoint(12345) shows "12,345" over "點". It is at
 * least 110dp wide and always square.
 */
public class PointDisc extends AppCompatTextView {
    private static final int DISC_COLOR = Color.parseColor("#1C2A3A");

    public PointDisc(Context context) {
        this(context, null);
    }

    public PointDisc(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointDisc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(DISC_COLOR);
        setBackground(disc);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // Both minimums are 110dp, so a short balance still gets a disc that size, while a longer
        // text makes the measured size grow past it.
        setMinWidth((int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 110));
        setMinHeight((int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 110));
        setPoint(0);
    }

    public void setPoint(int point) {
        // The number and the unit go on two lines, centred by the gravity set in the constructor.
        // The number's format comes from the shared C.df_point formatter.
        setText(C.df_point.format(point) + "\n點");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Taking the larger side keeps all the text inside: a text measuring 130 x 110 px becomes
        // 130 x 130. The result can exceed an exact size the parent asked for.
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }
}
