/*
 * A spinner of Machanic names whose first entry is always a placeholder. The inner adapter reads
 * the machanics field directly, so setDatas plus notifyDataSetChanged is all that is needed to
 * change the list. Each row is a new centered TextView, with different background and text colour
 * resources for the closed spinner and the drop-down.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.draranix.volvo.Entity.Machanic;
import com.draranix.volvo.R;

import java.util.ArrayList;

public class MachanicSpinner extends AppCompatSpinner {
  private int measuredWidth = 0;
  private Context context = null;

  private MachanicSpinnerAdapter machanicSpinnerAdapter = null;
  private ArrayList<Machanic> machanics = null;

  public MachanicSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    this.context = context;

    machanicSpinnerAdapter = new MachanicSpinnerAdapter();
    setAdapter(machanicSpinnerAdapter);
  }

  public MachanicSpinner(Context context) {
    this(context, null);
  }

  public MachanicSpinner(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  /**
   * The list passed in is kept and changed in place: the placeholder is inserted at index 0 of the
   * caller's list. Passing the same list twice gives two placeholders, and a null list ends up
   * holding only the placeholder.
   */
  public void setDatas(ArrayList<Machanic> machanics) {
    this.machanics = machanics;

    if (this.machanics == null) {
      this.machanics = new ArrayList<>();
    }
    this.machanics.add(0, new Machanic(null, "- 不指定 -"));

    machanicSpinnerAdapter.notifyDataSetChanged();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    measuredWidth = getMeasuredWidth();
  }

  private class MachanicSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    @Override
    public int getCount() {
      // Before setDatas runs, the spinner has no entries.
      return machanics != null ? machanics.size() : 0;
    }

    @Override
    public Object getItem(int position) {
      return machanics != null ? machanics.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
      TextView mView = new TextView(context);
      mView.setBackgroundResource(R.drawable.spinner_drop_down2);
      mView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

      mView.setText(machanics.get(position).name);

      // From API 23 the colour lookup uses the overload that takes a theme (null here); older
      // versions use the one-argument call.
      if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
        mView.setTextColor(context.getResources().getColor(R.color.spinnerDropText2, null));
      }
      else{
        mView.setTextColor(context.getResources().getColor(R.color.spinnerDropText2));
      }

      return mView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      TextView mView = new TextView(context);
      mView.setBackgroundResource(R.drawable.spinner_bg2);
      mView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

      mView.setText(machanics.get(position).name);

      if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
        mView.setTextColor(context.getResources().getColor(R.color.spinnerText2, null));
      }
      else{
        mView.setTextColor(context.getResources().getColor(R.color.spinnerText2));
      }

      return mView;
    }
  }
}
