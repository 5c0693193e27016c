/*
 * A tab made of an icon, a title and a triangle marker, taken from the m_tab layout. The selected
 * state is copied to all three children so each can change look, and it is read back from the
 * icon.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draranix.volvo.R;

public class MTab extends LinearLayout {
  private ImageView tabIcon = null;
  private TextView tabText = null;
  private ImageView tabTriangle = null;


  public MTab(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    inflate(context, R.layout.m_tab, this);

    tabIcon = findViewById(R.id.tabIcon);
    tabText = findViewById(R.id.tabText);
    tabTriangle = findViewById(R.id.tabTriangle);
  }

  public MTab(Context context) {
    this(context, null);
  }

  public MTab(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  /**
   * An icon id of -1 clears the icon instead of loading a resource.
   */
  public void setTab(int iconResId, String title) {
    if (iconResId != -1) {
      tabIcon.setImageResource(iconResId);
    }
    else {
      tabIcon.setImageDrawable(null);
    }
    tabText.setText(title);
  }

  /**
   * The state goes only to the children, not to this layout itself, which is why isSelected reads
   * it from the icon.
   */
  @Override
  public void setSelected(boolean selected) {
    tabIcon.setSelected(selected);
    tabText.setSelected(selected);
    tabTriangle.setSelected(selected);
  }

  @Override
  public boolean isSelected() {
    return tabIcon.isSelected();
  }

  public void setBackground(int resId) {
    setBackgroundResource(resId);
  }
}
