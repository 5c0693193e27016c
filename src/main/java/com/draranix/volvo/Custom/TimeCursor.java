/*
 * Displays a date and time between "yesterday" and "tomorrow" controls that step it by one day.
 * Each step replaces the stored DateTime, refreshes the label through setLabel, then tells the
 * registered listener the new value. setDateTime called from outside updates the label the same
 * way but does not notify the listener. The value starts at the current moment when the view is
 * created.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draranix.volvo.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TimeCursor extends LinearLayout {
  private TextView yesterday = null;
  private TextView dateTimeLabel = null;
  private TextView tomorrow = null;
  private Context context = null;
  /**
   * Joda DateTime is immutable, so every change assigns a new instance rather than altering this
   * one.
   */
  private DateTime dateTime = new DateTime();
  private OnDateTimeChangedListener onDateTimeChangedListener = null;

  /**
   * Prints zero-padded year/month/day followed by 24-hour hour:minute, for example "yyyy/MM/dd
   * HH:mm" filled in as four-digit year, two-digit month, day, hour and minute.
   */
  public static final DateTimeFormatter dtf2 = DateTimeFormat.forPattern( "yyyy/MM/dd HH:mm");

  public TimeCursor( Context context) {
    this( context, null);
  }

  public TimeCursor( Context context, AttributeSet attrs) {
    this( context, attrs, -1);
  }

  public TimeCursor( Context context, AttributeSet attrs, int defStyleAttr) {
    super( context, attrs, defStyleAttr);

    this.context    = context;
    // Attaching the inflated layout to this view lets findViewById below find its children; the
    // layout must contain all three ids.
    inflate( context, R.layout.time_cursor, this);
    yesterday       = ( TextView) findViewById( R.id.yesterday);
    dateTimeLabel   = ( TextView) findViewById( R.id.dateTime);
    tomorrow        = ( TextView) findViewById( R.id.tomorrow);

    yesterday.setOnClickListener( new OnClickListener() {
      @Override
      public void onClick( View view) {
        // Adding -1 to the day-of-year field moves back exactly one day, keeping the time of day
        // and carrying into the previous year when needed.
        setDateTime( dateTime.dayOfYear().addToCopy( -1));

        if( onDateTimeChangedListener != null) {
          // The label is already updated before the listener sees the new value.
          onDateTimeChangedListener.OnChange( dateTime);
        }
      }
    });

    tomorrow.setOnClickListener( new OnClickListener() {
      @Override
      public void onClick( View view) {
        setDateTime( dateTime.dayOfYear().addToCopy( 1));

        if( onDateTimeChangedListener != null) {
          onDateTimeChangedListener.OnChange( dateTime);
        }
      }
    });

    // Without this the label would stay empty until the first step or setDateTime call.
    setLabel();
  }

  private void setLabel() {
    dateTimeLabel.setText( dtf2.print( dateTime));
  }

  public void setDateTime( DateTime dateTime) {
    this.dateTime = dateTime;
    setLabel();
  }

  /**
   * Replaces any previous listener; null stops notifications.
   */
  public void setOnDateTimeChangedListener( OnDateTimeChangedListener onDateTimeChangedListener) {
    this.onDateTimeChangedListener = onDateTimeChangedListener;
  }

  public interface OnDateTimeChangedListener {
    void OnChange( DateTime dateTime);
  }
}
