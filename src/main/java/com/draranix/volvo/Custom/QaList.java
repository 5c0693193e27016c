package com.draranix.volvo.Custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.draranix.volvo.Global.T;

import java.util.ArrayList;

/**
 * Single-choice answer list of a questionnaire page, one row per option. A tap selects the row and
 * reports its index; setSelect restores a saved answer without reporting it.
 */
public class QaList extends RadioGroup {
    private Context context = null;
    private ArrayList<String> datas = new ArrayList<>();
    private OnSelectChangedListener onSelectChangedListener = null;

    public QaList(Context context) {
        this(context, null);
    }

    public QaList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDatas(ArrayList<String> datas) {
        this.datas = datas != null ? datas : new ArrayList<String>();
        updateUi();
    }

    private void updateUi() {
        removeAllViews();
        int padding = (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10);
        for (int i = 0; i < datas.size(); i++) {
            RadioButton element = new RadioButton(context);
            // Ids equal positions, so the checked id is the option index.
            element.setId(i);
            element.setText(datas.get(i));
            element.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.f);
            element.setTextColor(Color.parseColor("#033156"));
            element.setPadding(padding, padding, padding, padding);
            final int index = i;
            element.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSelectChangedListener != null) {
                        onSelectChangedListener.OnSelectChanged(index);
                    }
                }
            });
            addView(element, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Checks the option at position; an index outside the options clears the choice.
     */
    public void setSelect(int position) {
        if (position >= 0 && position < datas.size()) {
            check(position);
        } else {
            clearCheck();
        }
    }

    public void setOnSelectChangedListener(OnSelectChangedListener onSelectChangedListener) {
        this.onSelectChangedListener = onSelectChangedListener;
    }

    public interface OnSelectChangedListener {
        void OnSelectChanged(int selectedPosition);
    }
}
