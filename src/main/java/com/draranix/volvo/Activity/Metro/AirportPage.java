/*
 * Shows one airport's departures or arrivals in a single list and lets the user narrow it by
 * airline, by other airport and by time-of-day bucket. initial reads the airport from the intent,
 * sets up the list and starts FetchFlightsService, which runs two FetchFlights tasks (departure
 * and arrival) in parallel and keeps the loading indicator up until both have released its latch.
 * The overloads taking a FlightContent store new data and refilter it. Each direction has its own
 * content and filter, and both update methods always refilter, but only the one matching isArrival
 * pushes rows to the shared adapter. Header tab clicks open a choice dialog whose first entry
 * means "all" and clears that filter field.
 */
package com.draranix.volvo.Activity.Metro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Adapter.FlightAdapter;
import com.draranix.volvo.Api.FetchFlights;
import com.draranix.volvo.Custom.Records.FlightHeader;
import com.draranix.volvo.Decoration.DividerDecoration;
import com.draranix.volvo.Entity.Airline;
import com.draranix.volvo.Entity.Airport;
import com.draranix.volvo.Entity.Flight;
import com.draranix.volvo.Entity.FlightContent;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.joda.time.DateTime;

public class AirportPage extends BaseActivity {
    private FrameLayout departureBtn = null;
    private FrameLayout arrivalBtn = null;
    private FlightHeader header =  null;
    private RecyclerView list = null;
    private LinearLayoutManager linearLayoutManager = null;
    private FlightAdapter flightAdapter = null;
    private Airport airport = null;
    /**
     * Replaced wholesale by updateDepartures(FlightContent) and updateArrivals(FlightContent); the
     * filter loops read .flights from whichever object is current.
     */
    private FlightContent departure = new FlightContent();
    private FlightContent arrival = new FlightContent();
    /**
     * One filter per direction, so switching between the departure and arrival buttons keeps each
     * direction's own choices.
     */
    private FlightFilter departureFilter = null;
    private FlightFilter arrivalFilter = null;
    /**
     * Shared by both filters; FlightFilter.selectedTime is an index into this list, with -1
     * meaning no time restriction.
     */
    private ArrayList<TimeInterval> times = null;
    /**
     * Decides which filtered list reaches the adapter; it starts false, matching departureBtn
     * being selected in initial.
     */
    private boolean isArrival = false;

    public AirportPage() {
        super();

        times = new ArrayList<>();
        // Only the millis of day of these bounds are compared, in the device's zone, so their
        // calendar date is irrelevant. The buckets shift with the zone; in UTC+8, 16:00Z reads as
        // 00:00. Each start is 1 ms after the previous end, so a flight exactly on a boundary
        // falls in only one bucket. The day starts at millis of day 0, so the evening ends at
        // 23:59:59.999 (an end of 00:00 would be 0 and leave the evening bucket empty).
        times.add(new TimeInterval("早上 00:00-12:00", "2017-08-24T16:00:00.000Z", "2017-08-25T04:00:00.000Z"));
        times.add(new TimeInterval("下午 12:00-18:00", "2017-08-25T04:00:00.001Z", "2017-08-25T10:00:00.000Z"));
        times.add(new TimeInterval("晚間 18:00-00:00", "2017-08-25T10:00:00.001Z", "2017-08-25T15:59:59.999Z"));

        departureFilter = new FlightFilter();
        arrivalFilter =  new FlightFilter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.airport_page);

        findViews();
        initial();
        setListeners();
    }

    @Override
    protected void findViews() {
        super.findViews();

        departureBtn = (FrameLayout) this.findViewById(R.id.departureBtn);
        arrivalBtn = (FrameLayout) this.findViewById(R.id.arrivalBtn);
        header = (FlightHeader) this.findViewById(R.id.header);
        list = (RecyclerView) this.findViewById(R.id.list);
    }

    @Override
    protected void initial() {
        super.initial();

        // The Airport must be passed as a Parcelable under "AIRPORT", as AirportsPage does.
        // Without it, airport is null and the next line throws.
        airport = getIntent().getParcelableExtra("AIRPORT");

        setNavBackBtn();
        setNavTitle(airport.airportName);

        departureBtn.setSelected(true);

        linearLayoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(linearLayoutManager);
        list.addItemDecoration(new DividerDecoration(activity, 2, DividerDecoration.VERTICAL, R.color.bookmarkDivider));
        flightAdapter = new FlightAdapter(activity);
        list.setAdapter(flightAdapter);

        // executeOnExecutor is used because the default execute() runs AsyncTasks one at a time on
        // a serial executor. This task blocks on a latch that the two FetchFlights tasks must
        // release, so queuing them behind it would deadlock.
        new FetchFlightsService().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        departureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                departureBtn.setSelected(true);
                arrivalBtn.setSelected(false);

                isArrival = false;
                updateDepartures();
            }
        });

        arrivalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                departureBtn.setSelected(false);
                arrivalBtn.setSelected(true);

                isArrival = true;
                updateArrivals();
            }
        });

        header.setOnTabClickListener(new FlightHeader.OnTabClickListener() {
            @Override
            public void OnTabClick(int index, boolean isAll) {
                // Tab 0 filters by airline, tab 1 by the other airport and tab 2 by time bucket,
                // each for the currently shown direction.
                switch(index) {
                    case 0:
                        if(isArrival) {
                            String[] airlineArray = toArray(arrival.airlines, "所有航空");
                            listDialog(airlineArray, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Entry 0 of the dialog is the "all" label that toArray puts
                                    // first, so which - 1 is the index into the source list; a
                                    // result of -1 stores null and lifts the airline restriction.
                                    int _which = which - 1;

                                    arrivalFilter.selectedAirlineId = _which >= 0 ? arrival.airlines.get(_which).airlineId : null;
                                    updateArrivals();
                                }
                            });
                        }
                        else {
                            String[] airlineArray = toArray(departure.airlines, "所有航空");
                            listDialog(airlineArray, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    int _which = which - 1;

                                    departureFilter.selectedAirlineId = _which >= 0 ? departure.airlines.get(_which).airlineId : null;
                                    updateDepartures();
                                }
                            });
                        }
                        break;
                    case 1:
                        if(isArrival) {
                            String[] destinationArray = toArray(arrival.airports, "所有機場");
                            listDialog(destinationArray, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    int _which = which - 1;

                                    arrivalFilter.selectedAirportIATA = _which >= 0 ? arrival.airports.get(_which).airportIATA : null;
                                    updateArrivals();
                                }
                            });
                        }
                        else {
                            String[] destinationArray = toArray(departure.airports, "所有機場");
                            listDialog(destinationArray, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    int _which = which - 1;

                                    departureFilter.selectedAirportIATA = _which >= 0 ? departure.airports.get(_which).airportIATA : null;
                                    updateDepartures();
                                }
                            });
                        }
                        break;
                    case 2:
                        if(isArrival) {
                            String[] timeArray = toArray(times, "全天班次");
                            listDialog(timeArray, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    int _which = which - 1;

                                    // Unlike the string filters, the time filter keeps the shifted
                                    // index as is, so choosing the "all" entry stores -1, the
                                    // value the update methods treat as unfiltered.
                                    arrivalFilter.selectedTime = _which;
                                    updateArrivals();
                                }
                            });
                        }
                        else {
                            String[] timeArray = toArray(times, "全天班次");
                            listDialog(timeArray, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    int _which = which - 1;

                                    departureFilter.selectedTime = _which;
                                    updateDepartures();
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    /**
     * Keeps the current filter choices. If the new content no longer contains the selected airline
     * or airport, the list comes out empty until the user picks again.
     */
    public void updateDepartures(FlightContent flightContent) {
        this.departure = flightContent;
        updateDepartures();
    }

    /**
     * Nested tests mean a flight is kept only if it passes all three filters. A filter left at
     * null, or at -1 for time, skips that test.
     */
    public void updateDepartures() {
        ArrayList<Flight> flights = new ArrayList<>();
        for(int i = 0; i < departure.flights.size(); i++) {
            Flight flight = departure.flights.get(i);

            if(T.isNullOrEmpty(departureFilter.selectedAirlineId) || flight.airline.airlineId.equals(departureFilter.selectedAirlineId)) {
                if(T.isNullOrEmpty(departureFilter.selectedAirportIATA) || flight.targetAirport.airportIATA.equals(departureFilter.selectedAirportIATA)) {
                    if(departureFilter.selectedTime != -1) {
                        TimeInterval timeInterval = times.get(departureFilter.selectedTime);
                        // Both ends are inclusive and compared as millis of day. Example: a flight
                        // at exactly 12:00:00.000 gives 43,200,000, which equals the morning end
                        // and sits below the afternoon start of 43,200,001, so it appears only
                        // under the morning bucket.
                        if(timeInterval.startTime.getMillisOfDay() <= flight.scheduleTime.getMillisOfDay() && timeInterval.endTime.getMillisOfDay() >= flight.scheduleTime.getMillisOfDay()) {
                            flights.add(flight);
                        }
                    }
                    else {
                        flights.add(flight);
                    }
                }
            }
        }

        // Departures are refiltered even while arrivals are shown, so fresh departure data is
        // ready, but only the visible direction replaces the adapter's rows.
        if(!isArrival) {
            flightAdapter.setDatas(flights);
            flightAdapter.notifyDataSetChanged();
        }
    }

    public void updateArrivals(FlightContent flightContent) {
        this.arrival = flightContent;
        updateArrivals();
    }

    public void updateArrivals() {
        ArrayList<Flight> flights = new ArrayList<>();
        for(int i = 0; i < arrival.flights.size(); i++) {
            Flight flight = arrival.flights.get(i);

            if(T.isNullOrEmpty(arrivalFilter.selectedAirlineId) || flight.airline.airlineId.equals(arrivalFilter.selectedAirlineId)) {
                if(T.isNullOrEmpty(arrivalFilter.selectedAirportIATA) || flight.targetAirport.airportIATA.equals(arrivalFilter.selectedAirportIATA)) {
                    if(arrivalFilter.selectedTime != -1) {
                        TimeInterval timeInterval = times.get(arrivalFilter.selectedTime);
                        if(timeInterval.startTime.getMillisOfDay() <= flight.scheduleTime.getMillisOfDay() && timeInterval.endTime.getMillisOfDay() >= flight.scheduleTime.getMillisOfDay()) {
                            flights.add(flight);
                        }
                    }
                    else {
                        flights.add(flight);
                    }
                }
            }
        }

        // Same rule as in updateDepartures: arrival rows reach the adapter only while the arrival
        // button is selected.
        if(isArrival) {
            flightAdapter.setDatas(flights);
            flightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds dialog labels with allName in slot 0 and one label per element in slots 1..n, keeping
     * the dialog index one ahead of the list index. A null list yields only the "all" entry. An
     * element that is not an Airline, Airport or TimeInterval leaves a null label.
     */
    private String[] toArray(ArrayList<?> objects, String allName) {
        int length = 1;

        if(objects != null) {
            length += objects.size();
        }

        String[] strings = new String[length];
        for(int i = 0; i < strings.length; i++) {
            if(i == 0) {
                strings[i] = allName;
            }
            else {
                int _i = i - 1;

                if(objects.get(_i) instanceof Airline) {
                    strings[i] = ((Airline) objects.get(_i)).airlineName;
                }
                else if(objects.get(_i) instanceof Airport) {
                    strings[i] = ((Airport) objects.get(_i)).airportName;
                }
                else if(objects.get(_i) instanceof TimeInterval) {
                    strings[i] = ((TimeInterval) objects.get(_i)).name;
                }
            }
        }
        return strings;
    }

    /**
     * Shows a plain item list; the listener receives the tapped position, which every caller
     * shifts down by one to skip the "all" entry.
     */
    private void listDialog(String[] array, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(AirportPage.this.activity)
                .setItems(array, onClickListener)
                .show();
    }

    /**
     * Null ids and a selectedTime of -1 mean no restriction; every field starts in that unfiltered
     * state.
     */
    private class FlightFilter {
        public String selectedAirlineId = null;
        public String selectedAirportIATA = null;
        public int selectedTime = -1;

        public FlightFilter() {
            super();
        }
    }

    /**
     * Joda's DateTime(Object) parses the ISO strings into the default zone, and only
     * getMillisOfDay of the results is used by the filters.
     */
    private class TimeInterval {
        public String name = null;
        public DateTime startTime = null;
        public DateTime endTime = null;

        public TimeInterval(String name, String startTime, String endTime) {
            super();

            this.name = name;
            this.startTime = new DateTime(startTime);
            this.endTime = new DateTime(endTime);
        }
    }

    public class FetchFlightsService extends AsyncTask<Void, Void, Void> {
        public FetchFlightsService() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            AirportPage.this.openLoading("Loading...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // await returns only once the count reaches zero, and the count of 2 matches the two
            // FetchFlights tasks that receive this latch.
            CountDownLatch countDownLatch = new CountDownLatch(2);

            new FetchFlights(AirportPage.this, countDownLatch).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AirportPage.this.airport.airportIATA, "departure");
            new FetchFlights(AirportPage.this, countDownLatch).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AirportPage.this.airport.airportIATA, "arrival");

            try {
                // Blocking here is allowed because doInBackground runs on a pool thread, not the
                // UI thread.
                countDownLatch.await();
            }
            catch(InterruptedException ex) {
                // On interruption the error is logged and the task still finishes, so the loading
                // indicator closes even without both results.
                L.e(ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // onPostExecute runs on the UI thread, after the latch wait in doInBackground has
            // returned.
            AirportPage.this.closeLoading(null);
        }
    }
}
