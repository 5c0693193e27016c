/*
 * Robolectric tests that drive the place pages end to end against the data set that serve() loads:
 * gas stations, parking lots, EV charging, golf courses, air quality and road conditions. Each
 * test calls serve(), usually fixes the device position with locate(), then starts a page and
 * opens the next ones with next() or tap(). It polls with waitFor until background loads have
 * filled the views before it asserts. Map pages are read through reflection: map() finds the
 * page's GoogleMap field, and markers() and infoMarker() call non-public methods of the GoogleMap
 * class. Tests that edit the shared Backend.data put it back in a finally block so later tests see
 * the seed data.
 */
package com.draranix.volvo;

import static com.draranix.volvo.TestSupport.idle;
import static com.draranix.volvo.TestSupport.installMaps;
import static com.draranix.volvo.TestSupport.layout;
import static com.draranix.volvo.TestSupport.locate;
import static com.draranix.volvo.TestSupport.next;
import static com.draranix.volvo.TestSupport.serve;
import static com.draranix.volvo.TestSupport.start;
import static com.draranix.volvo.TestSupport.text;
import static com.draranix.volvo.TestSupport.texts;
import static com.draranix.volvo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import com.draranix.volvo.Activity.ChargeMapPage;
import com.draranix.volvo.Activity.GcStationPage;
import com.draranix.volvo.Activity.Environment.EnvironmentPage;
import com.draranix.volvo.Activity.Golf.GolfPage;
import com.draranix.volvo.Activity.Golf.GolfsPage;
import com.draranix.volvo.Activity.Map.GasStationsMapPage;
import com.draranix.volvo.Activity.Map.ParkingLotsMapPage;
import com.draranix.volvo.Activity.RoadsPage;
import com.draranix.volvo.Custom.CitySpinner;
import com.draranix.volvo.Custom.DoubleBtnDialog;
import com.draranix.volvo.Custom.TaiwanMap;
import com.draranix.volvo.Entity.Golf;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** Issue 11, places: J22 gas stations, J23 parking lots, J24 EV charging map, J25 golf courses, J26 environment, J27 road conditions. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest extends TestSupport {

    // J22
    @Test
    public void gasStationsNearMe() throws Exception {
        serve();
        locate(25.0339, 121.5645);
        // Maps are installed before the page starts, so the map page opened from the station menu
        // gets its map.
        installMaps();
        // Tapping station_2 on the station menu opens the gas station map; tap() returns that
        // started activity.
        final Activity page = tap(start(GcStationPage.class, new Intent()), R.id.station_2);
        // An empty list comes back until onMapReady has set the map, so this keeps polling instead
        // of failing.
        waitFor("gas station markers", () -> markers(page).size() == 10); // the first page of 15
        // The open info window belongs to the station nearest the located position.
        assertEquals("中油 信義站", infoMarker(page).getTitle());
        LatLngBounds view = visible(page);
        // Both checks are needed: the camera must show the nearest station and be zoomed in, with
        // under 0.05 degrees of latitude visible.
        assertTrue(view.contains(new LatLng(25.0331, 121.5654)) && view.northeast.latitude - view.southwest.latitude < 0.05);

        page.findViewById(R.id.nearbyBtn).performClick();
        Activity list = next(page);
        RecyclerView rows = list.findViewById(R.id.list);
        assertEquals(10, rows.getAdapter().getItemCount());
        layout(rows);
        // getChildAt only has children after the layout call above, and child 0 is the nearest
        // station.
        assertEquals("中油 信義站", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        rows.getChildAt(0).performClick();
        // A row tap only asks for confirmation; navigation starts after confirm is clicked in the
        // latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Intent nav = shadowOf(list).getNextStartedActivity();
        // The geo URI repeats the station coordinates with six decimals, so 25.0331 becomes
        // 25.033100 for both the position and the query.
        assertEquals("geo:25.033100,121.565400?q=25.033100,121.565400", nav.getData().toString());

        // The last page comes without next_page_token (here two stations, one page): its stations are shown all the same.
        JSONArray stations = Backend.data.getJSONArray("gasStations");
        // The served list is cut to two stations, which fit in a single page with no token for a
        // further page.
        Backend.data.put("gasStations", new JSONArray().put(stations.get(0)).put(stations.get(1)));
        try {
            final Activity last = start(GasStationsMapPage.class, new Intent());
            // A fresh map page is started so it loads from the cut-down data.
            waitFor("the last page's markers", () -> markers(last).size() == 2);
        } finally {
            // The full station array is put back even when the wait fails.
            Backend.data.put("gasStations", stations);
        }
    }

    // J23
    @Test
    public void parkingLotsNearMe() throws Exception {
        serve();
        locate(24.1700, 120.6470);
        final Activity page = start(ParkingLotsMapPage.class, new Intent());
        // Unlike J22, the parking page is started directly and no maps are installed first.
        waitFor("parking lot markers", () -> markers(page).size() == 10); // the only page: no next_page_token
        assertEquals("台中市政府地下停車場", infoMarker(page).getTitle());

        page.findViewById(R.id.nearbyBtn).performClick();
        Activity list = next(page);
        RecyclerView rows = list.findViewById(R.id.list);
        assertEquals(10, rows.getAdapter().getItemCount());
        layout(rows);
        // texts() gives a row's texts in view order: name, then distance, then address.
        assertEquals(Arrays.asList("台中市政府地下停車場", "0.9 公里", "台中市西屯區台灣大道三段 99 號"), texts(rows.getChildAt(0)));
        // A second setup of the list page would add a second decoration, so exactly one is
        // expected.
        assertEquals(1, rows.getItemDecorationCount()); // the list page sets up once
    }

    // J24
    @Test
    public void chargeStationsMapSearchAndPanel() throws Exception {
        serve();
        locate(25.0790, 121.5745);
        // station_1 on the same menu opens the charging map, which is cast so its own type is
        // kept.
        final ChargeMapPage page = (ChargeMapPage) tap(start(GcStationPage.class, new Intent()), R.id.station_1);
        waitFor("the nearest station opened", () -> infoMarker(page) != null);
        assertEquals("內湖科技園區充電站", infoMarker(page).getTitle());
        // Only the station inside the visible region has a marker, although the data holds more.
        assertEquals(Arrays.asList("內湖科技園區充電站"), titles(markers(page))); // only those in view

        EditText keyword = page.findViewById(R.id.keyword);
        keyword.requestFocus();
        shadowOf(page).setCurrentFocus(keyword); // Robolectric's getCurrentFocus reports only this
        keyword.setText("台中");
        final RecyclerView suggestions = page.findViewById(R.id.keywordList);
        // Typing a keyword starts a search, and the list fills later, so its count is polled.
        waitFor("suggestions", () -> suggestions.getAdapter().getItemCount() == 2);
        // The suggestions sit in a container whose visibility is switched, so the parent is the
        // view checked.
        assertEquals(View.VISIBLE, ((View) suggestions.getParent()).getVisibility());
        layout(suggestions);
        assertEquals(Arrays.asList("台中市政府停車場充電站"), texts(suggestions.getChildAt(0)));

        // Choosing a suggestion fills the station panel; the distance may arrive after the name,
        // so the wait covers both.
        suggestions.getChildAt(0).performClick();
        final TextView name = page.findViewById(R.id.name), distance = page.findViewById(R.id.distance);
        waitFor("station panel", () -> "台中市政府停車場充電站".equals(name.getText().toString())
                && distance.getText().length() > 0);
        assertEquals("Type 2", text(page, R.id.connectorType));
        assertEquals("20元/次", text(page, R.id.price));
        assertEquals("06:00-24:00", text(page, R.id.time));
        // Two points of interest near the chosen station fill the panel's list.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.poisList)).getAdapter().getItemCount());
        // the stand-in's estimate: 138.5 km in a straight line, 1.3 times that by road at 45 km/h
        assertEquals("180.1 公里", distance.getText().toString());
        // 180.05 km at 45 km/h takes about 4.0 hours, which is shown as 240 minutes.
        assertEquals("240 分", text(page, R.id.duration));
    }

    // J25
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void golfCoursesByRegion() throws Exception {
        serve();
        locate(25.0339, 121.5645);
        final Activity page = start(GolfsPage.class, new Intent());
        // The page's private lists sections and golfs are read by reflection; the map can only be
        // tapped after both have loaded.
        waitFor("sections and courses", () -> !((List<?>) field(page, "sections")).isEmpty()
                && !((List<?>) field(page, "golfs")).isEmpty());
        // The decor view is laid out so the map image has its size and matrix before tapRegion
        // maps the point.
        layout(page.getWindow().getDecorView());
        // The point (120, 50) is given in the map picture's own 240x400 coordinates.
        tapRegion(page, 120, 50); // north
        // Back from the list returns to the map on the same page, and the second tap checks that
        // the list is rebuilt without being set up twice.
        page.onBackPressed(); // back to the map; the next tap brings the same list back
        idle();
        layout(page.getWindow().getDecorView());
        tapRegion(page, 120, 50);
        final RecyclerView rows = page.findViewById(R.id.list);
        // One decoration after two taps shows that the list setup is not repeated.
        assertEquals(1, rows.getItemDecorationCount());
        assertEquals(3, rows.getAdapter().getItemCount());
        layout(page.getWindow().getDecorView());
        // The list must be laid out again after its adapter changes before row 0 can be read.
        assertEquals("淡水觀海高爾夫球場", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());

        rows.getChildAt(0).performClick();
        Activity golf = next(page);
        final TextView greenFee = golf.findViewById(R.id.greenFee);
        waitFor("course details", () -> greenFee.getText().length() > 0);
        assertTrue(texts(golf.getWindow().getDecorView()).containsAll(Arrays.asList(
                "新北市", "淡水觀海高爾夫球場", "多雲時晴", "24°C", "降雨機率：20%", "果嶺費 平日 2,800 元、假日 3,600 元", "桿弟費 900 元")));
        golf.findViewById(R.id.cctv).performClick();
        Activity cctv = next(golf);
        // The CCTV page loads the course's snapshot URL into its WebView, which the shadow records
        // as the last URL loaded.
        assertEquals("http://cctv.example/snapshot/golf-1.jpg", shadowOf((WebView) cctv.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** J25: a course sent without coordinates still shows its details. */
    @Test
    public void golfWithoutCoordinatesShowsItsDetails() throws Exception {
        serve();
        locate(25.0339, 121.5645);
        JSONObject course = Backend.data.getJSONArray("golfs").getJSONObject(0);
        // Both values are kept so the finally block can restore the shared course.
        Object lat = course.remove("lat"), lng = course.remove("lng");
        try {
            // Only the id is set, so the page must fetch the course's details itself.
            Golf golf = new Golf();
            golf.id = course.getInt("id");
            Activity page = start(GolfPage.class, new Intent().putExtra("GOLF", golf));
            final TextView greenFee = page.findViewById(R.id.greenFee);
            waitFor("course details", () -> greenFee.getText().length() > 0);
            // The name from the fetched record is shown even with no coordinates.
            assertEquals(course.getString("name"), text(page, R.id.name));
        } finally {
            // The coordinates go back into the shared seed data even when an assertion fails.
            course.put("lat", lat).put("lng", lng);
        }
    }

    @Test
    public void golfCityPickListsThatCityAndNearestOpensClosest() throws Exception {
        serve();
        locate(25.0339, 121.5645);
        final Activity page = start(GolfsPage.class, new Intent());
        final CitySpinner spinner = page.findViewById(R.id.spinner);
        waitFor("cities and courses", () -> spinner.getAdapter().getCount() > 1 && !((List<?>) field(page, "golfs")).isEmpty());
        // the spinner itself counts every city, not only its adapter
        assertEquals(spinner.getAdapter().getCount(), spinner.getCount());
        // The loop starts at index 1, so the first entry is never selected.
        for (int i = 1; i < spinner.getAdapter().getCount(); i++) {
            // setSelection(int) of Robolectric's shadow also calls the listener itself; this form does not
            if (spinner.getItem(i).name.equals("台中市")) spinner.setSelection(i, false);
        }
        // The list view only exists after a city has been chosen, so findViewById is polled until
        // it is not null.
        waitFor("the city's list", () -> page.findViewById(R.id.list) != null);
        RecyclerView rows = page.findViewById(R.id.list);
        layout(page.getWindow().getDecorView());
        // Only one course is listed for the chosen city.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("台中大肚山高爾夫球場", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // The nearest button ignores the city filter: it opens the course closest to the located
        // position, which lies in another city.
        page.findViewById(R.id.nearestBtn).performClick();
        Golf nearest = shadowOf(page).getNextStartedActivity().getParcelableExtra("GOLF");
        assertEquals("淡水觀海高爾夫球場", nearest.name);
    }

    // J26
    @Test
    public void airQualityHereAndStationList() throws Exception {
        serve();
        locate(25.0339, 121.5645);
        final Activity page = start(EnvironmentPage.class, new Intent());
        // The site text is empty until the air quality for the position has loaded.
        waitFor("air quality", () -> text(page, R.id.site).length() > 0);
        assertEquals("松山測站", text(page, R.id.site));
        assertEquals("臺北市", text(page, R.id.city));
        assertEquals("45", text(page, R.id.aqi));
        assertEquals("27", text(page, R.id.temperature));
        assertEquals("12", text(page, R.id.pm2_5));

        page.findViewById(R.id.recordBtn).performClick();
        Activity list = next(page);
        final RecyclerView rows = list.findViewById(R.id.list);
        // The record page loads its stations in the background, so the row count is polled until
        // all twelve arrive.
        waitFor("observatories", () -> rows.getAdapter().getItemCount() == 12);
        layout(rows);
        // Row 1 is used, and texts() returns its four values in view order.
        assertEquals(Arrays.asList("1", "中山", "38", "良好"), texts(rows.getChildAt(1)));
    }

    @Test
    public void airQualityWithNoStationNearShowsFailure() throws Exception {
        serve();
        // The position is chosen far from every monitoring station, so the page fails and shows
        // its two-button dialog.
        locate(23.9910, 121.6110);
        Activity page = start(EnvironmentPage.class, new Intent());
        waitFor("failure alert", () -> ShadowDialog.getLatestDialog() instanceof DoubleBtnDialog);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(texts(alert.getWindow().getDecorView()).contains("連結伺服器失敗"));
        alert.findViewById(R.id.confirm).performClick();
        // Confirming the failure alert closes the page.
        assertTrue(page.isFinishing());
    }

    // J27
    @Test
    public void roadConditionsAndCamera() throws Exception {
        serve();
        Activity page = start(RoadsPage.class, new Intent());
        final RecyclerView types = page.findViewById(R.id.list);
        // Three road types are in the seed data.
        waitFor("road types", () -> types.getAdapter().getItemCount() == 3);
        layout(types);
        types.getChildAt(0).performClick();
        Activity road = next(page);
        // Type 0 opens the road page with that type's name as its title.
        assertEquals("國道", text(road, R.id.roadTypeName));
        final RecyclerView rows = road.findViewById(R.id.list);
        waitFor("roads", () -> rows.getAdapter().getItemCount() == 7);
        layout(rows);
        // Row 0 has one text, a road end with its kilometre mark; row 1 has two numbers; row 2 has
        // the other end.
        assertEquals(Arrays.asList("基隆端 ( 0km)"), texts(rows.getChildAt(0)));
        assertEquals(Arrays.asList("72", "85"), texts(rows.getChildAt(1)));
        assertEquals(Arrays.asList("高雄端 (367km)"), texts(rows.getChildAt(2)));

        // cctvL on the row between the two ends opens that point's camera.
        rows.getChildAt(1).findViewById(R.id.cctvL).performClick();
        Activity cctv = next(road);
        assertEquals("國道1號 23.5K 南向", text(cctv, R.id.name));
        assertEquals("http://cms.example/cctv/N1-S-23.5.jpg", shadowOf((WebView) cctv.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** A road type with no roads shows an empty list. */
    @Test
    public void roadTypeWithoutRoadsShowsAnEmptyList() throws Exception {
        serve();
        JSONArray roadTypes = Backend.data.getJSONArray("roadTypes");
        // A fourth type with no roads of its own is added to the shared array.
        roadTypes.put(new JSONObject().put("id", 4).put("name", "縣道").put("icon", "http://cms.example/img/road_county.png"));
        try {
            Activity page = start(RoadsPage.class, new Intent());
            final RecyclerView types = page.findViewById(R.id.list);
            waitFor("road types", () -> types.getAdapter().getItemCount() == 4);
            layout(types);
            types.getChildAt(3).performClick();
            Activity road = next(page);
            // There is no row to wait for, so the test waits for the background fetch to finish
            // instead.
            backgroundDone("the roads");
            RecyclerView rows = road.findViewById(R.id.list);
            layout(rows);
            // Zero children after layout means the empty result left the list blank.
            assertEquals(0, rows.getChildCount());
        } finally {
            // Index 3 is the type added above, since three types were already seeded.
            roadTypes.remove(3);
        }
    }

    // ---- helpers ----

    /** Taps the view (by id) on the page and starts the page it opens. */
    private static Activity tap(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        return next(from);
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField only looks at the page's own class, unlike map(), which also searches
        // superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Taps the Taiwan map at a point of its picture (240x400). */
    private static void tapRegion(Activity page, float x, float y) {
        TaiwanMap map = page.findViewById(R.id.taiwanMap);
        float[] p = {x, y};
        ((ImageView) map.getChildAt(0)).getImageMatrix().mapPoints(p);
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, make one tap that the map resolves to a
        // region.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
        // Running the main looper lets the work posted by the tap happen before the caller checks
        // the list.
        idle();
    }

    private static List<String> titles(List<Marker> markers) {
        List<String> out = new ArrayList<>();
        for (Marker m : markers) out.add(m.getTitle());
        return out;
    }

    /** The map the page keeps in its field "map" (null before onMapReady); markers and info window are read from it. */
    private static GoogleMap map(Activity page) throws Exception {
        // Superclasses are searched too, because the map field may be declared by a base page
        // class.
        for (Class<?> c = page.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("map");
                f.setAccessible(true);
                return (GoogleMap) f.get(page);
            } catch (NoSuchFieldException ignored) {
            }
        }
        // No class in the chain declaring a map field is a test error, not a missing marker.
        throw new AssertionError("no map");
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(Activity page) throws Exception {
        GoogleMap map = map(page);
        // Before onMapReady the field is null, and an empty list lets waitFor keep polling.
        if (map == null) return new ArrayList<>();
        // markers is not public on GoogleMap, so it is made accessible before being called.
        Method m = GoogleMap.class.getDeclaredMethod("markers");
        m.setAccessible(true);
        return (List<Marker>) m.invoke(map);
    }

    private static Marker infoMarker(Activity page) throws Exception {
        // infoMarker is called on the page's map in the same way as markers().
        Method m = GoogleMap.class.getDeclaredMethod("infoMarker");
        m.setAccessible(true);
        return (Marker) m.invoke(map(page));
    }

    private static LatLngBounds visible(Activity page) throws Exception {
        // The visible region comes from the map's projection, which reflects where the camera is.
        return map(page).getProjection().getVisibleRegion().latLngBounds;
    }
}
