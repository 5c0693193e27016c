/*
 * Drawer header view that inflates drawer_header into itself and shows one line of text. The text
 * comes from the first DrawerHeader styleable attribute at inflation and can be changed later
 * through setText.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draranix.volvo.R;

public class DrawerHeader extends LinearLayout {
    private TextView name = null;
    public DrawerHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.drawer_header, this);
        name = (TextView) findViewById(R.id.name);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawerHeader, 0, defStyleAttr);
        CharSequence charSequence = typedArray.getText(0);
        // A missing attribute gives null, which becomes an empty string so toString() cannot fail.
        charSequence = charSequence == null ? "" : charSequence;
        setText(charSequence.toString());
        typedArray.recycle();
    }

    public DrawerHeader(Context context){
        this(context, null);
    }

    public DrawerHeader(Context context, AttributeSet attrs){
        this(context, attrs, -1);
    }

    public void setText(String text){
        name.setText(text);
    }
}
