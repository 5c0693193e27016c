/*
 * Runs the railway timetable search screen, which collects a start station, an end station, a
 * date-time and a train type, then opens TraPage with them. On creation it starts fetches for
 * regions and train types, and registers three broadcast receivers that each hold a reference back
 * to this page. Station lists are fetched per region after the user picks one, and updateStations
 * turns the result into a picker. While a region or station list is pending, every input is
 * disabled. setBtnsEnabled re-enables them when a choice is made, a dialog is cancelled or
 * fetchStationsFailed is called.
 */
package com.draranix.volvo.Activity.Metro;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Api.FetchTraCities;
import com.draranix.volvo.Api.FetchTraStations;
import com.draranix.volvo.Api.FetchTraTypes;
import com.draranix.volvo.Entity.TraCity;
import com.draranix.volvo.Entity.TraStation;
import com.draranix.volvo.Entity.TraType;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchTraCitiesReceiver;
import com.draranix.volvo.Receiver.FetchTraStationsReceiver;
import com.draranix.volvo.Receiver.FetchTraTypesReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class TraSearchPage extends BaseActivity {

    private LinearLayout startStationContainer = null;
    private TextView startStationTitle = null;
    private TextView startStationInput = null;

    private LinearLayout endStationContainer = null;
    private TextView endStationTitle = null;
    private TextView endStationInput = null;

    private LinearLayout dateTimeContainer = null;
    private TextView dateTimeTitle = null;
    private TextView dateTimeInput = null;

    private LinearLayout modelContainer = null;
    private TextView modelTitle = null;
    private TextView modelInput = null;

    private ImageView exchange = null;
    private TextView searchBtn = null;

    /**
     * Both stations stay null until picked from a list. The search button refuses to proceed while
     * either is null.
     */
    private TraStation startStation = null;
    private TraStation endStation = null;
    /**
     * Starts at the current date and time, and the pickers edit it field by field.
     */
    private DateTime dateTime = new DateTime();
    /**
     * Holds an index into traTypes. -1 means no type is known yet, and the search is blocked until
     * updateTypes or the type picker sets it.
     */
    private int selectType = -1;

    /**
     * Empty until updateCities replaces it. With an empty list the region picker shows only its
     * prompt entry.
     */
    private ArrayList<TraCity> traCities = new ArrayList<>();
    private ArrayList<TraType> traTypes = new ArrayList<>();

    private FetchTraStationsReceiver fetchTraStationsReceiver = null;
    private FetchTraCitiesReceiver fetchTraCitiesReceiver = null;
    private FetchTraTypesReceiver fetchTraTypesReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tra_search_page);

        findViews();
        initial();
        setListeners();

        // All three receivers listen for the same action, so each is delivered every broadcast
        // with that action. The back-reference is set before registering.
        fetchTraStationsReceiver = new FetchTraStationsReceiver();
        fetchTraStationsReceiver.traSearchPage = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchTraStationsReceiver, filter);

        fetchTraCitiesReceiver = new FetchTraCitiesReceiver();
        fetchTraCitiesReceiver.traSearchPage = this;
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchTraCitiesReceiver, filter2);

        fetchTraTypesReceiver = new FetchTraTypesReceiver();
        fetchTraTypesReceiver.traSearchPage = this;
        IntentFilter filter3 = new IntentFilter();
        filter3.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchTraTypesReceiver, filter3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each receiver is released in its own try block, so a failure unregistering one does not
        // skip the rest. Clearing the back-reference first stops the receiver from touching this
        // page afterwards.
        try {
            if (fetchTraStationsReceiver != null) {
                fetchTraStationsReceiver.traSearchPage = null;
                unregisterReceiver(fetchTraStationsReceiver);
                fetchTraStationsReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (fetchTraCitiesReceiver != null) {
                fetchTraCitiesReceiver.traSearchPage = null;
                unregisterReceiver(fetchTraCitiesReceiver);
                fetchTraCitiesReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (fetchTraTypesReceiver != null) {
                fetchTraTypesReceiver.traSearchPage = null;
                unregisterReceiver(fetchTraTypesReceiver);
                fetchTraTypesReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();

        // All four rows reuse the ids title and input, so those views must be looked up inside
        // their own container rather than on the whole activity.
        startStationContainer = findViewById(R.id.startStation);
        startStationTitle = startStationContainer.findViewById(R.id.title);
        startStationInput = startStationContainer.findViewById(R.id.input);

        endStationContainer = findViewById(R.id.endStation);
        endStationTitle = endStationContainer.findViewById(R.id.title);
        endStationInput = endStationContainer.findViewById(R.id.input);

        dateTimeContainer = findViewById(R.id.dateTime);
        dateTimeTitle = dateTimeContainer.findViewById(R.id.title);
        dateTimeInput = dateTimeContainer.findViewById(R.id.input);

        modelContainer = findViewById(R.id.model);
        modelTitle = modelContainer.findViewById(R.id.title);
        modelInput = modelContainer.findViewById(R.id.input);

        exchange = findViewById(R.id.exchange);
        searchBtn = findViewById(R.id.searchBtn);
    }

    @Override
    protected void initial() {
        super.initial();
        setNavBackBtn();
        setNavTitle("台鐵時刻表");

        startStationTitle.setText("起站");
        startStationInput.setText("選擇站點");

        endStationTitle.setText("迄站");
        endStationInput.setText("選擇站點");

        dateTimeTitle.setText("時間");
        // Shows the initial dateTime in the app's shared display format.
        dateTimeInput.setText(C.dtf2.print(dateTime));

        modelTitle.setText("車種");
        modelInput.setText("所有車種");

        // Both fetches run asynchronously. The region and type lists stay empty until their
        // results are delivered to updateCities and updateTypes.
        new FetchTraCities().execute();
        new FetchTraTypes().execute();
    }

    public void updateCities(ArrayList<TraCity> traCities) {
        // Replaces the list outright, so a later region picker shows exactly these entries.
        this.traCities = traCities;
    }

    /**
     * The type string chooses which station field the picked station fills. A null or empty type
     * only restores the buttons and shows no list.
     */
    public void updateStations(String type, final ArrayList<TraStation> traStations) {
        if (T.isNullOrEmpty(type)) {
            setBtnsEnabled(true);
            return;
        }
        if (type.equals("start")) {
            // Index 0 of items is the prompt, so list index which maps to traStations.get(which -
            // 1). For example, tapping the third row (which = 2) picks traStations.get(1), while
            // tapping the prompt clears the station to null.
            String[] items = toArray(traStations, "選擇站點");
            listDialog(items, (dialog, which) -> {
                setBtnsEnabled(true);
                startStationInput.setText(items[which]);
                startStation = which > 0 ? traStations.get(which - 1) : null;
            });
        } else if (type.equals("end")) {
            String[] items = toArray(traStations, "選擇站點");
            listDialog(items, (dialog, which) -> {
                setBtnsEnabled(true);
                endStationInput.setText(items[which]);
                endStation = which > 0 ? traStations.get(which - 1) : null;
            });
        }
    }

    public void updateTypes(ArrayList<TraType> traTypes) {
        // An empty list leaves selectType and the label unchanged, so the search stays blocked if
        // no type was ever known.
        this.traTypes = traTypes;

        if (traTypes.size() > 0) {
            // Defaults to the first type so a search can run without opening the type picker.
            selectType = 0;
            modelInput.setText(traTypes.get(selectType).typeName);
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        startStationInput.setOnClickListener(v -> {
            final String[] items  = toArray(traCities, "選擇地區");
            if (items.length > 0) {
                // The buttons stay disabled until the stations arrive or the fetch fails. Choosing
                // the prompt or dismissing the list re-enables them at once.
                setBtnsEnabled(false);
                listDialog(items, (dialog, which) -> {
                    if (which > 0) {
                        openLoading("Loading...");
                        // The chosen row which maps to traCities.get(which - 1) because the prompt
                        // occupies index 0. The tag "start" tells updateStations which station to
                        // set.
                        new FetchTraStations(TraSearchPage.this).execute("start", traCities.get(which-1).id);
                    } else {
                        setBtnsEnabled(true);
                    }
                });
            }
        });

        endStationInput.setOnClickListener(v -> {
            final String[] items  = toArray(traCities, "選擇地區");
            if (items.length > 0) {
                setBtnsEnabled(false);
                listDialog(items, (dialog, which) -> {
                    if (which > 0) {
                        openLoading("Loading...");
                        // Same as the start row, but the tag "end" routes the result to
                        // endStation.
                        new FetchTraStations(TraSearchPage.this).execute("end", traCities.get(which-1).id);
                    } else {
                        setBtnsEnabled(true);
                    }
                });
            }
        });

        dateTimeInput.setOnClickListener(v -> {

            // Joda months run 1 to 12, and the picker expects 0 to 11, hence the minus one on the
            // initial month below.
            DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                    (view, year, month, dayOfMonth) -> {

                        // DatePicker months are zero-based, Joda months start at 1
                        dateTime = dateTime.year().setCopy(year);
                        dateTime = dateTime.monthOfYear().setCopy(month + 1);
                        dateTime = dateTime.dayOfMonth().setCopy(dayOfMonth);
                        dateTimeInput.setText(C.dtf2.print(dateTime));

                        // The time picker opens only after a date is chosen and starts at the
                        // current hour and minute in 24-hour mode. Cancelling it keeps the new
                        // date with the previous time.
                        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, (view1, hourOfDay, minute) -> {

                            dateTime = dateTime.hourOfDay().setCopy(hourOfDay);
                            dateTime = dateTime.minuteOfHour().setCopy(minute);
                            dateTimeInput.setText(C.dtf2.print(dateTime));
                        }, dateTime.getHourOfDay(), dateTime.getMinuteOfHour(), true);

                        timePickerDialog.show();
                    },
                    dateTime.getYear(),
                    dateTime.getMonthOfYear()-1,
                    dateTime.getDayOfMonth()
            );
            datePickerDialog.show();

        });

        modelInput.setOnClickListener(v -> {
            // No prompt entry is added here, so which equals the index into traTypes. An empty
            // type list shows an empty dialog.
            final String[] items = toArray(traTypes);
            listDialog(items, (dialog, which) -> {
                modelInput.setText(items[which]);
                selectType = which;
            });
        });

        exchange.setOnClickListener(v -> {
            // Swaps the two stations, including nulls. Each label then falls back to the prompt
            // text when its station is null.
            TraStation temp = startStation;
            startStation = endStation;
            endStation = temp;

            if (startStation == null) {
                startStationInput.setText("選擇站點");
            } else {
                startStationInput.setText(startStation.stationName);
            }

            if (endStation == null) {
                endStationInput.setText("選擇站點");
            } else {
                endStationInput.setText(endStation.stationName);
            }
        });

        searchBtn.setOnClickListener(v -> {

            // Both stations must be chosen before searching. Each check shows a short toast and
            // stops.
            if (startStation == null || endStation == null) {
                Toast.makeText(activity, "請選擇站點", Toast.LENGTH_SHORT).show();
                return;
            }

            if (selectType == -1) {
                Toast.makeText(activity, "請選擇車種", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(activity, TraPage.class);
            intent.putExtra("SELECT_START", startStation);
            intent.putExtra("SELECT_END", endStation);
            // Sent as an ISO 8601 string with milliseconds and offset rather than as a DateTime
            // object.
            intent.putExtra("DATE_TIME", dateTime.toString(ISODateTimeFormat.dateTime()));
            // selectType is an index into the current traTypes, and the extra carries that type's
            // typeId.
            intent.putExtra("TYPE", traTypes.get(selectType).typeId);
            startActivity(intent);
        });
    }

    /**
     * Builds names only for TraType elements. Elements of any other class leave a null slot in the
     * array, and a null list yields an empty array.
     */
    private String[] toArray(ArrayList<?> objects) {
        int size = objects == null ? 0 : objects.size();
        String[] strings = new String[size];

        for (int i = 0; i < size; i++) {
            if (objects.get(i) instanceof TraType) {
                strings[i] = ((TraType) objects.get(i)).typeName;
            }
        }

        return strings;
    }

    // The first entry is the prompt text, followed by the names of the list items
    private String[] toArray(ArrayList<?> objects, String top) {
        // The array always has one more slot than the list, for the prompt at index 0. For
        // example, three cities give four entries, and a null list gives just the prompt.
        int size = objects == null ? 1 : objects.size()+1;
        String[] strings = new String[size];

        for (int i = 0; i < size; i++) {
            if (i == 0) {
                strings[i] = top;
            } else {
                // Only TraStation and TraCity elements get names. Any other class leaves its slot
                // null.
                if (objects.get(i-1) instanceof TraStation) {
                    strings[i] = ((TraStation) objects.get(i-1)).stationName;
                } else if (objects.get(i-1) instanceof TraCity) {
                    strings[i] = ((TraCity) objects.get(i-1)).cityName;
                }
            }
        }

        return strings;
    }

    /**
     * Tapping an item dismisses the list and calls listener with the tapped index, counting the
     * prompt as index 0 where one exists.
     */
    private void listDialog(final String[] items, DialogInterface.OnClickListener listener) {
        // A list dismissed without a choice re-enables the buttons a region or station list
        // disabled.
        new AlertDialog.Builder(activity)
                .setItems(items, listener)
                .setOnCancelListener(dialog -> setBtnsEnabled(true))
                .show();
    }

    /**
     * Without this call, a failed station fetch would leave every input disabled.
     */
    public void fetchStationsFailed() {
        setBtnsEnabled(true);
    }

    /**
     * Toggles all six controls together, so no search, swap or other picker can start while a
     * station list is pending.
     */
    private void setBtnsEnabled(boolean enabled) {
        startStationInput.setEnabled(enabled);
        endStationInput.setEnabled(enabled);
        dateTimeInput.setEnabled(enabled);
        modelInput.setEnabled(enabled);
        exchange.setEnabled(enabled);
        searchBtn.setEnabled(enabled);
    }
}
