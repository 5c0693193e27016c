/*
 * Framed icon: a FrameLayout with a decorative background around an ImageView that has its own
 * background and shows the image named by the first DecoratedIcon styleable attribute.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.draranix.volvo.R;

public class DecoratedIcon extends FrameLayout {
    private ImageView icon = null;
    public DecoratedIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.icon_stroke_shadow);
        icon = new ImageView(context);
        icon.setBackgroundResource(R.drawable.blue_icon);
        addView(icon);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DecoratedIcon, 0, defStyleAttr);
        // Index 0 is the first attribute of the DecoratedIcon styleable, and -1 comes back when it
        // is not set. The id is copied out before recycle() releases the TypedArray.
        int resourceId = attributes.getResourceId(0, -1);
        attributes.recycle();
        icon.setImageResource(resourceId);
    }

    public DecoratedIcon(Context context){
        this(context, null);
    }

    public DecoratedIcon(Context context, AttributeSet attrs){
        this(context, attrs, -1);
    }
}
