/*
 * Scrollable single-choice filter. setDatas turns a list of City or Subject entries into
 * RadioButtons inside the filter_list RadioGroup, with the first one checked. Each click tells
 * OnFilterChangedListener whether an entry other than the first is now selected. getSelected maps
 * the checked button back to its data item by child position.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.draranix.volvo.Custom.InterFaces.OnFilterChangedListener;
import com.draranix.volvo.Entity.VzTaiwan.City;
import com.draranix.volvo.Entity.VzTaiwan.Subject;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

import java.util.ArrayList;

public class FilterList extends ScrollView {
    private RadioGroup filterList = null;
    /**
     * The element type is left open; only City and Subject entries get a label text, and any other
     * entry gets null.
     */
    private ArrayList<?> datas = null;
    private Context context = null;
    private OnFilterChangedListener onFilterChangedListener = null;
    public FilterList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.filter_list, this);
        filterList = (RadioGroup) findViewById(R.id.filterList);
    }

    public FilterList(Context context){
        this(context, null);
    }

    public FilterList(Context context, AttributeSet attrs){
        this(context, attrs, -1);
    }

    public void setDatas(ArrayList<?> datas){
        this.datas = datas;
        updateUi();
    }

    /**
     * Expects datas to be non-null, since the list is read without a check. Every call clears and
     * rebuilds all buttons, so the selection goes back to the first entry.
     */
    private void updateUi(){
        filterList.removeAllViews();
        String name = null;
        RadioButton element = null;
        for(int i = 0; i < datas.size(); ++i){
            if(datas.get(i) instanceof City) {
                name = ((City) datas.get(i)).name;
            }else if(datas.get(i) instanceof Subject){
                name = ((Subject) datas.get(i)).name;
            }else{
                name = null;
            }
            element = new RadioButton(context);
            if(i == 0) element.setChecked(true);
            // Ids are the positions 0..n-1. The lookups below map the checked button back through
            // indexOfChild, so child position and data index stay aligned.
            element.setId(i);
            // A null button drawable removes the radio circle, so only the filter_bg background
            // and the filter_text colours are drawn.
            element.setButtonDrawable(null);
            element.setBackgroundResource(R.drawable.filter_bg);
            element.setText(name);
            element.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.filterText));
            element.setTextColor(getResources().getColorStateList(R.drawable.filter_text));
            element.setPadding(
                    (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10),
                    (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 0),
                    (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10),
                    (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 0)
            );
            element.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When onClick runs, the button has already checked itself, so this reads the
                    // new selection. It reports false when the first entry is chosen and true for
                    // any other; index 2 gives true.
                    int id = filterList.getCheckedRadioButtonId();
                    RadioButton radioButton = (RadioButton) filterList.findViewById(id);
                    int index = filterList.indexOfChild(radioButton);
                    if(onFilterChangedListener != null)
                        onFilterChangedListener.onFilterChanged(index > 0);
                }
            });
            filterList.addView(element);
        }
    }

    /**
     * Returns null when there is no data or no button is checked, because indexOfChild gives -1
     * for the null view. Otherwise it returns the data item at the checked button's position.
     */
    public Object getSelected(){
        if(datas == null) return null;
        int id = filterList.getCheckedRadioButtonId();
        RadioButton radioButton = (RadioButton) filterList.findViewById(id);
        int index = filterList.indexOfChild(radioButton);
        if(index < 0) return null;
        return datas.get(index);
    }

    public void setOnFilterChangedListener(OnFilterChangedListener onFilterChangedListener){
        this.onFilterChangedListener = onFilterChangedListener;
    }
}
