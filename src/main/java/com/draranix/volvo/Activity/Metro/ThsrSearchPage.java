/*
 * Lets the user pick a start station, an end station and a departure date-time, then opens
 * ThsrPage with those choices. Station names come from thsrStations, which starts empty and is
 * replaced through updateThsrStations. A FetchThsrStations task is started in initial, and a
 * FetchThsrStationsReceiver holding a back-reference to this page is registered in onCreate and
 * detached in onDestroy. Chosen stations are kept as indexes into thsrStations, with -1 meaning
 * none, and the picker dialogs and the swap button translate between those indexes and the labels
 * shown.
 */
package com.draranix.volvo.Activity.Metro;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Api.FetchThsrStations;
import com.draranix.volvo.Entity.ThsrStation;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchThsrStationsReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class ThsrSearchPage
        extends BaseActivity {
    private LinearLayout startStationContainer = null;
    private TextView startStationTitle = null;
    private TextView startStationInput = null;
    private LinearLayout endStationContainer = null;
    private TextView endStationTitle = null;
    private TextView endStationInput = null;
    private LinearLayout dateTimeContainer = null;
    private TextView dateTimeTitle = null;
    private TextView dateTimeInput = null;
    private ImageView exchange = null;
    private TextView searchBtn = null;

    /**
     * Index into thsrStations of the chosen start station, or -1 when none is chosen; selectEnd
     * follows the same convention.
     */
    private int selectStart = -1;
    private int selectEnd = -1;
    /**
     * Starts at the moment the page is created and changes only through the date and time dialogs,
     * which set fields down to the minute, so seconds and milliseconds keep their creation-time
     * values.
     */
    private DateTime dateTime = new DateTime();
    private ArrayList<ThsrStation> thsrStations = new ArrayList<>();

    private FetchThsrStationsReceiver fetchThsrStationsReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thsr_search_page);
        // findViews must run first, because initial and setListeners both use the view fields it
        // fills.
        findViews();
        initial();
        setListeners();
        
        // The receiver gets this page as a back-reference and listens for the
        // VVReceiver.NAME_FILTER action.
        fetchThsrStationsReceiver = new FetchThsrStationsReceiver();
        fetchThsrStationsReceiver.thsrSearchPage = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchThsrStationsReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The back-reference is cleared before unregistering so the receiver keeps no pointer to
        // the destroyed page, and any exception from unregisterReceiver is caught and printed so
        // teardown still completes.
        try {
            if (fetchThsrStationsReceiver != null) {
                fetchThsrStationsReceiver.thsrSearchPage = null;
                unregisterReceiver(fetchThsrStationsReceiver);
                fetchThsrStationsReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        startStationContainer = findViewById(R.id.startStation);
        // Each of the three containers holds its own title and input views, so those are looked up
        // inside the container rather than on the whole page.
        startStationTitle = startStationContainer.findViewById(R.id.title);
        startStationInput = startStationContainer.findViewById(R.id.input);
        endStationContainer = findViewById(R.id.endStation);
        endStationTitle = endStationContainer.findViewById(R.id.title);
        endStationInput = endStationContainer.findViewById(R.id.input);
        dateTimeContainer = findViewById(R.id.dateTime);
        dateTimeTitle = dateTimeContainer.findViewById(R.id.title);
        dateTimeInput = dateTimeContainer.findViewById(R.id.input);
        exchange = findViewById(R.id.exchange);
        searchBtn = findViewById(R.id.searchBtn);
    }

    @Override
    protected void initial() {
        super.initial();
        setNavBackBtn();
        setNavTitle("高鐵時刻表");
        startStationTitle.setText("起站");
        startStationInput.setText("選擇站點");
        endStationTitle.setText("迄站");
        endStationInput.setText("選擇站點");
        dateTimeTitle.setText("時間");
        dateTimeInput.setText(C.dtf2.print(dateTime));
        // Until updateThsrStations supplies stations, thsrStations is empty and the pickers offer
        // only the placeholder row.
        new FetchThsrStations().execute();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        startStationInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0 is the placeholder header, so row which maps to station which - 1: with
                // stations [A, B, C], tapping B gives which = 2 and selectStart = 1, while tapping
                // the header gives -1 and clears the choice.
                final String[] items = toArray(thsrStations, "選擇站點");
                listDialog(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startStationInput.setText(items[which]);
                        selectStart = which - 1;
                    }
                });
            }
        });
        endStationInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same row-to-index mapping as the start picker, stored in selectEnd.
                final String[] items = toArray(thsrStations, "選擇站點");
                listDialog(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        endStationInput.setText(items[which]);
                        selectEnd = which - 1;
                    }
                });
            }
        });
        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the two indexes and redraws both labels from the list, showing the
                // placeholder for a side that was unset.
                int temp = selectStart;
                selectStart = selectEnd;
                selectEnd = temp;

                if (selectStart == -1) {
                    startStationInput.setText("選擇站點");
                } else {
                    startStationInput.setText(thsrStations.get(selectStart).stationName);
                }
                if (selectEnd == -1) {
                    endStationInput.setText("選擇站點");
                } else {
                    endStationInput.setText(thsrStations.get(selectEnd).stationName);
                }
            }
        });
        dateTimeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(
                        activity,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                // DatePickerDialog counts months from 0 while Joda counts from 1,
                                // so picker month 2 (March) becomes 3; the dialog is opened with
                                // getMonthOfYear() - 1 for the same reason.
                                dateTime = dateTime.year().setCopy(year);
                                dateTime = dateTime.monthOfYear().setCopy(month + 1);
                                dateTime = dateTime.dayOfMonth().setCopy(day);
                                dateTimeInput.setText(C.dtf2.print(dateTime));

                                // Once a date is set, a 24-hour time dialog opens prefilled with
                                // the current hour and minute; cancelling it keeps the new date
                                // with the old time.
                                new TimePickerDialog(
                                        activity,
                                        new TimePickerDialog.OnTimeSetListener() {
                                            @Override
                                            public void onTimeSet(TimePicker view, int hour, int minute) {
                                                dateTime = dateTime.hourOfDay().setCopy(hour);
                                                dateTime = dateTime.minuteOfHour().setCopy(minute);
                                                dateTimeInput.setText(C.dtf2.print(dateTime));
                                            }
                                        },
                                        dateTime.getHourOfDay(),
                                        dateTime.getMinuteOfHour(),
                                        true
                                ).show();
                            }
                        },
                        dateTime.getYear(),
                        dateTime.getMonthOfYear() - 1,
                        dateTime.getDayOfMonth()
                ).show();
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both stations must be chosen, otherwise only a toast is shown.
                if (selectStart == -1 || selectEnd == -1) {
                    Toast.makeText(activity, "請選擇站點", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(activity, ThsrPage.class);
                    // Stations travel as Parcelable extras and the date-time as an ISO 8601 string
                    // with milliseconds and offset, which Joda's DateTime constructor can parse
                    // back.
                    intent.putExtra("SELECT_START", (Parcelable) thsrStations.get(selectStart));
                    intent.putExtra("SELECT_END", (Parcelable) thsrStations.get(selectEnd));
                    intent.putExtra("DATE_TIME", dateTime.toString(ISODateTimeFormat.dateTime()));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Page Action
     */
    public void updateThsrStations(ArrayList<ThsrStation> stations) {
        // Replaces the list by reference without resetting selectStart or selectEnd; the next
        // picker opening builds its rows from the new list.
        thsrStations = stations;
    }

    /*************************************************
     * Tools
     *************************************************/

    private String[] toArray(ArrayList<?> array, String header) {
        // The array holds one more slot than the list, or just 1 for a null list, and element i -
        // 1 fills slot i with its station name.
        int size = 1;
        if (array != null) {
            size += array.size();
        }

        final String[] items = new String[size];
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                items[i] = header;
            } else {
                if (array.get(i - 1) instanceof ThsrStation) {
                    items[i] = ((ThsrStation) array.get(i - 1)).stationName;
                }
            }
        }
        return items;
    }

    private void listDialog(final String[] items, DialogInterface.OnClickListener onClickListener) {
        // The listener receives the tapped row index, which the callers shift by one to skip the
        // header.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setItems(items, onClickListener);
        dialog.show();
    }
}
