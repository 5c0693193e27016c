/*
 * Robolectric tests of launch routing, the step guide and the home screen, run against the
 * in-process backend whose state is the JSON in Backend.data, started by TestSupport.serve at the
 * top of each test. Activities are started through TestSupport helpers, followed with next, and
 * background work is awaited with waitFor or backgroundDone before asserting. Tests that need a
 * failure replace an entry of Backend.data and put the original back in a finally block, so later
 * tests still see the seeded data. The helpers at the end turn the last navigation into a string
 * to compare, read dialog texts, list the home tiles and ask the backend for the unread count over
 * HTTP.
 */
package com.draranix.volvo;

import static com.draranix.volvo.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.draranix.volvo.Activity.HomePage;
import com.draranix.volvo.Activity.TermPage;
import com.draranix.volvo.Activity.Guide.GuidePage;
import com.draranix.volvo.Activity.Guide.GuidePage1;
import com.draranix.volvo.Activity.Guide.GuidePage2;
import com.draranix.volvo.Activity.Guide.GuidePage3;
import com.draranix.volvo.Custom.HomePageFunctions;
import com.draranix.volvo.Entity.Banner;
import com.draranix.volvo.Entity.Member.Car;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.Global.D;
import com.google.firebase.iid.FirebaseInstanceId;

import backend.Backend;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Issue 6, start and home: J1 launch routing, J2 step guide, J3 home. */
@RunWith(RobolectricTestRunner.class)
public class StartHomeTest extends TestSupport {
    /**
     * The application the tests run in; it is cast to DaoApplication wherever the local database
     * is read or written.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** J1: the first start runs Splash -> terms -> guide -> home with AUTH_NOW; the next start goes straight home. */
    @Test
    public void firstStartRunsTermsAndGuideThenStartsAtHome() throws Exception {
        TestSupport.serve();
        Activity splash = TestSupport.launch();
        // Waits until the backend's deviceTokens array holds this device's token; the surrounding
        // quotes keep a longer token that contains it from matching.
        TestSupport.waitFor("RegisterToken", () -> Backend.data.getJSONArray("deviceTokens").toString()
                .contains("\"" + FirebaseInstanceId.getInstance().getToken() + "\""));
        assertTrue(splash.isFinishing());

        Activity term = TestSupport.next(splash);
        assertTrue(term instanceof TermPage);
        assertTrue(TestSupport.texts(term.getWindow().getDecorView()).get(0).startsWith("服務條款"));
        ((CheckBox) ((ViewGroup) term.findViewById(R.id.agreeContainer)).getChildAt(0)).performClick();
        term.findViewById(R.id.agree).performClick();

        GuidePage guide = (GuidePage) TestSupport.next(term);
        View doneLayer = guide.findViewById(R.id.doneLayer);
        ViewPager pages = guide.findViewById(R.id.list);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(View.GONE, doneLayer.getVisibility());
        // Index 2 is the last of the three pages; the done layer, hidden on the first page, must
        // appear there.
        pages.setCurrentItem(2);
        assertEquals(View.VISIBLE, doneLayer.getVisibility());
        guide.findViewById(R.id.done).performClick();

        HomePage home = (HomePage) TestSupport.next(guide);
        // The guide starts home with AUTH_NOW, and home answers it with the authentication
        // question checked next.
        assertTrue(home.getIntent().getBooleanExtra("AUTH_NOW", false));
        assertEquals("您是否要立即進行車主認證？", dialogText());

        // A second launch in the same test finds the flags the first run stored and goes straight
        // to home.
        assertTrue(TestSupport.next(TestSupport.launch()) instanceof HomePage);
    }

    /** J1's token registration: one the stand-in fails is tried three times more, then left. */
    @Test
    public void failedTokenRegistrationIsNotTriedForever() throws Exception {
        TestSupport.serve();
        AtomicInteger tries = new AtomicInteger();
        Object devices = Backend.data.get("deviceTokens");
        // Replaces the token list with an array whose length() counts the call and throws, so each
        // registration the backend handles fails.
        Backend.data.put("deviceTokens", new JSONArray() { // counts the registrations and fails each (500)
            @Override
            public int length() {
                tries.incrementAndGet();
                throw new IllegalStateException("stand-in down");
            }
        });
        try {
            TestSupport.launch();
            // Waits for at least four tries: the first plus three retries.
            TestSupport.waitFor("four tries", () -> tries.get() >= 4);
            // Waiting for RegisterToken to finish before counting makes the exact count of four
            // also prove there was no fifth try.
            TestSupport.backgroundDone("RegisterToken");
            assertEquals(4, tries.get());
        } finally {
            // Puts the seeded token list back even if an assertion failed.
            Backend.data.put("deviceTokens", devices);
        }
    }

    /** J1's rule: Splash picks the first page whose never-show flag is not stored; terms and guide pass it on. */
    @Test
    public void splashAndTermsFollowTheStoredFlags() throws Exception {
        TestSupport.serve();
        Activity term = TestSupport.next(TestSupport.launch());
        // Agreeing with the box unticked still leads to the guide but stores no flag, so the next
        // launch shows the terms again.
        term.findViewById(R.id.agree).performClick(); // box left unticked: the terms come again
        assertTrue(TestSupport.next(term) instanceof GuidePage);
        assertTrue(TestSupport.next(TestSupport.launch()) instanceof TermPage);

        // The preferences file is named after the package plus "_preferences" and opened with mode
        // 0 (private); commit writes synchronously, so the launch right after reads the new flag.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
                .putBoolean("NEVER_SHOW_TERM", true).commit();
        assertTrue(TestSupport.next(TestSupport.launch()) instanceof GuidePage);

        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
                .putBoolean("NEVER_SHOW_TERM", false).putBoolean("NEVER_SHOW_GUIDE", true).commit();
        Activity again = TestSupport.next(TestSupport.launch());
        again.findViewById(R.id.agree).performClick();
        assertTrue(TestSupport.next(again) instanceof HomePage);
    }

    /** J2: GuidePage1 -> 2 -> 3; done relays RESULT_OK back through 2 to 1, which opens home (or only closes from home). */
    @Test
    public void stepGuideRelaysDoneBackAndOpensHome() throws Exception {
        TestSupport.serve();
        // The same walk runs twice: once as on first start, once as opened from home's drawer.
        for (boolean fromHome : new boolean[]{false, true}) {
            Activity page1 = TestSupport.start(GuidePage1.class, new Intent(app, GuidePage1.class).putExtra("FROM_HOME", fromHome));
            page1.findViewById(R.id.img).performClick();
            // peek leaves the intent queued for next, but keeps it to pass back later as the
            // request of receiveResult.
            Intent to2 = shadowOf(page1).peekNextStartedActivity();
            Activity page2 = TestSupport.next(page1);
            assertTrue(page2 instanceof GuidePage2);
            page2.findViewById(R.id.img).performClick();
            Intent to3 = shadowOf(page2).peekNextStartedActivity();
            Activity page3 = TestSupport.next(page2);
            assertTrue(page3 instanceof GuidePage3);

            page3.findViewById(R.id.done).performClick();
            assertTrue(page3.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(page3).getResultCode());
            // Robolectric does not deliver results between activities, so the test hands page 3's
            // code and data to page 2 itself, and then page 2's to page 1.
            shadowOf(page2).receiveResult(to3, shadowOf(page3).getResultCode(), shadowOf(page3).getResultIntent());
            assertTrue(page2.isFinishing());
            shadowOf(page1).receiveResult(to2, shadowOf(page2).getResultCode(), shadowOf(page2).getResultIntent());
            assertTrue(page1.isFinishing());
            Intent next = shadowOf(page1).getNextStartedActivity();
            // From home page 1 only finishes and starts nothing; otherwise it starts HomePage.
            assertEquals(fromHome ? null : HomePage.class.getName(), next == null ? null : next.getComponent().getClassName());
            // The never-show flag is expected after either route; the second round confirms it is
            // still stored.
            assertTrue(app.getSharedPreferences(app.getPackageName() + "_preferences", 0).getBoolean("NEVER_SHOW_GUIDE", false));
        }
    }

    /** J3: a guest's home shows the stand-in's banners and unread count, and every drawer item and tile opens its page. */
    @Test
    public void homeShowsTheStandInAndOpensEveryPage() throws Exception {
        TestSupport.serve();
        HomePage home = TestSupport.start(HomePage.class, new Intent(app, HomePage.class));
        ViewGroup banner = home.findViewById(R.id.banner);
        ViewPager bannerPages = (ViewPager) banner.getChildAt(0);
        TextView badge = (TextView) ((ViewGroup) home.findViewById(R.id.messageIcon)).getChildAt(1);
        // Banners and badge both arrive in the background, so the test waits for the two together.
        TestSupport.waitFor("banners and badge", () -> bannerPages.getAdapter().getCount() == 3 && badge.getVisibility() == View.VISIBLE);
        List<String> images = new ArrayList<>();
        // The banner images are read back from the local database, in the order loadAll returns
        // them.
        for (Banner b : ((DaoApplication) app).getDaoSession().getBannerDao().loadAll()) images.add(b.image);
        assertEquals(Arrays.asList("http://cms.example/img/banner_guest_spring.png", "http://cms.example/img/banner_guest_testdrive.png",
                "http://cms.example/img/banner_guest_ev.png"), images);
        // The badge must show the count the backend gives this device right now.
        assertEquals(String.valueOf(unreadCount()), badge.getText().toString());
        assertNull(ShadowDialog.getLatestDialog()); // the store's version is the app's: no update prompt
        assertEquals(Arrays.asList("車主認證"), TestSupport.texts(home.findViewById(R.id.member)));

        // The prefix "dialog " matches what opened returns for a dialog, so the expected lists can
        // be written directly.
        String need = "dialog 本區為車主服務專區，您尚未完成【車主認證】，是否立即進行認證。";
        int[] items = {R.id.member, R.id.rescue, R.id.appointment, R.id.promotion, R.id.cars, R.id.manual, R.id.accessory,
                R.id.navNew_car, R.id.navMap_marker, R.id.navHelper, R.id.navVolvo_select, R.id.navEtc, R.id.navParking,
                R.id.navGas_station, R.id.navGolf, R.id.navWeather, R.id.navRoad, R.id.navTime, R.id.navFanPage, R.id.navGuide, R.id.navTerm};
        List<String> opened = new ArrayList<>();
        // opened is called after each tap so that tap's intent or dialog is consumed before the
        // next tap; otherwise a later check would read an earlier result.
        for (int id : items) {
            home.findViewById(id).performClick();
            opened.add(opened(home));
        }
        // As a guest, member opens authentication and the six owner-only items show the same
        // dialog; links have no component and appear as their URL.
        assertEquals(Arrays.asList("AuthenticationPage1", need, need, need, need, need, need,
                "BuyCarPage", "SearchPointsPage", "HelperMenuPage", "https://www.autora.example/tw/cars/certified", "PayPage",
                "ParkingLotsMapPage", "GcStationPage", "GolfsPage", "EnvironmentPage", "RoadsPage", "MetroPage",
                "https://www.facebook.com/autoratw/", "GuidePage FROM_HOME", "TermPage FROM_HOME"), opened);

        opened.clear();
        // The tiles come from the pager's own adapter, so every page's tiles are tapped, not just
        // the page on screen.
        for (View tile : tiles(home)) {
            tile.performClick();
            opened.add(opened(home));
        }
        assertEquals(Arrays.asList("dialog 0800-000-123", "BuyCarPage", "VLifeListPage", "SearchPointsPage", "GcStationPage",
                "ParkingLotsMapPage", "GolfsPage", "RoadsPage", "EnvironmentPage", "HelperMenuPage", "PayPage", "MetroPage"), opened);

        // the call-centre tile: confirm, then the call permission is asked for and, once granted, the call starts
        tiles(home).get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals(C.REQUEST_CALL_PHONE_PERMISSION, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not answer a permission request by itself, so the test grants the
        // permission and calls the result handler directly.
        home.onRequestPermissionsResult(C.REQUEST_CALL_PHONE_PERMISSION, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Lets anything the handler posted to the main looper run before the call intent is read.
        idle();
        assertEquals("call tel:0800-000-123", opened(home));

        home.findViewById(R.id.messageIcon).performClick();
        assertEquals("MessagesPage", opened(home));
        // Opening the messages hides the unread badge.
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** J3's version check: a store version above the app's 31.0.14 in any part prompts 需要更新, whose button opens the store. */
    @Test
    public void homePromptsAnUpdateOnlyForANewerStoreVersion() throws Exception {
        TestSupport.serve();
        // Versions are compared part by part as numbers: 31.0.15 is newer than 31.0.14 because 15
        // > 14, while 31.0.9 is not, although it would sort after "31.0.14" as text.
        String[] versions = {"32.0.0", "31.1.0", "31.0.15", "31.0.9", "30.9.99", "31.0.14"}; // the first three are newer; the seed's last
        for (int i = 0; i < versions.length; i++) {
            String version = versions[i];
            Backend.data.getJSONObject("appVersion").put("googleVersion", version);
            // A fresh home each round reads the version just put into Backend.data.
            HomePage home = TestSupport.launchHome();
            TestSupport.backgroundDone("FetchVersion");
            boolean newer = i < 3;
            // The version is the assertion message, so a failure names the version that broke.
            assertEquals(version, newer, home.showUpdateApp != null && home.showUpdateApp.isShowing());
            if (!newer) continue;
            assertEquals("需要更新", dialogText());
            home.showUpdateApp.findViewById(R.id.confirm).performClick();
            assertEquals(HomePage.APP_PLAY_LINK, opened(home));
            // Dismissed so the prompt is not left showing when the next round asserts.
            home.showUpdateApp.dismiss();
        }
    }

    /** J3's member branch: FetchMe fills in a member the stand-in knows (header, member pages) and drops one it refuses. */
    @Test
    public void fetchMeDecidesTheMemberState() throws Exception {
        TestSupport.serve();
        // A member with a token but no car is stored first; the header must change once FetchMe
        // brings the backend's cars.
        storeMember("tok-member-1-wang", false); // the token alone: not authenticated until FetchMe brings the cars
        HomePage home = TestSupport.start(HomePage.class, new Intent(app, HomePage.class));
        TestSupport.waitFor("FetchMe", () -> TestSupport.texts(home.findViewById(R.id.member)).equals(Arrays.asList("親愛的 AUTORA 車主")));
        List<String> opened = new ArrayList<>();
        for (int id : new int[]{R.id.member, R.id.rescue, R.id.appointment, R.id.promotion, R.id.cars, R.id.manual, R.id.accessory}) {
            home.findViewById(id).performClick();
            opened.add(opened(home));
        }
        assertEquals(Arrays.asList("MyVolvo", "RescuePage1", "ChooseCarPage", "PromotionPage", "CarsPage",
                "https://play.google.com/store/apps/details?id=com.example.ownermanual", "AccessoryPage"), opened);

        storeMember("tok-nobody", true); // a token the stand-in does not know: the member (with a car) is dropped
        HomePage again = TestSupport.start(HomePage.class, new Intent(app, HomePage.class));
        TestSupport.waitFor("FetchMe", () -> TestSupport.texts(again.findViewById(R.id.member)).equals(Arrays.asList("車主認證")));
        // The member refused by the backend is also gone from the local database.
        assertTrue(((DaoApplication) app).getDaoSession().getMeDao().loadAll().isEmpty());

        storeMember("tok-member-1-wang", true); // a server error (every member call failing) keeps the member
        // Without the members array every member call on the backend fails, unlike a refused
        // token.
        Object members = Backend.data.remove("members");
        try {
            TestSupport.start(HomePage.class, new Intent(app, HomePage.class));
            // Nothing on screen changes in this case, so the test waits for the task itself to end
            // before checking the database.
            TestSupport.backgroundDone("FetchMe");
            assertEquals("tok-member-1-wang", ((DaoApplication) app).getDaoSession().getMeDao().loadAll().get(0).accessToken);
        } finally {
            Backend.data.put("members", members);
        }

        storeMember("tok-member-1-wang", true); // a reply without cars stores the member with none
        JSONObject member = Backend.data.getJSONArray("members").getJSONObject(0);
        // The first member's cars are taken out of the reply and put back in the finally block.
        Object cars = member.remove("cars");
        try {
            HomePage carless = TestSupport.start(HomePage.class, new Intent(app, HomePage.class));
            // A member stored without cars keeps the guest's header text.
            TestSupport.waitFor("FetchMe", () -> TestSupport.texts(carless.findViewById(R.id.member)).equals(Arrays.asList("車主認證")));
            assertEquals("tok-member-1-wang", ((DaoApplication) app).getDaoSession().getMeDao().loadAll().get(0).accessToken);
        } finally {
            member.put("cars", cars);
        }
    }

    // ---- helpers ----

    /** Stores (only) a member with the token, with one car or none. */
    private void storeMember(String token, boolean withCar) {
        ((DaoApplication) app).getDaoSession().getMeDao().deleteAll();
        // Only this Me is left, because the table was emptied just before.
        Me me = new Me();
        me.accessToken = token;
        me.cars = new ArrayList<>();
        if (withCar) {
            Car car = new Car();
            car.VIN = "RFA3SUV00X0000000";
            car.licensePlate = "XXX-0000";
            me.cars.add(car);
        }
        ((DaoApplication) app).getDaoSession().getMeDao().insert(me);
        D.me = null;
    }

    /** What the last tap opened: a page (with FROM_HOME), a link, a call, or a dialog's message (then dismissed). */
    private static String opened(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started page is reported
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Null means the tap opened neither a page nor a showing dialog.
            if (dialog == null || !dialog.isShowing()) return null;
            // Dismissed so a later tap's check does not find this dialog still showing.
            dialog.dismiss();
            return "dialog " + TestSupport.texts(dialog.getWindow().getDecorView()).get(0);
        }
        if (Intent.ACTION_CALL.equals(intent.getAction())) return "call " + intent.getDataString();
        // An intent with no component, such as a link, is reported as its data URL.
        if (intent.getComponent() == null) return intent.getDataString();
        String name = intent.getComponent().getClassName();
        // Keeps the simple class name: "a.b.GuidePage" becomes "GuidePage", with " FROM_HOME"
        // added when that extra is true.
        return name.substring(name.lastIndexOf('.') + 1) + (intent.getBooleanExtra("FROM_HOME", false) ? " FROM_HOME" : "");
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checking isShowing keeps a dialog that was already dismissed from being read as the
        // current one.
        assertTrue(dialog.isShowing());
        return TestSupport.texts(dialog.getWindow().getDecorView()).get(0);
    }

    /** The home function tiles, page by page, built by the pager's adapter as the pager does. */
    private static List<View> tiles(HomePage home) {
        // The tile pager sits in the same parent as the banner; if more than one child is a
        // HomePageFunctions, the last one is used.
        ViewGroup column = (ViewGroup) home.findViewById(R.id.banner).getParent();
        HomePageFunctions functions = null;
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i) instanceof HomePageFunctions) functions = (HomePageFunctions) column.getChildAt(i);
        }
        ViewPager pager = (ViewPager) functions.getChildAt(0);
        PagerAdapter adapter = pager.getAdapter();
        List<View> tiles = new ArrayList<>();
        for (int p = 0; p < adapter.getCount(); p++) {
            // Each page is built by the adapter and removed again once its tiles are taken; every
            // child of a page wraps the clickable tile as its first child.
            ViewGroup page = (ViewGroup) adapter.instantiateItem(pager, p);
            for (int i = 0; i < page.getChildCount(); i++) tiles.add(((ViewGroup) page.getChildAt(i)).getChildAt(0));
            adapter.destroyItem(pager, p, page);
        }
        return tiles;
    }

    /** The unread count the stand-in gives this device's instance-id token now. */
    private static int unreadCount() throws Exception {
        // The request carries this device's token in the query and an empty Authorization header;
        // the reply's count field is the number the badge should show.
        Request request = new Request.Builder().url("http://backend.example/api/news/deviceTokenUpdatedStatus?deviceToken="
                + FirebaseInstanceId.getInstance().getToken()).addHeader("Authorization", "").build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string()).getInt("count");
    }
}
