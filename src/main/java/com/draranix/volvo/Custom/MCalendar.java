/*
 * Shows one month as a grid of date cells, taken from the m_calendar layout; the layout's first
 * table row is the weekday header. setMonth fills the cells for the month in month, colouring each
 * one as selected, available or unavailable, and tags each real day with its DateTime. Tapping a
 * tagged cell stores it as selectedDate, redraws the grid and tells the listener. setAvailableDays
 * supplies the bookable days and redraws. setDealerId and the prev/next buttons start
 * FetchAvailableDays when a dealer id is set, and prev/next also shift month. onMeasure keeps the
 * cells square at one seventh of the usable width.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.draranix.volvo.Api.Dealer.FetchAvailableDays;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MCalendar extends LinearLayout {
  private final static String NORMAL_COLOR = "#0562AF";
  private final static String DISABLE_COLOR = "#888888";
  private final static String SELECTED_COLOR = "#FFFFFF";

  /**
   * Prints the month number without padding, then 月., then the four-digit year.
   */
  private final static DateTimeFormatter FMT = DateTimeFormat.forPattern("M月.yyyy");
  private final static DateTimeFormatter DATE_FMT = DateTimeFormat.forPattern("yyyy/MM/dd");
  private final static DateTimeFormatter TIME_FMT = DateTimeFormat.forPattern("HH:mm");

  private int measuredWidth = 0;

  private ImageView prev = null;
  private TextView yearWithMonth = null;
  private ImageView next = null;
  private TableLayout dateWithHeader = null;

  private ArrayList<TextView> dates = null;
  private Context context = null;

  private String dealerId = null;

  private DateTime month = null;
  private ArrayList<DateTime> availableDays = null;
  private DateTime selectedDate = null;
  private OnDateChangeListener onDateChangeListener = null;


  public MCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    month = new DateTime();
    availableDays = new ArrayList<>();
    selectedDate = new DateTime();
    dates = new ArrayList<>();

    this.context = context;

    inflate(context, R.layout.m_calendar, this);

    prev = findViewById(R.id.prev);
    yearWithMonth = findViewById(R.id.yearWithMonth);
    next = findViewById(R.id.next);
    dateWithHeader = findViewById(R.id.dateWithHeader);

    initial();
    setListeners();
  }

  public MCalendar(Context context) {
    this(context, null);
  }

  public MCalendar(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    measuredWidth = getMeasuredWidth();

    L.d(String.valueOf(measuredWidth));


    // The grid loses 10 dp of padding on each side before being split into 7 columns. For example,
    // 720 px wide at 2x density: 720 − 2 × 20 = 680, and 680 / 7 = 97 px per square cell (integer
    // division).
    int cellSize = measuredWidth - ((int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10) * 2);
    cellSize = cellSize / 7;
    TableRow.LayoutParams params = new TableRow.LayoutParams(cellSize, cellSize);

    for (int a = 0; a < dates.size(); a++) {
      dates.get(a).setLayoutParams(params);
    }
  }

  /**
   * Asks for availability right away; an empty id sends no request.
   */
  public void setDealerId(String dealerId) {
    this.dealerId = dealerId;
    callApi();
  }

  /**
   * A null list becomes empty, so isAvailable finds nothing and every day that is not selected is
   * drawn in the disabled colour.
   */
  public void setAvailableDays(ArrayList<DateTime> availableDays) {
    this.availableDays = availableDays;
    if (this.availableDays == null) {
      this.availableDays = new ArrayList<>();
    }

    setMonth();
  }

  /**
   * Joda weekdays run 1 = Monday to 7 = Sunday; modulo 7 Sunday becomes 0, the header's first
   * column. Cell a is filled once a >= startWeekday, so a month starting Monday leaves cell 0 blank
   * and one starting Sunday leaves none. Cells past the month's last day stay blank.
   */
  private void setMonth() {
    //set date
    DateTime tmp = month.dayOfMonth().withMinimumValue().withTimeAtStartOfDay();
    int startWeekday = tmp.getDayOfWeek() % 7;
    // This is the number of days in the shown month, for example 30 for April; later cells stay
    // blank.
    int maxDate = tmp.dayOfMonth().getMaximumValue();
    int date = 1;
    for (int a = 0; a < dates.size(); a++) {
      TextView current = dates.get(a);

      if (a >= startWeekday && date <= maxDate) {
        // Takes a copy of month with the day set; date is then incremented, so the cell's text
        // shows date − 1. The DateTime tag is what the click handler reads back.
        tmp = month.dayOfMonth().setCopy(date++);
        current.setTag(tmp);
        current.setText(String.valueOf(date - 1));

        // Compares days by year and day of year, ignoring the time. The selected day is drawn
        // white on the selected background even if it cannot be booked; in that case a short toast
        // appears each time the grid is redrawn while that day is in view.
        if (tmp.year().get() == selectedDate.year().get() && tmp.dayOfYear().get() == selectedDate.dayOfYear().get()) {
          current.setTextColor(Color.parseColor(SELECTED_COLOR));
          current.setBackgroundResource(R.drawable.calendar_selected_bg);

          if (!isAvailable(tmp)) {
            Toast.makeText(context, "此日期無法預約", Toast.LENGTH_SHORT).show();
          }
        }
        else {
          if (!isAvailable(tmp)) {
            current.setTextColor(Color.parseColor(DISABLE_COLOR));
          }
          else {
            current.setTextColor(Color.parseColor(NORMAL_COLOR));
          }
          current.setBackgroundResource(R.drawable.calendar_date_bg);
        }
      }
      else {
        // Blank cells lose their tag, so the click handler ignores them.
        current.setTag(null);
        current.setText(null);
        current.setBackgroundResource(R.drawable.calendar_date_bg);
      }
    }

    yearWithMonth.setText(FMT.print(month));
  }

  /**
   * Collects the date cells row by row, after the header row. Their order in dates follows the
   * grid, which is what setMonth's cell index relies on. The call to callApi at the end sends
   * nothing at construction, because dealerId is still null then.
   */
  private void initial() {
    changeTouchableAreaOfView(prev, (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10));
    changeTouchableAreaOfView(next, (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10));

    dates = new ArrayList<>();

    for (int a = 0; a < dateWithHeader.getChildCount(); a++) {
      // the first row is the weekday header
      if (a == 0) {
        continue;
      }

      TableRow row = (TableRow) dateWithHeader.getChildAt(a);
      for (int b = 0; b < row.getChildCount(); b++) {
        TextView date = (TextView) row.getChildAt(b);
        date.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            // Only cells that hold a DateTime tag, meaning real days of the shown month, respond
            // to taps.
            if (v.getTag() != null && (v.getTag() instanceof DateTime)) {
              DateTime tmp = (DateTime) v.getTag();
              selectedDate = tmp;
              setMonth();

              if (onDateChangeListener != null) {
                onDateChangeListener.OnDateChange(selectedDate);
              }
            }
          }
        });
        dates.add(date);
      }
    }

    callApi();
  }

  private void callApi() {
    if (!T.isNullOrEmpty(dealerId)) {
      new FetchAvailableDays().execute(dealerId);
    }
  }

  private void setListeners() {
    prev.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Joda shortens the day when the target month is shorter, so the 31st moved back to a
        // 30-day month becomes the 30th.
        month = month.minusMonths(1);
        callApi();
      }
    });

    next.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        month = month.plusMonths(1);
        callApi();
      }
    });
  }

  /**
   * Posted so the hit rect is read after layout has placed the view. The rect grows by space on
   * every side. A view holds only one TouchDelegate, so each call replaces any delegate the parent
   * already has.
   */
  private void changeTouchableAreaOfView(final View view, final int space) {
    final View parent = (View) view.getParent();
    parent.post(new Runnable() {
      @Override
      public void run() {
        Rect bounds = new Rect();
        view.getHitRect(bounds);

        bounds.top -= space;
        bounds.bottom += space;
        bounds.left -= space;
        bounds.right += space;

        TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
        parent.setTouchDelegate(touchDelegate);
      }
    });
  }

  /**
   * A linear scan that matches on year and day of year, so the time of day in either DateTime does
   * not matter.
   */
  private boolean isAvailable(DateTime dateTime) {
    boolean isAvailable = false;
    for (int a = 0; a < availableDays.size(); a++) {
      DateTime tmp = availableDays.get(a);
      if (dateTime.year().get() == tmp.year().get() && dateTime.dayOfYear().get() == tmp.dayOfYear().get()) {
        isAvailable = true;
      }
    }

    return isAvailable;
  }

  public DateTime getSelectedDate() {
    return selectedDate;
  }

  public void setOnDateChangeListener(OnDateChangeListener onDateChangeListener) {
    this.onDateChangeListener = onDateChangeListener;
  }

  public interface OnDateChangeListener {
    public void OnDateChange(DateTime dateTime);
  }
}
