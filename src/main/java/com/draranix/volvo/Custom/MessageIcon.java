/*
 * An envelope icon with a numeric badge anchored at its top-right. The icon sits inside equal
 * margins so the badge can overlap its corner. setBadgeNumber shows the badge only for positive
 * counts.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

public class MessageIcon extends FrameLayout {
  private ImageView icon = null;
  private TextView badge = null;
  private int badgeNumber = -1;
  private Context context = null;

  public MessageIcon(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    icon = new ImageView(context);
    badge = new TextView(context);

    icon.setImageResource(R.drawable.message);
    badge.setBackgroundResource(R.drawable.badge_bg);

    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // The 7.3335 dp margin on every side leaves the room the badge overlaps into.
    params.setMargins(
      (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 7.3335f),
      (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 7.3335f),
      (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 7.3335f),
      (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 7.3335f)
    );
    icon.setLayoutParams(params);

    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // Only a horizontal gravity is given, so FrameLayout places the badge at the top edge by
    // default.
    params.gravity = Gravity.RIGHT;
    badge.setLayoutParams(params);
    badge.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    // getDimension already returns pixels, so the size is set in PX units to avoid scaling it a
    // second time.
    badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.badgeSize));
    badge.setTypeface(null, Typeface.BOLD);

    addView(icon);
    addView(badge);

    setBadgeNumber(0);
  }

  public MessageIcon(Context context) {
    this(context, null);
  }

  public MessageIcon(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  /**
   * Zero or any negative value hides the badge and clears its text. A positive value shows it as
   * is, so 5 shows "5" with no upper cap.
   */
  public void setBadgeNumber(int badgeNumber) {
    this.badgeNumber = badgeNumber;

    if (badgeNumber <= 0) {
      badge.setVisibility(GONE);
      badge.setText(null);
    }
    else {
      badge.setVisibility(VISIBLE);
      badge.setText(String.valueOf(badgeNumber));
    }
  }
}
