/*
 * Drawer menu row built from drawer_item: an icon and a label. Both can be set from the DrawerItem
 * styleable attributes in XML and replaced through the two setters.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draranix.volvo.R;

public class DrawerItem extends LinearLayout {
    private ImageView icon = null;
    private TextView name = null;
    public DrawerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.drawer_item, this);
        icon = (ImageView) findViewById(R.id.icon);
        name = (TextView) findViewById(R.id.name);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawerItem, 0, defStyleAttr);
        // Index 0 is the icon attribute; -1 marks it as absent, and then the layout's own image is
        // left as it is.
        int resourceId = typedArray.getResourceId(0, -1);
        if(resourceId != -1){
            setImageResource(resourceId);
        }
        // Index 1 is the label; a missing value becomes an empty string.
        CharSequence charSequence = typedArray.getText(1);
        charSequence = charSequence == null ? "" : charSequence;
        setText(charSequence.toString());
        typedArray.recycle();
    }

    public DrawerItem(Context context){
        this(context, null);
    }

    public DrawerItem(Context context, AttributeSet attributeSet){
        this(context, attributeSet, -1);
    }

    public void setImageResource(int id){
        icon.setImageResource(id);
    }

    public void setText(String text){
        name.setText(text);
    }
}
