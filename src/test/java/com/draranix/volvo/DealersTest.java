/*
 * Drives the dealer screens end to end under Robolectric. Each test starts the backend with
 * serve(), may sign in and grant location, opens a page, clicks through it, then checks map marker
 * titles, list rows, dialog texts, toasts and started intents. Map state is read by reflection on
 * MapPage's private map field and on package-private GoogleMap methods. List rows are read only
 * after a forced layout, so their holders exist. Bookings and favourites change shared state in
 * Backend.data and the app's DAO session; the afternoon test removes the booking it adds, and the
 * two booking tests use different weeks.
 */
package com.draranix.volvo;

import static com.draranix.volvo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.draranix.volvo.Activity.Cars.ChooseCarPage;
import com.draranix.volvo.Activity.Dealers.AppointmentPage1;
import com.draranix.volvo.Activity.Dealers.AppointmentPage2;
import com.draranix.volvo.Activity.Dealers.BookmarkPage;
import com.draranix.volvo.Activity.Dealers.DealerPage;
import com.draranix.volvo.Activity.Dealers.DealersPage;
import com.draranix.volvo.Activity.Dealers.MapPage;
import com.draranix.volvo.Activity.Dealers.SearchPointsPage;
import com.draranix.volvo.Custom.CitySpinner;
import com.draranix.volvo.Entity.Dealer;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Global.C;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import backend.Backend;

/** Dealers: guest search (J11), service appointment (J12), favourite dealers (J13), calling a dealer (J14). */
@RunWith(RobolectricTestRunner.class)
public class DealersTest extends TestSupport {

    /** J11: the three tabs, the city filter, the nearest point, its DealerPage and the navigation intent. */
    @Test
    public void guestSearchFindsDealersShowroomsAndUsedCarLots() throws Exception {
        // The position is set before the page starts, so the later nearest-point tap measures from
        // Tainan.
        serve();
        locate(22.99, 120.22); // in Tainan
        installMaps();
        SearchPointsPage page = start(SearchPointsPage.class, null);
        // Four markers show that the first fetch has landed; waiting here keeps the city pick from
        // racing that load.
        waitFor("dealers on the map", () -> titles(page).size() == 4);

        pickCity(page, "台中市");
        waitFor("the dealer of 台中市 listed", () -> rowTexts(page.findViewById(R.id.list)).contains("台中文心服務廠"));
        assertEquals(Collections.singletonList("台中文心服務廠"), titles(page));
        // A single decoration after a refetch shows the list setup ran once; running it again
        // would add another decoration.
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.list)).getItemDecorationCount()); // the page sets up once

        page.findViewById(R.id.exhibitionHous).performClick();
        waitFor("the showroom of 台中市", () -> titles(page).equals(Collections.singletonList("台中七期展示中心")));

        // After cancel, the used-car tab shows two lots rather than only 台中市's, so this step
        // relies on cancel dropping the city filter.
        page.findViewById(R.id.cancel).performClick();
        page.findViewById(R.id.usedCar).performClick();
        waitFor("both used-car lots", () -> titles(page).size() == 2);

        // From the Tainan position the Tainan lot is expected as nearest; the check reads the
        // title of the marker whose info window opened.
        page.findViewById(R.id.nearestBtn).performClick();
        waitFor("the nearest lot opened", () -> "台南原廠認證中古車中心".equals(infoTitle(page)));

        // The info-window tap goes through the map's package-private method, and the DealerPage it
        // starts is picked up by next().
        clickInfoWindow(page);
        DealerPage dealer = (DealerPage) next(page);
        assertTrue(texts(dealer.getWindow().getDecorView()).containsAll(Arrays.asList(
                "中古車", "台南原廠認證中古車中心", "台南市東區中華東路三段 360 號", "06-289-3600", "0912-345-022")));

        dealer.findViewById(R.id.navigation).performClick();
        // Navigation first shows a confirm dialog; the geo intent is started only after confirm is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Intent geo = shadowOf(dealer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The URI carries the lot's coordinates twice, as the point and as the query, each with
        // six decimals.
        assertEquals("geo:22.985300,120.227300?q=22.985300,120.227300", geo.getDataString());
    }

    /** J12: car -> dealer -> open day and free time -> services and mechanic -> the success dialog. */
    @Test
    public void serviceAppointmentIsBooked() throws Exception {
        serve();
        signIn();
        grantLocation();
        ChooseCarPage choose = start(ChooseCarPage.class, null);
        RecyclerView cars = choose.findViewById(R.id.list);
        // The signed-in member has two cars; row 0, the first car, is the one handed on to
        // DealersPage.
        waitFor("the member's cars", () -> cars.getAdapter().getItemCount() == 2);
        tapRow(cars, 0);

        DealersPage dealers = (DealersPage) next(choose);
        waitFor("the member's dealers", () -> titles(dealers).size() == 4);
        pickCity(dealers, "台中市");
        RecyclerView list = dealers.findViewById(R.id.list);
        waitFor("the dealer of 台中市 listed", () -> rowTexts(list).contains("台中文心服務廠"));
        assertEquals(1, list.getItemDecorationCount()); // the page sets up once
        // After the 台中市 filter one dealer is listed, so row 0 is that dealer.
        tapRow(list, 0);

        DealerPage dealer = (DealerPage) next(dealers);
        dealer.findViewById(R.id.submit).performClick();
        AppointmentPage1 page1 = (AppointmentPage1) next(dealer);
        // The tapped day keeps its DateTime in its tag, and that tag later gives the date expected
        // on page 2.
        TextView day = tapFirstOpenDay(page1);
        View times = page1.findViewById(R.id.appointmentTimes);
        waitFor("the day's times", () -> times.getVisibility() == View.VISIBLE);
        // The first CheckBox in the times container is taken as the slot; its label must reappear
        // in page 2's time text.
        CheckBox time = (CheckBox) find(times, CheckBox.class, null);
        time.performClick();
        page1.findViewById(R.id.nextBtn).performClick();

        AppointmentPage2 page2 = (AppointmentPage2) next(page1);
        AppCompatSpinner mechanics = page2.findViewById(R.id.spinner);
        // The spinner lists "- 不指定 -" first, so two mechanics give a count of 3 and position 2 is
        // the second mechanic.
        waitFor("the dealer's two mechanics", () -> mechanics.getAdapter().getCount() == 3); // after "- 不指定 -"
        // The date is built from the tapped day's tag in yyyy/MM/dd, for example 2024/05/06.
        String date = ((DateTime) day.getTag()).toString("yyyy/MM/dd");
        assertTrue(texts(page2.getWindow().getDecorView()).containsAll(Arrays.asList("台中文心服務廠", "ABC-1234", "王大明", date)));
        assertTrue(((TextView) page2.findViewById(R.id.appointmentTime)).getText().toString().contains(time.getText()));
        // At least one service must be ticked, or submit stops at a toast, as
        // bookingNeedsATimeAndAService shows.
        find(page2.findViewById(R.id.servicesContainer), CheckBox.class, "定期保養").performClick();
        mechanics.setSelection(2);
        page2.findViewById(R.id.nextBtn).performClick();

        waitFor("the success dialog", () -> dialogTexts().contains("預約已送出"));
    }

    /** J12's other outcomes: a slot booked meanwhile gives the slot-taken message; a refused booking the failure dialog. */
    @Test
    public void takenSlotAndRefusedBookingAreTold() throws Exception {
        serve();
        Me me = signIn();
        // This slot is Monday at 10:00, two weeks ahead. The afternoon test books three weeks
        // ahead, so the two tests do not share a slot.
        DateTime monday = new DateTime().plusWeeks(2).withDayOfWeek(1).withTime(10, 0, 0, 0);
        ActivityController<AppointmentPage2> first = book(me, "D002", monday);
        waitFor("the first booking", () -> dialogTexts().contains("預約已送出"));
        // The first page is torn down before the same slot is booked again, so only the second
        // booking's page is live while its message is awaited.
        first.pause().stop().destroy();

        ActivityController<AppointmentPage2> second = book(me, "D002", monday);
        waitFor("the slot-taken message", () -> dialogTexts().contains("很抱歉，您選的時段，已經有其他人預約了。請再重新預約"));
        second.pause().stop().destroy();

        // 07:00 on the same Monday is refused, and that gives the general failure dialog, not the
        // slot-taken one.
        book(me, "D002", monday.withHourOfDay(7)); // before opening
        waitFor("the failure dialog", () -> dialogTexts().contains(
                "很抱歉，您的預約失敗！請確認您是否重複預約，或重新操作選擇其他時間或技師，謝謝您。"));
    }

    /** J12, an afternoon slot: shown and sent as a 12-hour time with its marker, and booked. */
    @Test
    public void afternoonSlotIsShownAndBooked() throws Exception {
        serve();
        Me me = signIn();
        JSONArray appointments = Backend.data.getJSONArray("appointments");
        // The length before booking is the index the new entry takes if the backend appends it;
        // finally removes that index even when an assertion fails.
        int booked = appointments.length();
        try {
            ActivityController<AppointmentPage2> page = book(me, "D002", new DateTime().plusWeeks(3).withDayOfWeek(1).withTime(14, 0, 0, 0));
            // 14:00 is shown as the zero-padded 12-hour time with its marker, "02:00 PM". The
            // label is already set when book() returns, before any reply.
            assertEquals("02:00 PM", text(page.get(), R.id.appointmentTime));
            waitFor("the booking", () -> dialogTexts().contains("預約已送出"));
        } finally {
            appointments.remove(booked);
        }
    }

    /** J13: the star adds the dealer to BookmarkPage; unstarring takes the row away. */
    @Test
    public void favouriteDealersAreListedAndRemoved() throws Exception {
        serve();
        Me me = signIn();
        grantLocation();
        // DealersPage is given the member's first car through the CAR extra, which is how
        // ChooseCarPage hands it on in the booking flow.
        DealersPage dealers = start(DealersPage.class, new Intent().putExtra("CAR", me.cars.get(0)));
        waitFor("the member's dealers", () -> titles(dealers).size() == 4);
        pickCity(dealers, "高雄市");
        RecyclerView list = dealers.findViewById(R.id.list);
        waitFor("the dealer of 高雄市 listed", () -> rowTexts(list).contains("高雄博愛服務廠"));
        tapRow(list, 0);

        DealerPage dealer = (DealerPage) next(dealers);
        navButton(dealer).performClick();
        // The frame shows at once, but the DAO write is awaited separately; D004 is the id of the
        // 高雄市 dealer picked here.
        assertEquals(View.VISIBLE, dealer.findViewById(R.id.isFavoriteFrame).getVisibility());
        waitFor("the favourite stored", () -> storedFavourite("D004"));

        // On DealersPage the same toolbar button opens BookmarkPage instead of starring.
        navButton(dealers).performClick();
        BookmarkPage bookmarks = (BookmarkPage) next(dealers);
        RecyclerView rows = bookmarks.findViewById(R.id.list);
        List<String> listed = rowTexts(rows);
        assertTrue(listed.toString(), listed.contains("高雄博愛服務廠"));

        // rowOf gives the adapter position, because other favourites may be listed before this
        // dealer.
        tapRow(rows, rowOf(rows, "高雄博愛服務廠"));
        DealerPage again = (DealerPage) next(bookmarks);
        assertEquals(View.VISIBLE, again.findViewById(R.id.isFavoriteFrame).getVisibility());
        navButton(again).performClick();
        // The BookmarkPage under the reopened DealerPage drops the row without being started
        // again.
        waitFor("the row removed", () -> !rowTexts(rows).contains("高雄博愛服務廠"));
    }

    /** J14: phone -> confirm -> the call permission -> ACTION_CALL with the dealer's number. */
    @Test
    public void callingADealerAsksForThePermissionThenCalls() throws Exception {
        serve();
        // The dealer is built here with only an id, name and phone, so the dialog and the tel URI
        // use this phone number.
        Dealer d = new Dealer();
        d.id = "D003";
        d.name = "台中文心服務廠";
        d.phone = "0912-345-003";
        DealerPage page = start(DealerPage.class, new Intent().putExtra("APPOINTABLE", false).putExtra("DEALER", d));

        page.findViewById(R.id.phone).performClick();
        assertTrue(dialogTexts().contains("0912-345-003"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        // The permission is not yet held, so confirm only records a request; no call intent may
        // have been started.
        assertNotEquals(Intent.ACTION_CALL, shadowOf(page).getNextStartedActivity().getAction()); // only the request so far

        // Robolectric records permission requests but does not answer them, so the grant is set on
        // the shadow and the result callback is delivered by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        page.onRequestPermissionsResult(C.REQUEST_CALL_PHONE_PERMISSION,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // idle() lets any work the callback posted run before the started intent is read.
        idle();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0912-345-003", call.getDataString());
    }

    /** The map pages' marker worker waits for the map on AsyncTask's serial executor: a map that comes late must not hold up the fetches queued after it. */
    @Test
    public void aLateMapDoesNotHoldUpLaterFetches() throws Exception {
        serve();
        Me me = signIn();
        grantLocation();
        // The controller stops at resume without visible(), so the page runs but its map is not
        // ready yet.
        ActivityController<DealersPage> c = Robolectric.buildActivity(DealersPage.class,
                new Intent().putExtra("CAR", me.cars.get(0))).create().start().resume();
        assertNull(mapOf(c.get()));
        // The sleep gives the worker started by onResume time to begin waiting. visible() then
        // lets the map arrive; the later fetch must still finish.
        Thread.sleep(500); // the worker started by onResume waits; the map comes once the main looper runs
        c.visible();
        waitFor("the dealers fetched after it", () -> titles(c.get()).size() == 4);
    }

    /** Refusing the location permission leaves the map, its points and the city list working (no wait holds the fetches up). */
    @Test
    public void refusingLocationStillShowsThePoints() throws Exception {
        serve();
        SearchPointsPage page = start(SearchPointsPage.class, null);
        // The denial is delivered by hand; markers and city filtering must still work with no
        // position.
        page.onRequestPermissionsResult(C.REQUEST_PERMISSION, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitFor("dealers on the map", () -> titles(page).size() == 4);
        pickCity(page, "台北市");
        waitFor("the dealer of 台北市 listed", () -> rowTexts(page.findViewById(R.id.list)).contains("台北內湖服務廠"));
    }

    /** A booking needs a time (AppointmentPage1) and at least one service (AppointmentPage2). */
    @Test
    public void bookingNeedsATimeAndAService() throws Exception {
        serve();
        Me me = signIn();
        Dealer d = new Dealer();
        d.id = "D001";
        d.name = "台北內湖服務廠";
        Intent intent = new Intent().putExtra("CAR", me.cars.get(0)).putExtra("DEALER", d);
        AppointmentPage1 page1 = start(AppointmentPage1.class, intent);
        // With no time ticked, next shows a toast and starts nothing.
        page1.findViewById(R.id.nextBtn).performClick();
        assertEquals("請勾選預約進場時間", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page1).getNextStartedActivity());

        // A date for tomorrow is given so page 2 opens; with no service ticked, submit gives a
        // toast and no dialog.
        AppointmentPage2 page2 = start(AppointmentPage2.class, intent.putExtra("APPOINTMENT_DATETIME", new DateTime().plusDays(1)));
        page2.findViewById(R.id.nextBtn).performClick();
        assertEquals("請選擇維修項目", ShadowToast.getTextOfLatestToast());
        assertTrue(dialogTexts().isEmpty());
    }

    // ---- private helpers ----

    private static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Opens the city spinner and taps the city in its drop-down; checks the spinner then shows it. */
    private static void pickCity(Activity page, String city) throws Exception {
        CitySpinner spinner = page.findViewById(R.id.spinner);
        // The position must end above 0, so the entry at index 0 cannot be picked here. If names
        // repeat, the last match wins.
        int position = -1;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (city.equals(spinner.getItem(i).name)) position = i;
        }
        assertTrue(city + " not offered", position > 0);
        spinner.performClick();
        ListView choices = choicesOf(spinner);
        // The position doubles as the item id, and settle() lets the selection reach the spinner's
        // shown view before it is compared.
        choices.performItemClick(null, position, position);
        settle();
        assertEquals(city, ((TextView) spinner.getSelectedView()).getText().toString());
    }

    /** The list of the spinner's open popup: its drop-down, or the dialog of the dialog mode. */
    private static ListView choicesOf(Spinner spinner) throws Exception {
        // AppCompatSpinner keeps its own mPopup. When that is null, the platform Spinner's field
        // is read. Either ListPopupWindow class gives its list; anything else is treated as dialog
        // mode, and the list comes from the latest dialog.
        Object popup = field(AppCompatSpinner.class, "mPopup", spinner);
        if (popup == null) popup = field(Spinner.class, "mPopup", spinner);
        if (popup instanceof ListPopupWindow) return ((ListPopupWindow) popup).getListView();
        if (popup instanceof android.widget.ListPopupWindow) return ((android.widget.ListPopupWindow) popup).getListView();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /**
     * Only fields declared on cls itself are found; an absent name throws NoSuchFieldException.
     */
    private static Object field(Class<?> cls, String name, Object of) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    /** Runs the main looper a little past now, so layout passes and short delays happen. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Reads MapPage's private map field, which is null until the map is ready, as
     * aLateMapDoesNotHoldUpLaterFetches asserts.
     */
    private static GoogleMap mapOf(Activity page) throws Exception {
        Field f = MapPage.class.getDeclaredField("map");
        f.setAccessible(true);
        return (GoogleMap) f.get(page);
    }

    /** Calls a package-private member of the maps stand-in (what its view draws and where a tap goes). */
    private static Object mapCall(Activity page, String method) throws Exception {
        // With no map yet this returns null, so callers read it as no markers or no open info
        // window and keep polling instead of failing. The named method must take no arguments.
        GoogleMap map = mapOf(page);
        if (map == null) return null;
        Method m = GoogleMap.class.getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(map);
    }

    /** Titles of the markers on the page's map. */
    @SuppressWarnings("unchecked")
    private static List<String> titles(Activity page) throws Exception {
        List<String> out = new ArrayList<>();
        List<Marker> markers = (List<Marker>) mapCall(page, "markers");
        // A null marker list gives an empty list, so size checks in waitFor stay false until
        // markers appear.
        if (markers != null) for (Marker m : markers) out.add(m.getTitle());
        return out;
    }

    /** Title of the marker whose info window is open. */
    private static String infoTitle(Activity page) throws Exception {
        Marker m = (Marker) mapCall(page, "infoMarker");
        return m == null ? null : m.getTitle();
    }

    private static void clickInfoWindow(Activity page) throws Exception {
        mapCall(page, "clickInfoWindow");
    }

    /** Texts of a list's rows (the list laid out first). */
    private static List<String> rowTexts(RecyclerView rv) {
        // Only attached children are read, so rows outside the laid-out area do not count.
        layout(rv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.addAll(texts(rv.getChildAt(i)));
        return out;
    }

    /**
     * Returns the holder's adapter position, not the child index, and throws an AssertionError
     * when no row shows the text.
     */
    private static int rowOf(RecyclerView rv, String text) {
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAdapterPosition(rv.getChildAt(i));
        }
        throw new AssertionError(text + " not listed");
    }

    private static void tapRow(RecyclerView rv, int position) {
        layout(rv);
        // Layout comes first so a holder exists for the position; the click goes to the row's
        // itemView.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The first view of the class (with the text, when given) in the tree. */
    private static View find(View v, Class<?> cls, String text) {
        // The search is depth-first, parent before children. When text is given, a match is cast
        // to TextView, so cls should be a TextView type then.
        if (cls.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), cls, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The toolbar's right button (the star on DealerPage, the bookmarks on DealersPage). */
    private static View navButton(Activity page) {
        // The id is looked up inside the toolbar, so a view with the same id elsewhere on the page
        // is not picked.
        return page.findViewById(R.id.toolbar).findViewById(R.id.rightBtn);
    }

    /** Waits for the calendar to mark the open days and taps the first (next month if this one has none). */
    private static TextView tapFirstOpenDay(AppointmentPage1 page) throws Exception {
        // The one-element array lets the lambda hand the found day out. The current month is tried
        // first. If waitFor fails there, the next arrow is clicked and the wait is tried once
        // more; a second failure is rethrown.
        View calendar = page.findViewById(R.id.mCalendar);
        final TextView[] day = new TextView[1];
        for (int month = 0; month < 2 && day[0] == null; month++) {
            if (month == 1) calendar.findViewById(R.id.next).performClick();
            try {
                waitFor("an open day", () -> (day[0] = openDay(calendar)) != null);
            } catch (AssertionError e) {
                if (month == 1) throw e;
            }
        }
        day[0].performClick();
        return day[0];
    }

    private static TextView openDay(View v) {
        // A cell counts as open when it is a TextView, carries a DateTime tag, and has exactly the
        // text colour compared here.
        if (v instanceof TextView && v.getTag() instanceof DateTime
                && ((TextView) v).getCurrentTextColor() == Color.parseColor("#0562AF")) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = openDay(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens AppointmentPage2 for member 1's second car at the dealer and moment, ticks one service, submits. */
    private static ActivityController<AppointmentPage2> book(Me me, String dealerId, DateTime when) {
        // The dealer's name repeats its id; the intent uses the member's second car and the given
        // moment.
        Dealer d = new Dealer();
        d.id = dealerId;
        d.name = dealerId;
        Intent intent = new Intent().putExtra("CAR", me.cars.get(1)).putExtra("DEALER", d).putExtra("APPOINTMENT_DATETIME", when);
        // setup() runs the full lifecycle, so the services container must already hold the named
        // CheckBox when find runs next.
        ActivityController<AppointmentPage2> c = Robolectric.buildActivity(AppointmentPage2.class, intent).setup();
        find(c.get().findViewById(R.id.servicesContainer), CheckBox.class, "車輛安全檢查").performClick();
        c.get().findViewById(R.id.nextBtn).performClick();
        return c;
    }

    private static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that is null or no longer showing gives an empty list, so a closed dialog's
        // text is never matched.
        return d == null || !d.isShowing() ? Collections.<String>emptyList() : texts(d.getWindow().getDecorView());
    }

    private static boolean storedFavourite(String dealerId) {
        // The dealer is loaded by id from the app's DAO session; a missing row counts as not a
        // favourite.
        Dealer d = ((DaoApplication) RuntimeEnvironment.getApplication()).getDaoSession().getDealerDao().load(dealerId);
        return d != null && d.isFavorite;
    }
}
