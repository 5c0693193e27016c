/*
 * A horizontally scrolling row of tabs with a thin line beneath, where exactly one tab is marked
 * selected at a time. Tabs can come from a string-array resource named in XML at construction, or
 * be rebuilt later through setTexts or setIcons. Each of those paths clears the shared row and
 * tabs list and then adds new tabs. Every tab's click handler walks the tabs list to select only
 * the clicked view, then reports that tab's index, which is stored in its tag, to the registered
 * listener. setSelected and getSelectedPosition read the same list, so its order must match the
 * row's child order.
 */
package com.draranix.volvo.Custom.VLife;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

import java.util.ArrayList;

public class MRadioHeader extends LinearLayout {
    private LinearLayout row = null;
    private int textColor = -1;
    private int divider = -1;
    private float dividerMarginHorizontal = 0;
    /**
     * A quarter of the screen width in pixels, computed once in the constructor and reused by
     * setTexts and setIcons.
     */
    private int tabWidth = 0;
    //tabs
    private ArrayList<MTab> tabs = new ArrayList<>();

    private Context context = null;

    //select change
    private OnSelectChangedLinstener onSelectChangedLinstener = null;

    public MRadioHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        //layout
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // fillViewport stretches the row to the viewport when the tabs are narrower; when they are
        // wider, the row scrolls.
        scrollView.setFillViewport(true);
        scrollView.setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        row.setOrientation(HORIZONTAL);
        //view-base
        setOrientation(VERTICAL);

        //get w-h
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        //set tab width
        tabWidth = (int) (width / 4f);

        // One params object is shared by every tab built in the constructor.
        LayoutParams params = new LayoutParams(tabWidth, LayoutParams.WRAP_CONTENT);

        //styleable attributes
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MRadioHeader, 0, defStyleAttr);
        // The numbers are positions in the R.styleable.MRadioHeader array, so they depend on the
        // order of that array. Position 3 is not read.
        textColor = attributes.getResourceId(0, -1);
        divider = attributes.getResourceId(1, -1);
        dividerMarginHorizontal = attributes.getDimension(2, (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 15));
        L.d(String.valueOf(dividerMarginHorizontal));
        //bg_color
        int bg = attributes.getResourceId(4, -1);
        //arr res
        int arr = attributes.getResourceId(5, -1);
        // Without the array attribute the header starts with no tabs until setTexts or setIcons is
        // called.
        if (arr != -1) {
            TypedArray typedArray = getResources().obtainTypedArray(arr);
            for (int i = 0; i < typedArray.length(); i++) {
                int res = typedArray.getResourceId(i, 0);
                MTab mTab = new MTab(context);
                mTab.setLayoutParams(params);
                mTab.setDividerMarginHorizontal(dividerMarginHorizontal);
                mTab.setClickable(true);
                mTab.setTag(i);
                mTab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Comparing by reference against the current tabs list deselects every
                        // other tab. The list is read at click time, so it reflects the latest
                        // rebuild.
                        for (int j = 0; j < tabs.size(); j++) {
                            MTab tab = tabs.get(j);
                            tab.setSelected(v == tab);
                        }
                        if (onSelectChangedLinstener != null)
                            onSelectChangedLinstener.onSelectChangedLinstener(v, (Integer) v.getTag());
                    }
                });
                mTab.setTab(res);
                //set text color
                if (textColor != -1)
                    mTab.setTextColor(textColor);
                //set divider
                if (divider != -1)
                    mTab.setDividerColor(divider);
                // The first tab is selected directly rather than clicked, so no listener call
                // happens here.
                if (i == 0)
                    mTab.setSelected(true);
                row.addView(mTab);
                //add to list
                tabs.add(mTab);
            }
            // The typed arrays are recycled only after all reads; reading them after recycle is
            // not allowed.
            typedArray.recycle();
        }

        //add views
        addView(scrollView);
        scrollView.addView(row);
        addDivider(this, context, false);

        //set bg
        if (bg != -1)
            setBackgroundResource(bg);

        attributes.recycle();
    }

    public MRadioHeader(Context context) {
        this(context, null);
    }

    public MRadioHeader(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public void setIcons(ArrayList<String> iconUrls) {
        //init || reset
        row.removeAllViews();
        tabs.clear();

        if (iconUrls == null)
            return;

        LayoutParams params = new LayoutParams(tabWidth, LayoutParams.WRAP_CONTENT);

        // Only the number of entries decides how many tabs are built. These tabs get no text or
        // text colour.
        for (int i = 0; i < iconUrls.size(); i++) {
            MTab mTab = new MTab(context);
            mTab.setLayoutParams(params);
            mTab.setDividerMarginHorizontal(dividerMarginHorizontal);
            mTab.setClickable(true);
            mTab.setTag(i);
            mTab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < tabs.size(); j++) {
                        MTab tab = tabs.get(j);
                        tab.setSelected(v == tab);
                    }
                    if (onSelectChangedLinstener != null)
                        onSelectChangedLinstener.onSelectChangedLinstener(v, (Integer) v.getTag());
                }
            });
            //set divider
            if (divider != -1)
                mTab.setDividerColor(divider);
            // As in the constructor, the first tab is marked selected without firing the listener.
            if (i == 0)
                mTab.setSelected(true);
            row.addView(mTab);
            //add to list
            tabs.add(mTab);
        }
    }

    /**
     * Rebuilds the tabs with the given labels. A null list leaves the header empty.
     */
    public void setTexts(ArrayList<String> texts) {
        //init || reset
        row.removeAllViews();
        tabs.clear();

        if (texts == null)
            return;
        LayoutParams params = new LayoutParams(tabWidth, LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < texts.size(); i++) {
            String s = texts.get(i);
            MTab mTab = new MTab(context);
            mTab.setLayoutParams(params);
            mTab.setDividerMarginHorizontal(dividerMarginHorizontal);
            mTab.setClickable(true);
            mTab.setTag(i);
            mTab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < tabs.size(); j++) {
                        MTab tab = tabs.get(j);
                        tab.setSelected(v == tab);
                    }
                    if (onSelectChangedLinstener != null)
                        onSelectChangedLinstener.onSelectChangedLinstener(v, (Integer) v.getTag());
                }
            });
            mTab.setTab(s);
            //set text color
            if (textColor != -1)
                mTab.setTextColor(textColor);
            //set divider
            if (divider != -1)
                mTab.setDividerColor(divider);
            // The tab must be in the tabs list before callOnClick so that the click loop finds it.
            // That click then fires the listener with position 0.
            row.addView(mTab);
            //add to list
            tabs.add(mTab);

            if (i == 0)
                mTab.callOnClick();
        }
    }

    /**
     * Only tabs that already exist are resized, with one shared params object. Tabs built later by
     * setTexts or setIcons go back to tabWidth.
     */
    public void setTabWidth(float dp) {
        if (tabs != null) {
            LayoutParams params = new LayoutParams((int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, dp), LayoutParams.WRAP_CONTENT);
            for (MTab tab : tabs)
                tab.setLayoutParams(params);
        }
    }

    /**
     * Adds a 1-dip-thick line. In this class it is called only with vertical false, which gives a
     * full-width horizontal line.
     */
    private void addDivider(ViewGroup parent, Context context, boolean vertical) {
        View divider = new View(context);
        int width;
        LayoutParams layoutParams;
        if (vertical) {
            width = (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 1);
            layoutParams = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        } else {
            width = (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 1);
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, width);
        }

        divider.setLayoutParams(layoutParams);

        // getColor with a Theme argument exists from API 23. Older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            divider.setBackgroundColor(context.getResources().getColor(R.color.tabDivider, null));
        } else {
            divider.setBackgroundColor(context.getResources().getColor(R.color.tabDivider));
        }

        parent.addView(divider);
    }

    /**
     * Goes through callOnClick, so the listener fires. A position at or beyond the tab count is
     * ignored, but a negative one makes the list lookup throw.
     */
    public void setSelected(int position) {
        if (position < tabs.size())
            tabs.get(position).callOnClick();
    }

    public void setOnSelectChangedLinstener(OnSelectChangedLinstener onSelectChangedLinstener) {
        this.onSelectChangedLinstener = onSelectChangedLinstener;
    }

    /**
     * Returns the first selected tab's index, or -1 when no tab is selected or the list is empty.
     */
    public int getSelectedPosition() {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).isSelected())
                return i;
        }

        return -1;
    }

    /**
     * Receives the clicked tab view and its index in the current tab list.
     */
    public interface OnSelectChangedLinstener {
        void onSelectChangedLinstener(View v, int position);
    }
}
