/*
 * Shows a title over a grid of time checkboxes, two per row, built from a list of DateTime values.
 * Each call to setDatas rebuilds the grid and hands back the checkboxes in input order. The group
 * adds no check listeners, so any one-at-a-time rule has to be enforced by the caller through that
 * list.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

//自訂的單選，選多個時間預約用的
public class TimeRadioGroup extends LinearLayout {

    /**
     * H:mm prints a 24-hour time without a leading zero on the hour, for example 9:05 or 14:30.
     */
    private static final DateTimeFormatter TIME_FMT = DateTimeFormat.forPattern("H:mm");

    private LinearLayout content = null;

    private TextView title = null;

    private Context context = null;

    private ArrayList<DateTime> availableTimes = new ArrayList<>();

    public TimeRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        setBackgroundResource(R.drawable.time_radio_group_bg);
        setOrientation(VERTICAL);

        //設定標題
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.appointmentTimeTitle));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            title.setTextColor(context.getResources().getColor(R.color.appointmentTimeTitle, null));
        else
            title.setTextColor(context.getResources().getColor(R.color.appointmentTimeTitle));

        //設定所有內容
        content = new LinearLayout(context);
        content.setOrientation(VERTICAL);

        addView(title);
        addView(content);

    }

    public TimeRadioGroup(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TimeRadioGroup(Context context) {
        this(context, null);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    //塞過來的參數是一天可選時間的List
    //回傳所有時間微元素，所有該時間微元素的Tag為其代表的時間
    public ArrayList<CheckBox> setDatas(ArrayList<DateTime> data) {

        // Clearing first means each call fully replaces the earlier grid, and a null list leaves
        // the grid empty and returns an empty list.
        content.removeAllViews();
        if(data == null)
            return new ArrayList<>();

        LinearLayout row;
        FrameLayout col;
        CheckBox time;
        ArrayList<CheckBox> times = new ArrayList<>();
        LayoutParams childParams;


        // Steps by two so each row takes data[i] and data[i + 1]. For example, five times give
        // three rows, the last with only its left cell filled, and a returned list of five.
        for (int i = 0; i < data.size(); i += 2) {

            //設定每一行的容器
            row = new LinearLayout(context);
            childParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            childParams.topMargin = (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10f);
            row.setLayoutParams(childParams);
            row.setOrientation(HORIZONTAL);
            content.addView(row);

            col = new FrameLayout(context);

            //每一行平均分割為2欄
            childParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            childParams.weight = 1.0f;
            col.setLayoutParams(childParams);

            row.addView(col);

            // Both cells share childParams with weight 1, so the two columns are the same width.
            col = new FrameLayout(context);
            col.setLayoutParams(childParams);
            row.addView(col);

            //設定單一時間微元素
            //取得包著的容器
            col = (FrameLayout) inflate(context, R.layout.m_checkbox, (ViewGroup) row.getChildAt(0));
            //取得容器裡的單一時間微元素
            time = (CheckBox) col.getChildAt(0);
            // View.inflate with a parent attaches the layout to that cell and returns the cell
            // itself. Child 0 read just above is therefore the newly inflated CheckBox, which
            // holds only because the cell was empty before.
            time.setText(TIME_FMT.print(data.get(i)));
            // The DateTime itself is the tag, so callers get the chosen time back from a checked
            // box without parsing its text.
            time.setTag(data.get(i));
            times.add(time);

            //設定同一行的第二個，奇數個時最後一行沒有
            if (i + 1 < data.size()) {

                col = (FrameLayout) inflate(context, R.layout.m_checkbox, (ViewGroup) row.getChildAt(1));
                time = (CheckBox) col.getChildAt(0);
                time.setText(TIME_FMT.print(data.get(i + 1)));
                time.setTag(data.get(i + 1));
                times.add(time);

            }

        }

        return times;
    }

}
