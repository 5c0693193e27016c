/*
 * Shows a road as one horizontal row: a fixed-size icon on the left and a white, centred name
 * label filling the rest of the width. The constructor builds both child views once, and setRoad
 * later fills them, loading the icon image through Glide from a URL. All constructors funnel into
 * the three-argument one, passing -1 as the default style attribute.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

public class Ramp extends LinearLayout {
  private ImageView roadIcon  = null;
  private TextView  nameLabel = null;
  /**
   * Kept so setRoad can start a Glide request tied to the same context the view was built with.
   */
  private Context   context   = null;

  private static final int    NAME_SIZE  = 20;
  private static final String NAME_COLOR = "#FFFFFF";

  public Ramp( Context context) {
    this( context, null);
  }

  public Ramp( Context context, AttributeSet attrs) {
    this( context, attrs, -1);
  }

  public Ramp( Context context, AttributeSet attrs, int defStyleAttr) {
    super( context, attrs, defStyleAttr);

    this.context = context;
    this.setOrientation( LinearLayout.HORIZONTAL);
    this.setGravity( Gravity.CENTER_VERTICAL);
    this.setBackgroundResource( R.drawable.ramp_bg);

    roadIcon    = new ImageView( context);
    nameLabel   = new TextView( context);
    // The icon's width and height are the two T.applyDimension results truncated to int, so any
    // fraction is dropped rather than rounded.
    LayoutParams iconParams = new LayoutParams( ( int) T.applyDimension( context, TypedValue.COMPLEX_UNIT_DIP, 25.333f), ( int) T.applyDimension( context, TypedValue.COMPLEX_UNIT_DIP, 24.666f));
    // Width 0 with weight 1 gives the label all horizontal space left after the icon, so the
    // centred name sits in that remaining space.
    LayoutParams labelParams = new LayoutParams( 0, LayoutParams.WRAP_CONTENT);
    labelParams.weight = 1;
    roadIcon.setLayoutParams( iconParams);
    nameLabel.setLayoutParams( labelParams);
    nameLabel.setGravity( Gravity.CENTER);
    nameLabel.setTextSize( TypedValue.COMPLEX_UNIT_SP, NAME_SIZE);
    nameLabel.setTextColor( Color.parseColor( NAME_COLOR));

    // Adding the icon first places it to the left of the label.
    this.addView( roadIcon);
    this.addView( nameLabel);
  }

  public void setRoad( String iconURL, String name) {
    // The image loads asynchronously; hw1 shows until it arrives and stays if loading fails, while
    // the name below is set at once.
    GlideApp.with( context).
            load( iconURL).
            placeholder( R.drawable.hw1).
            error( R.drawable.hw1).
    into( roadIcon);
    nameLabel.setText( name);
  }
}
