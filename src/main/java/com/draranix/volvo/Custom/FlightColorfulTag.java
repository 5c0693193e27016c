/*
 * Text label drawn on a filled rounded rectangle whose colour defaults to DEFAULT_COLOR and
 * changes through setColor.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.draranix.volvo.Global.T;

public class FlightColorfulTag extends AppCompatTextView {

    private static final int DEFAULT_COLOR = Color.parseColor("#115740");
    private Context context = null;
    private int color = DEFAULT_COLOR;
    public FlightColorfulTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public FlightColorfulTag(Context context){
        this(context, null);
    }

    public FlightColorfulTag(Context context, AttributeSet attrs){
        this(context, attrs, -1);
    }

    /**
     * Paints the rounded background across the whole canvas, with corner radii from
     * T.applyDimension with 5 DIP. Only then does it call super.onDraw, so the text lands on top;
     * the other order would cover the text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        RectF rectF = new RectF(0, 0, width, height);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRoundRect(rectF,
                T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 5),
                T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 5), paint);
        super.onDraw(canvas);
    }

    /**
     * invalidate() schedules a redraw, so the new colour shows without waiting for any other
     * change.
     */
    public void setColor(int color){
        this.color = color;
        invalidate();
    }
}
