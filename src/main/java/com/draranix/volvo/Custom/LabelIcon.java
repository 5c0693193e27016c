/*
 * A vertical, centered pair of a square icon above a text label, configurable from XML attributes
 * or from code. The constructor builds both views with default sizing and color, then applies the
 * styled attributes through the same setImageResource and setLabel methods that are used at
 * runtime.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

public class LabelIcon extends LinearLayout {

    private static final float DEFAULT_ICON_SIZE = 86.667f;

    private ImageView icon = null;
    private TextView label = null;

    private Context context = null;

    public LabelIcon(Context context) {
        this(context, null);
    }

    public LabelIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelIcon(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        this.context = context;

        this.icon = new ImageView(context);
        // The icon is a fixed square with DEFAULT_ICON_SIZE on both sides, so the drawable scales
        // into that box instead of deciding the view's size.
        LayoutParams layoutParams = new LayoutParams(
                (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ICON_SIZE),
                (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ICON_SIZE));

        layoutParams.gravity = Gravity.CENTER;
        this.icon.setLayoutParams(layoutParams);

        this.label = new TextView(context);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10);
        this.label.setLayoutParams(labelParams);

        // getDimension already returns pixels, hence the PX unit; passing SP here would scale the
        // value a second time.
        this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.labelIconView));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) this.label.setTextColor(context.getResources().getColor(R.color.mainText, null));
        else this.label.setTextColor(context.getResources().getColor(R.color.mainText));

        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);

        this.addView(this.icon);
        this.addView(this.label);

        // Attributes are read by position in the R.styleable.LabelIcon array: 0 is the icon
        // resource, 1 the text, and 2 the circle-background flag, which defaults to true. The icon
        // is applied only when a resource was given, a missing text becomes an empty string, and
        // the TypedArray is recycled once both are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LabelIcon, 0, defStyleAttr);

        // 設定 Icon
        int iconResId = typedArray.getResourceId(0, -1);
        boolean setCircleIcon = typedArray.getBoolean(2, true);
        if (iconResId != -1) this.setImageResource(iconResId, setCircleIcon);

        // 設定 Text
        CharSequence text = typedArray.getText(1);
        if (text == null) text = "";
        this.setLabel(text.toString());

        typedArray.recycle();
    }

    public void setLabel(final String text){
        this.label.setText(text);
    }

    /**
     * circle=true puts the blue_icon drawable behind the image; false clears any background, so an
     * earlier circle does not remain.
     */
    public void setImageResource(final int resId, boolean circle){
        this.icon.setImageResource(resId);

        if (circle) this.icon.setBackgroundResource(R.drawable.blue_icon);
        else this.icon.setBackground(null);
    }

    /**
     * Unlike the constructor's pixel-based default, this takes a value in sp and lets the system
     * scale it.
     */
    public void setTextSize(int sp){
        this.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

}
