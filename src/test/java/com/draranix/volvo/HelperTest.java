/*
 * Exercises the driving-helper screens under Robolectric: warning lights, the four-page accident
 * guide, insurer calls, rescue messages, accessories, buy-car links and payment links. The nested
 * HostGeocoder shadow replaces Geocoder, so each test sets the address or makes the lookup fail.
 * Positions come from locate() and data from serve(). Tests click views, then read dialogs,
 * started intents and private fields read by reflection. Rescue tests match e-mails stored in
 * Backend.data's sentEmails, and the test that adds two trims them back.
 */
package com.draranix.volvo;

import static com.draranix.volvo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import backend.Backend;
import com.draranix.volvo.Activity.AccessoryContentPage;
import com.draranix.volvo.Activity.AccessoryMenuPage;
import com.draranix.volvo.Activity.AccessoryPage;
import com.draranix.volvo.Activity.BoutiquePage;
import com.draranix.volvo.Activity.BuyCarPage;
import com.draranix.volvo.Activity.Dealers.DealerPage;
import com.draranix.volvo.Activity.DrivingHelper.AccidentPage1;
import com.draranix.volvo.Activity.DrivingHelper.AccidentPage2;
import com.draranix.volvo.Activity.DrivingHelper.AccidentPage3;
import com.draranix.volvo.Activity.DrivingHelper.AccidentPage4;
import com.draranix.volvo.Activity.DrivingHelper.HelperMenuPage;
import com.draranix.volvo.Activity.DrivingHelper.InsurancesPage;
import com.draranix.volvo.Activity.DrivingHelper.LightPage;
import com.draranix.volvo.Activity.DrivingHelper.LightsPage;
import com.draranix.volvo.Activity.PayPage;
import com.draranix.volvo.Activity.VolvoOnCall.RescueContentPage;
import com.draranix.volvo.Activity.VolvoOnCall.RescuePage1;
import com.draranix.volvo.Activity.VolvoOnCall.RescuePage2;
import com.draranix.volvo.Activity.VolvoOnCall.RescuePage3;
import com.draranix.volvo.Global.C;

/** Issue 13: warning lights, accident guide, insurers, rescue, accessories, buy-car links, mobile payment (J31-J37). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HelperTest.HostGeocoder.class)
public class HelperTest extends TestSupport {

    // ---- J31 ----

    @Test
    public void warningLightsByTab() throws Exception {
        serve();
        HelperMenuPage menu = start(HelperMenuPage.class, null);
        menu.findViewById(R.id.helper_1).performClick();
        LightsPage lights = (LightsPage) next(menu);
        RecyclerView grid = lights.findViewById(R.id.list);
        // The default tab lists 9 lights; the normal tab below lists 36.
        assertEquals(9, grid.getAdapter().getItemCount());

        lights.findViewById(R.id.normalLight).performClick();
        assertTrue(lights.findViewById(R.id.normalLight).isSelected());
        assertFalse(lights.findViewById(R.id.redLight).isSelected());
        assertEquals(36, grid.getAdapter().getItemCount());
        layout(grid);
        // Child 1 is the second laid-out light, expected to be the "ABL 系統" entry.
        grid.getChildAt(1).performClick();

        LightPage light = (LightPage) next(lights);
        assertEquals("ABL 系統", text(light, R.id.content));
        assertTrue(text(light, R.id.situation).startsWith("如果在主動轉向頭燈（ABL）功能內出現故"));
    }

    // ---- J32 ----

    @Test
    public void accidentGuideToDone() throws Exception {
        serve();
        locate(25.0790, 121.5760);
        // The address is set before any page starts, so the lookup made by page 2 finds it.
        HostGeocoder.address("台北市", "內湖區", "瑞光路");
        HelperMenuPage menu = start(HelperMenuPage.class, null);
        menu.findViewById(R.id.helper_2).performClick();
        AccidentPage1 page1 = (AccidentPage1) next(menu);
        assertTrue(text(page1, R.id.content).contains("保持冷靜"));

        page1.findViewById(R.id.next).performClick();
        // Guide pages are started for a result. The test builds each next page itself from the
        // captured intent, because Robolectric does not launch it.
        Intent to2 = forResult(page1);
        AccidentPage2 page2 = Robolectric.buildActivity(AccidentPage2.class, to2).setup().get();
        waitFor("address", () -> text(page2, R.id.location).contains("台北市內湖區瑞光路"));
        // The label shows the coordinates with six decimals next to the address.
        assertTrue(text(page2, R.id.location).contains("25.079000, 121.576000"));

        // 119: confirm, then the call permission is asked for; granting it places the call.
        page2.findViewById(R.id.ambulance).performClick();
        assertEquals("119", dialogText(R.id.content));
        confirm();
        assertEquals(C.REQUEST_CALL_PHONE_PERMISSION, shadowOf(page2).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        page2.onRequestPermissionsResult(C.REQUEST_CALL_PHONE_PERMISSION,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        Intent call = shadowOf(page2).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:119", call.getDataString());

        // The position opens in the maps app.
        installMaps();
        page2.findViewById(R.id.location).performClick();
        confirm();
        Intent map = shadowOf(page2).getNextStartedActivity();
        assertEquals("geo:25.079000,121.576000?q=25.079000,121.576000", map.getDataString());
        assertEquals("com.google.android.apps.maps", map.getPackage());

        page2.findViewById(R.id.next).performClick();
        Intent to3 = forResult(page2);
        AccidentPage3 page3 = Robolectric.buildActivity(AccidentPage3.class, to3).setup().get();
        page3.findViewById(R.id.video).performClick();
        assertEquals(MediaStore.INTENT_ACTION_VIDEO_CAMERA, shadowOf(page3).getNextStartedActivity().getAction());
        page3.findViewById(R.id.camera).performClick();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(page3).getNextStartedActivity().getAction());
        // nearestDealer fills in in the background; tapping before it is set would have no dealer
        // to open.
        waitFor("nearest dealer", () -> field(page3, "nearestDealer") != null);
        page3.findViewById(R.id.nearbyDealer).performClick();
        DealerPage dealer = (DealerPage) next(page3);
        assertTrue(texts(dealer.getWindow().getDecorView()).contains("台北內湖服務廠"));

        page3.findViewById(R.id.next).performClick();
        Intent to4 = forResult(page3);
        AccidentPage4 page4 = Robolectric.buildActivity(AccidentPage4.class, to4).setup().get();
        page4.findViewById(R.id.callInsurance).performClick();
        assertEquals(InsurancesPage.class.getName(), shadowOf(page4).getNextStartedActivity().getComponent().getClassName());

        // Done closes the four pages; the menu stays.
        page4.findViewById(R.id.done).performClick();
        assertTrue(page4.isFinishing());
        relay(page4, page3, to4);
        relay(page3, page2, to3);
        relay(page2, page1, to2);
        assertTrue(page3.isFinishing() && page2.isFinishing() && page1.isFinishing());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void accidentLabelWaitsForAnAddress() throws Exception {
        serve();
        locate(25.0790, 121.5760);
        // With no address, the label must keep its waiting text even after the location has
        // arrived.
        HostGeocoder.reset();
        AccidentPage2 page2 = start(AccidentPage2.class, null);
        waitFor("location", () -> field(page2, "location") != null);
        idle();
        assertEquals("正在取得目前位置…", text(page2, R.id.location));
    }

    // ---- J33 ----

    @Test
    public void insurersAndCall() throws Exception {
        serve();
        // The permission is granted before the page starts, so confirm leads straight to the call
        // with no request step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        InsurancesPage page = start(InsurancesPage.class, null);
        RecyclerView list = page.findViewById(R.id.list);
        waitFor("insurers", () -> list.getAdapter().getItemCount() == 6);
        layout(list);
        // Row 1 is the second insurer; its texts are name, number and the call button label, in
        // that order.
        View row = list.getChildAt(1);
        assertEquals(Arrays.asList("國泰世紀產物保險", "0800-036-599", "撥打"), texts(row));

        row.findViewById(R.id.call).performClick();
        assertEquals("0800-036-599", dialogText(R.id.content));
        confirm();
        idle();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0800-036-599", call.getDataString());
    }

    // ---- J34 ----

    @Test
    public void rescueSendsEmailAndSms() throws Exception {
        serve();
        signIn();
        locate(25.0330, 121.5650);
        HostGeocoder.address("台北市", "信義區", "市府路");
        RescuePage1 page1 = start(RescuePage1.class, null);
        page1.findViewById(R.id.rescueBanner).performClick();
        RescueContentPage content = (RescueContentPage) next(page1);
        assertTrue(texts(content.getWindow().getDecorView()).contains("車主尊榮救援服務"));

        page1.findViewById(R.id.rescueIcon).performClick();
        RescuePage2 page2 = (RescuePage2) next(page1);
        assertTrue(text(page2, R.id.rescueInfo).contains("24 小時"));
        page2.findViewById(R.id.next).performClick();
        RescuePage3 page3 = (RescuePage3) next(page2);
        // The hotline and location are read from private fields. Submit needs both, or the SMS and
        // e-mail cannot be built.
        waitFor("hotline and location", () -> "0800-000-000".equals(field(page3, "phone")) && field(page3, "location") != null);

        page3.findViewById(R.id.submit).performClick();
        Intent sms = shadowOf(page3).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:0800-000-000", sms.getDataString());
        String text = sms.getStringExtra("sms_body");
        // The SMS body is expected to hold the owner's name, mobile number and resolved address on
        // separate lines.
        assertTrue(text, text.contains("車主：王大明\n手機：0912345678\n現在位置：台北市信義區市府路"));
        waitFor("stored e-mail", () -> sentEmail(text) != null);
        // The stored e-mail is matched by the same text as the SMS body, and it carries member id
        // 1, the signed-in member.
        assertEquals(1, sentEmail(text).getInt("memberId"));
    }

    @Test
    public void rescueSubmitNeedsAMember() throws Exception {
        serve();
        locate(25.0330, 121.5650);
        HostGeocoder.address("台北市", "信義區", "市府路");
        RescuePage3 page3 = start(RescuePage3.class, null);
        waitFor("location", () -> field(page3, "location") != null);
        // Without a signed-in member, submit starts no SMS intent.
        page3.findViewById(R.id.submit).performClick();
        assertNull(shadowOf(page3).getNextStartedActivity());
    }

    /** J34: with no address found, or a failing geocoder, the request still goes out with the coordinates. */
    @Test
    public void rescueWithoutAnAddressSendsTheCoordinates() throws Exception {
        serve();
        signIn();
        locate(25.0330, 121.5650);
        HostGeocoder.reset();
        RescuePage3 page3 = start(RescuePage3.class, null);
        waitFor("hotline and location", () -> "0800-000-000".equals(field(page3, "phone")) && field(page3, "location") != null);
        JSONArray sent = Backend.data.getJSONArray("sentEmails");
        int before = sent.length();
        try {
            // The first pass has no address, the second a geocoder that throws IOException. Both
            // must fall back to six-decimal coordinates.
            for (boolean fails : new boolean[] {false, true}) {
                HostGeocoder.fails = fails;
                page3.findViewById(R.id.submit).performClick();
                String text = shadowOf(page3).getNextStartedActivity().getStringExtra("sms_body");
                assertTrue(text, text.contains("現在位置：25.033000, 121.565000"));
            }
            waitFor("both e-mails stored", () -> sent.length() == before + 2);
        } finally {
            // The geocoder is reset and the e-mails added here are trimmed from index before, so
            // later tests see the original sentEmails.
            HostGeocoder.reset();
            while (sent.length() > before) sent.remove(before);
        }
    }

    // ---- J35 ----

    @Test
    public void accessoryCatalogueAndBoutiques() throws Exception {
        serve();
        signIn();
        AccessoryPage page = start(AccessoryPage.class, null);
        page.findViewById(R.id.accessory_2).performClick();
        AccessoryMenuPage menu = (AccessoryMenuPage) next(page);
        menu.findViewById(R.id.accessory_2).performClick();
        AccessoryContentPage catalogue = (AccessoryContentPage) next(menu);
        // The tab label shows the first car type once the catalogue has loaded.
        waitFor("first car type", () -> "休旅車 60".equals(text(catalogue, R.id.tab)));

        catalogue.findViewById(R.id.tab).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView types = picker.getListView();
        // Index 2 of the picker's list is the type chosen below, and picking it changes the tab
        // label at once.
        assertEquals("休旅車 90", types.getAdapter().getItem(2));
        types.performItemClick(null, 2, 2);
        assertEquals("休旅車 90", text(catalogue, R.id.tab));
        catalogue.findViewById(R.id.linkImage).performClick();
        assertEquals("http://cms.example/accessories/tailgate", shadowOf(catalogue).getNextStartedActivity().getDataString());

        page.findViewById(R.id.accessory_3).performClick();
        BoutiquePage boutiques = (BoutiquePage) next(page);
        ViewGroup list = boutiques.findViewById(R.id.boutiqueList);
        // The boutiques are added as plain children, not as a list adapter, so the child count is
        // polled.
        waitFor("boutiques", () -> list.getChildCount() == 3);
        list.getChildAt(1).performClick();
        Intent link = shadowOf(boutiques).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://cms.example/boutique/travel-bag", link.getDataString());
    }

    // ---- J36 ----

    @Test
    public void buyCarLinks() throws Exception {
        serve();
        BuyCarPage page = start(BuyCarPage.class, null);
        List<String> opened = new ArrayList<>();
        for (int id : new int[]{R.id.buy_car_1, R.id.buy_car_2, R.id.buy_car_3}) {
            page.findViewById(id).performClick();
            Intent intent = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            opened.add(intent.getDataString());
        }
        // The three buttons open these URLs in the order they are clicked.
        assertEquals(Arrays.asList("https://secure.carbrand.example/tw/sales-services/services/pages",
                "https://secure.carbrand.example/tw/test-drive",
                "https://secure.carbrand.example/tw/cars/certified-used"), opened);
    }

    // ---- J37 ----

    @Test
    public void payLinkAndWalletStoreListing() throws Exception {
        serve();
        PayPage page = start(PayPage.class, null);
        // pay1Url arrives from the backend, so the button is clicked only after it is set.
        waitFor("pay link", () -> page.pay1Url != null);
        page.findViewById(R.id.pay_1).performClick();
        assertTrue(dialogText(R.id.content).contains("全國繳費網"));
        confirm();
        assertEquals("http://cms.example/pay/unverified", shadowOf(page).getNextStartedActivity().getDataString());

        // With no wallet app installed, the second button opens the app's store listing.
        page.findViewById(R.id.pay_2).performClick();
        confirm();
        assertEquals("https://play.google.com/store/apps/details?id=tw.com.pchome.android.pi",
                shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void payOpensAnInstalledWallet() throws Exception {
        serve();
        ComponentName wallet = new ComponentName("tw.com.pchome.android.pi", "tw.com.pchome.android.pi.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher activity is registered for the wallet's package, so the page can find and
        // start that component instead of the store listing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(wallet);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(wallet, launcher);
        PayPage page = start(PayPage.class, null);
        page.findViewById(R.id.pay_2).performClick();
        confirm();
        assertEquals(wallet, shadowOf(page).getNextStartedActivity().getComponent());
    }

    // ---- private helpers ----

    /** The host's geocoder: answers every position with the address set last (none until set). */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * set by address() replaces the list as a whole; getFromLocation ignores the position and
         * returns at most maxResults of these, copied.
         */
        private static List<Address> addresses = new ArrayList<>();
        static boolean fails = false;

        static void address(String adminArea, String locality, String thoroughfare) {
            Address a = new Address(Locale.TRADITIONAL_CHINESE);
            a.setAdminArea(adminArea);
            a.setLocality(locality);
            a.setThoroughfare(thoroughfare);
            addresses = new ArrayList<>(Arrays.asList(a));
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            // When fails is set, every lookup throws, which lets tests check the fallback when the
            // geocoder fails.
            if (fails) throw new IOException("no geocoder service");
            return new ArrayList<>(addresses.subList(0, Math.min(maxResults, addresses.size())));
        }

        @org.robolectric.annotation.Resetter
        public static void reset() {
            addresses = new ArrayList<>();
            fails = false;
        }
    }

    private static String dialogText(int id) {
        // Reads a TextView from the latest dialog, whether or not it is still showing.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Clicking confirm on a dismissed dialog would prove nothing, so the dialog must be
        // showing.
        assertTrue(d.isShowing());
        d.findViewById(R.id.confirm).performClick();
    }

    /** The intent the page started for the guide's result (request code 994). */
    private static Intent forResult(Activity from) {
        // The for-result entry gives the request code. Reading the plain queue as well drains that
        // same intent, so a later getNextStartedActivity sees only newer starts.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(994, started.requestCode);
        assertSame(started.intent, shadowOf(from).getNextStartedActivity());
        return started.intent;
    }

    /** Hands the finished page's result back to the page that started it. */
    private static void relay(Activity finished, Activity caller, Intent started) {
        // Feeds the finished page's result code and data to the caller, as if the started page had
        // returned.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static Object field(Object o, String name) throws Exception {
        // Superclasses are walked, so a field declared in a base page class is found too; a name
        // found nowhere throws NoSuchFieldException.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Returns the first stored e-mail whose text equals the given body, or null while none has
     * arrived yet.
     */
    private static JSONObject sentEmail(String text) throws Exception {
        JSONArray sent = Backend.data.getJSONArray("sentEmails");
        for (int i = 0; i < sent.length(); i++) {
            if (text.equals(sent.getJSONObject(i).optString("text"))) return sent.getJSONObject(i);
        }
        return null;
    }
}
