package com.draranix.volvo.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.draranix.volvo.Custom.InterFaces.OnFilterChangedListener;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

/**
 * Single-choice list of average price ranges, styled like FilterList. The first entry, "全部價格",
 * is checked by default and means no price filter (-1 / -1).
 */
public class PriceFilter extends ScrollView {
    /**
     * Labels and their {from, to} bounds in NT$; -1 leaves that side open.
     */
    private static final String[] LABELS = new String[]{"全部價格", "500 元以下", "500 - 1,000 元", "1,000 - 2,000 元", "2,000 元以上"};
    private static final int[][] RANGES = new int[][]{{-1, -1}, {0, 500}, {500, 1000}, {1000, 2000}, {2000, -1}};

    private RadioGroup filterList = null;
    private Context context = null;
    private OnFilterChangedListener onFilterChangedListener = null;

    public PriceFilter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.filter_list, this);
        filterList = (RadioGroup) findViewById(R.id.filterList);
        updateUi();
    }

    public PriceFilter(Context context) {
        this(context, null);
    }

    public PriceFilter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void updateUi() {
        filterList.removeAllViews();
        for (int i = 0; i < LABELS.length; ++i) {
            RadioButton element = new RadioButton(context);
            // Ids equal positions, as in FilterList.
            element.setId(i);
            element.setButtonDrawable(null);
            element.setBackgroundResource(R.drawable.filter_bg);
            element.setText(LABELS[i]);
            element.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.filterText));
            element.setTextColor(getResources().getColorStateList(R.drawable.filter_text));
            element.setPadding(
                    (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10),
                    0,
                    (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10),
                    0
            );
            element.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // true when a range other than "all" is chosen.
                    if (onFilterChangedListener != null)
                        onFilterChangedListener.onFilterChanged(getSelectedIndex() > 0);
                }
            });
            filterList.addView(element);
        }
        filterList.check(0);
    }

    private int getSelectedIndex() {
        int id = filterList.getCheckedRadioButtonId();
        return filterList.indexOfChild(filterList.findViewById(id));
    }

    /**
     * Lower bound of the chosen range, -1 when open or nothing is chosen.
     */
    public int getPriceFrom() {
        int index = getSelectedIndex();
        return index < 0 ? -1 : RANGES[index][0];
    }

    /**
     * Upper bound of the chosen range, -1 when open or nothing is chosen.
     */
    public int getPriceTo() {
        int index = getSelectedIndex();
        return index < 0 ? -1 : RANGES[index][1];
    }

    public void setOnFilterChangedListener(OnFilterChangedListener onFilterChangedListener) {
        this.onFilterChangedListener = onFilterChangedListener;
    }
}
