package com.draranix.volvo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;
import com.draranix.volvo.Activity.HomePage;
import com.draranix.volvo.Activity.SplashPage;
import com.draranix.volvo.Entity.Member.Car;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Global.D;

/** Shared by the tests: the backend stand-in, waiting for the app's AsyncTasks and broadcasts, screen texts. */
public class TestSupport {
    /**
     * Each test's fetches end within it: a late answer posted while the next test sets up would run there before
     * Robolectric has its ActivityThread, and fail that test.
     */
    @After
    public void fetchesDone() throws Exception {
        backgroundDone("the test's fetches");
    }

    /** Starts the backend stand-in (once per JVM) and forgets the member cached by an earlier test. */
    public static void serve() {
        Backend.start();
        D.me = null;
    }

    /** Stores the seed's member 1 as the signed-in member, as CertificateCar does after a successful check. */
    public static Me signIn() {
        Me me = new Me();
        me.accessToken = "tok-member-1-wang";
        me.email = "daming.wang@example.com";
        me.name = "王大明";
        me.phone = "0912345678";
        me.cars = new ArrayList<>();
        String[][] cars = {{"RFA3SUV60K1234567", "ABC-1234"}, {"RFA3SUV90L7654321", "BKK-5678"}};
        for (String[] c : cars) {
            Car car = new Car();
            car.VIN = c[0];
            car.licensePlate = c[1];
            car.phone = me.phone;
            me.cars.add(car);
        }
        DaoApplication app = (DaoApplication) RuntimeEnvironment.getApplication();
        app.getDaoSession().getMeDao().insert(me);
        D.me = null;
        return me;
    }

    /** Runs the main looper until the condition holds (the app's calls run on background threads). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** Waits until the app's AsyncTasks have all run and their results are delivered. */
    public static void backgroundDone(String what) throws Exception {
        ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(what, () -> background.getCompletedTaskCount() == background.getTaskCount());
        // A task just handed to a pool thread is counted only once that thread takes it up, so look again.
        Thread.sleep(50);
        waitFor(what, () -> background.getCompletedTaskCount() == background.getTaskCount());
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Measures and lays the view out on a 1080 x 1920 screen, so that a list's rows exist. */
    public static void layout(View v) {
        layout(v, 1920);
    }

    public static void layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    /** The text of the page's TextView with that id. */
    public static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Starts the launcher activity through the package's MAIN/LAUNCHER intent. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (!SplashPage.class.getName().equals(launcher.getComponent().getClassName())) throw new AssertionError(launcher);
        return Robolectric.buildActivity(SplashPage.class, launcher).setup().get();
    }

    /** Launches with the terms and the guide already passed (both never-show flags stored) and starts the home it opens. */
    public static HomePage launchHome() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
                .putBoolean("NEVER_SHOW_TERM", true).putBoolean("NEVER_SHOW_GUIDE", true).commit();
        return (HomePage) next(launch());
    }

    public static <T extends Activity> T start(Class<T> page, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(page, intent);
        return c.setup().get();
    }

    /** Starts the activity that the given page asked to start last. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started from " + from);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Grants the location permission and sets the host's GPS position. */
    public static void locate(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
    }

    /** Puts a Google Maps app on the host that takes geo: links, so the navigation intents resolve. */
    public static void installMaps() {
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Visible texts of a view tree, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
