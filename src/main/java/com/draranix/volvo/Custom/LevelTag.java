/*
 * Draws a single-line text tag on a filled rounded rectangle whose color can be changed at
 * runtime. Its size comes from a fixed four-character sample string rather than from its own text,
 * so every tag measures the same whatever its content. onDraw paints the background first, then
 * lets the text view draw the text on top.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

public class LevelTag extends AppCompatTextView {

    private static final int DEFAULT_COLOR = Color.parseColor("#115740");

    private Context context = null;

    private int color = DEFAULT_COLOR;

    private Paint textPaint = null;

    public LevelTag(Context context) {
        this(context, null);
    }

    public LevelTag(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LevelTag(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        this.setMaxLines(1);
        this.setIncludeFontPadding(false);
        this.setGravity(Gravity.CENTER);
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.environmentLevel));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // textPaint is created here, so getTextBound and getTextHeight work only after the first
        // measure pass.
        this.textPaint = new Paint();
        this.textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.environmentLevel));
        Rect textRect = this.getTextBound();
        float textHeight = this.getTextHeight();

        // Width is the sample text's bound width plus twice its left offset. Height is the font's
        // ascent-to-descent span plus twice the T.applyDimension result for 2 dip. The parent's
        // measure specs are not consulted.
        this.setMeasuredDimension(textRect.width() + (textRect.left * 2),
                ((int)textHeight) + ((int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 2) * 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        RectF rectF = new RectF(0, 0, width, height);
        Paint paint = new Paint();
        paint.setColor(this.color);

        // The background is drawn before super.onDraw so the text lands on top of it; the corner
        // radii come from T.applyDimension for 5 dip.
        canvas.drawRoundRect(rectF, T.applyDimension(this.context, TypedValue.COMPLEX_UNIT_DIP, 5 ), T.applyDimension(this.context, TypedValue.COMPLEX_UNIT_DIP, 5), paint);

        super.onDraw(canvas);
    }

    public void setColor(int color){
        // -1 is treated as a request for the default color.
        this.color = (color == -1) ? DEFAULT_COLOR : color;

        this.invalidate();
    }

    public Rect getTextBound(){
        Rect rect = new Rect();
        this.textPaint.getTextBounds("設備維護", 0, 4, rect);
        return rect;
    }

    public float getTextHeight(){
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        return (fontMetrics.descent - fontMetrics.ascent);
    }
}
