package com.draranix.volvo;

import static com.draranix.volvo.TestSupport.idle;
import static com.draranix.volvo.TestSupport.layout;
import static com.draranix.volvo.TestSupport.next;
import static com.draranix.volvo.TestSupport.serve;
import static com.draranix.volvo.TestSupport.start;
import static com.draranix.volvo.TestSupport.texts;
import static com.draranix.volvo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Activity.HomePage;
import com.draranix.volvo.Activity.Metro.AirportPage;
import com.draranix.volvo.Adapter.FlightAdapter;

import backend.Backend;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/** Timetables (issue 12): J28 railway, J29 high-speed rail, J30 airport flights. */
@RunWith(RobolectricTestRunner.class)
public class TimetablesTest extends TestSupport {

    /** J28: railway search by cities, stations (swapped), time and train type, then the next day. */
    @Test
    public void traTimetableListsTrainsOfTheTypeFromTheTimeAndMovesADay() throws Exception {
        serve();
        Activity search = open(R.id.metro_1);
        TextView type = input(search, R.id.model);
        waitFor("train types", () -> type.getText().toString().equals("全部車種"));

        choose(input(search, R.id.startStation), "新竹市");
        pick("新竹");
        choose(input(search, R.id.endStation), "臺北市");
        pick("臺北");
        search.findViewById(R.id.exchange).performClick();
        assertEquals("臺北", input(search, R.id.startStation).getText().toString());
        assertEquals("新竹", input(search, R.id.endStation).getText().toString());
        setTime(input(search, R.id.dateTime), 8, 0);
        choose(type, "區間車");
        search.findViewById(R.id.searchBtn).performClick();

        Activity page = next(search);
        List<String> rows = rows(page);
        assertEquals(Arrays.asList("區間車", "1105", "09:26 - 11:02", "114"), rows.subList(4, 8));
        assertEquals(8, Collections.frequency(rows, "區間車"));

        String tomorrow = new DateTime().plusDays(1).toString("yyyy/MM/dd") + " 08:00";
        assertEquals(tomorrow, nextDay(page));
        assertEquals(rows, rows(page));
    }

    /** With one station chosen, swapping moves it to the other side and search is refused. */
    @Test
    public void traSearchWithOneStationSwapsItAndIsRefused() throws Exception {
        serve();
        Activity search = open(R.id.metro_1);
        choose(input(search, R.id.startStation), "臺中市");
        pick("豐原");
        search.findViewById(R.id.exchange).performClick();
        assertEquals("選擇站點", input(search, R.id.startStation).getText().toString());
        assertEquals("豐原", input(search, R.id.endStation).getText().toString());

        search.findViewById(R.id.searchBtn).performClick();
        assertEquals("請選擇站點", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    /** Dismissing the region list, or the station list, leaves the form usable. */
    @Test
    public void traSearchListsDismissedLeaveTheFormEnabled() throws Exception {
        serve();
        Activity search = open(R.id.metro_1);
        TextView start = input(search, R.id.startStation);
        start.performClick();
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertTrue(search.findViewById(R.id.searchBtn).isEnabled());

        choose(start, "臺中市");
        waitFor("stations", () -> ShadowDialog.getLatestDialog().isShowing() && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertTrue(start.isEnabled() && search.findViewById(R.id.searchBtn).isEnabled());
    }

    /** J29: high-speed rail search by stations and time, then the next day. */
    @Test
    public void thsrTimetableListsTrainsFromTheTimeAndMovesADay() throws Exception {
        serve();
        Activity search = open(R.id.metro_2);
        choose(input(search, R.id.startStation), "台北");
        choose(input(search, R.id.endStation), "台中");
        setTime(input(search, R.id.dateTime), 8, 0);
        search.findViewById(R.id.searchBtn).performClick();

        Activity page = next(search);
        List<String> rows = rows(page);
        assertEquals(Arrays.asList("605", "08:23 - 09:30", "01:07", "685"), rows.subList(4, 8));
        assertEquals(4 + 14 * 4, rows.size());

        assertEquals(new DateTime().plusDays(1).toString("yyyy/MM/dd") + " 08:00", nextDay(page));
        assertEquals(rows, rows(page));
    }

    /**
     * J30: an airport's departures and arrivals with airline, airport and time-of-day filters, in
     * Taiwan's zone; each tab keeps its own filter when switching tabs.
     */
    @Test
    public void airportFlightsFilterByAirlineAirportAndEveningInTaiwan() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        DateTimeZone jodaZone = DateTimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei"));
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Taipei"));
        serve();
        JSONObject br225 = Backend.data.getJSONArray("flights").getJSONObject(5);
        br225.put("remark", "");
        try {
            Activity airports = open(R.id.metro_3);
            RecyclerView grid = airports.findViewById(R.id.list);
            waitFor("airports", () -> grid.getAdapter().getItemCount() == 4);
            layout(grid, 4000);
            grid.getChildAt(0).performClick();

            AirportPage page = (AirportPage) next(airports);
            assertTrue(texts(page.getWindow().getDecorView()).contains("臺灣桃園國際機場"));
            waitFor("departures", () -> flights(page).size() == 6);
            RecyclerView list = page.findViewById(R.id.list);
            layout(list, 4000);
            tab(page, 0, "長榮航空");
            assertEquals(Arrays.asList("BR198", "BR225"), flights(page));
            layout(list, 4000);
            assertEquals("BR198 長榮航空", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
            // BR225, sent without a remark, shows the tag's green in the row that showed another flight's status
            assertEquals(Color.parseColor("#115740"), (int) ReflectionHelpers.getField(list.getChildAt(1).findViewById(R.id.tag), "color"));
            tab(page, 2, "晚間 18:00-00:00");
            assertEquals(Collections.singletonList("BR225"), flights(page));

            page.findViewById(R.id.arrivalBtn).performClick();
            assertEquals(Arrays.asList("CI101", "BR197", "JX821", "IT611"), flights(page));
            tab(page, 1, "東京成田");
            assertEquals(Arrays.asList("CI101", "BR197"), flights(page));

            page.findViewById(R.id.departureBtn).performClick();
            assertEquals(Collections.singletonList("BR225"), flights(page));
            page.findViewById(R.id.arrivalBtn).performClick();
            assertEquals(Arrays.asList("CI101", "BR197"), flights(page));
        } finally {
            br225.put("remark", "CANCEL");
            TimeZone.setDefault(zone);
            DateTimeZone.setDefault(jodaZone);
        }
    }

    // ---- private helpers ----

    /** HomePage, the drawer's timetable item, then the MetroPage tile with the given id. */
    private static Activity open(int tile) {
        HomePage home = start(HomePage.class, null);
        home.findViewById(R.id.navTime).performClick();
        Activity metro = next(home);
        metro.findViewById(tile).performClick();
        return next(metro);
    }

    private static TextView input(Activity page, int container) {
        return page.findViewById(container).findViewById(R.id.input);
    }

    /** Taps the field until its list dialog offers the item (its list may still be loading), then picks it. */
    private static void choose(View field, String item) throws Exception {
        waitFor(item, () -> {
            field.performClick();
            return pickIn(item, true);
        });
    }

    /** Picks the item in the list dialog that the page shows next. */
    private static void pick(String item) throws Exception {
        waitFor(item, () -> pickIn(item, false));
    }

    /** Clicks the item in the showing list dialog; else, when asked, its first (prompt) row. */
    private static boolean pickIn(String item, boolean orFirst) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!(d instanceof AlertDialog) || !d.isShowing() || ((AlertDialog) d).getListView() == null) return false;
        ListAdapter a = ((AlertDialog) d).getListView().getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (item.equals(String.valueOf(a.getItem(i)))) {
                shadowOf((AlertDialog) d).clickOnItem(i);
                return true;
            }
        }
        if (orFirst) shadowOf((AlertDialog) d).clickOnItem(0);
        return false;
    }

    /** Taps the date-time field, keeps today's date and sets the time. */
    private static void setTime(TextView field, int hour, int minute) {
        field.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(new DateTime().toString("yyyy/MM/dd") + String.format(" %02d:%02d", hour, minute), field.getText().toString());
    }

    /** Taps the cursor's next day: the page fetches again under its loading dialog. Returns the cursor's label. */
    private static String nextDay(Activity page) throws Exception {
        page.findViewById(R.id.tomorrow).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        waitFor("the next day's trains", () -> !loading.isShowing());
        return ((TextView) page.findViewById(R.id.dateTime)).getText().toString();
    }

    /** The texts of the timetable list (header first), once its trains have arrived. */
    private static List<String> rows(Activity page) throws Exception {
        RecyclerView list = page.findViewById(R.id.list);
        waitFor("trains", () -> list.getAdapter().getItemCount() > 1);
        layout(list, 4000);
        return texts(list);
    }

    /** Flight numbers the flight list shows: the airline code, then the number (the row reads "BR198 長榮航空"). */
    private static List<String> flights(Activity page) {
        FlightAdapter adapter = (FlightAdapter) ((RecyclerView) page.findViewById(R.id.list)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) out.add(adapter.getFlight(i).airline.airlineId + adapter.getFlight(i).flightNumber);
        return out;
    }

    /** Taps the filter tab (0 airline, 1 airport, 2 time of day) and picks the item. */
    private static void tab(Activity page, int index, String item) throws Exception {
        View row = ((android.view.ViewGroup) page.findViewById(R.id.header)).getChildAt(0);
        ((android.view.ViewGroup) row).getChildAt(index * 2).performClick();
        pick(item);
    }
}
