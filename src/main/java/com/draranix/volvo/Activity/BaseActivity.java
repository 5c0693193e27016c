package com.draranix.volvo.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.draranix.volvo.Api.OverSpeed;
import com.draranix.volvo.Custom.DoubleBtnDialog;
import com.draranix.volvo.Custom.MessageIcon;
import com.draranix.volvo.Custom.SingleBtnDialog;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.RefreshTokenReceiver;
import com.draranix.volvo.Receiver.SpeedReceiver;
import com.draranix.volvo.Receiver.VVReceiver;
import com.draranix.volvo.SpeedService;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Base of every page. Subclasses set their layout in onCreate and then call findViews(),
 * initial() and setListeners(), each calling super first. The base versions bind the nav bar of
 * layout/nav_bar.xml and leave its fields null when the page has none.
 *
 * Location: checkPermission() asks for the location permission (C.REQUEST_PERMISSION) and a
 * usable location setting (C.REQUEST_CHECK_SETTINGS), then sends handler message 1;
 * startLocationUpdates() keeps `location` up to date and sends handler message 2 once per call,
 * with a non-null location.
 *
 * Every page registers a SpeedReceiver and a RefreshTokenReceiver in onCreate and starts
 * SpeedService; only the current page (D.c) asks for permissions or shows the speed alert.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Speed in km/h above which the alert shows, as OverSpeed's notification text says.
     */
    public static final float SPEED_LIMIT = 50f;
    /**
     * At most one speed alert per this many milliseconds, counted from C.LAST_ALERT_TIME.
     */
    public static final long SPEED_ALERT_INTERVAL = 5 * 60 * 1000L;
    public static final String SPEED_ALERT_MESSAGE = "您的時速超過50公里！ACME 關心您的行車安全。特此提醒。";

    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    // 現在Activity
    protected Activity activity = null;
    // Pages replace it with their own; message 1 = permission and settings ready, 2 = location fix.
    public Handler handler = new Handler();
    // Latest fix from startLocationUpdates, null until the first one.
    protected Location location = null;
    // Receives the result of checkCallPhonePermission: message 1 when CALL_PHONE is granted.
    public static Handler phoneHandler = null;

    // Nav bar (layout/nav_bar.xml); all null on a page without it.
    protected Toolbar toolbar = null;
    protected DrawerLayout drawer = null;
    protected NavigationView navigationView = null;
    protected MessageIcon messageIcon = null;
    protected ImageView leftBtn = null;
    protected ImageView rightBtn = null;
    protected ImageView rightBtn2 = null;
    protected ImageView rightBtn3 = null;
    private TextView navTitle = null;
    private TextView navLeftTitle = null;
    private ImageView navigationIcon = null;

    private ProgressDialog loading = null;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private SpeedReceiver speedReceiver = null;
    private RefreshTokenReceiver refreshTokenReceiver = null;

    private FusedLocationProviderClient fusedLocationProviderClient = null;
    private SettingsClient settingsClient = null;
    private LocationRequest locationRequest = null;
    private LocationSettingsRequest locationSettingsRequest = null;
    private LocationCallback locationCallback = null;
    private boolean requestingLocationUpdates = false;
    // Set by startLocationUpdates; the next non-null fix sends message 2 and clears it.
    private boolean waitingForFix = false;
    // Set while checkPermission waits for the user's answer.
    private boolean waitingForPermission = false;

    // region "Lifecycle"

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        D.c = this;

        speedReceiver = new SpeedReceiver();
        speedReceiver.baseActivity = this;
        IntentFilter speedFilter = new IntentFilter();
        speedFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(speedReceiver, speedFilter);

        refreshTokenReceiver = new RefreshTokenReceiver();
        refreshTokenReceiver.baseActivity = this;
        IntentFilter refreshTokenFilter = new IntentFilter();
        refreshTokenFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(refreshTokenReceiver, refreshTokenFilter);

        // The service asks (VVReceiver.TYPE_CHECK_SPEED_PERMISSION) for the speed permission on
        // every start command.
        startService(new Intent(this, SpeedService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        D.c = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (speedReceiver != null) {
                speedReceiver.baseActivity = null;
                unregisterReceiver(speedReceiver);
                speedReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (refreshTokenReceiver != null) {
                refreshTokenReceiver.baseActivity = null;
                unregisterReceiver(refreshTokenReceiver);
                refreshTokenReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (requestingLocationUpdates && fusedLocationProviderClient != null) {
                fusedLocationProviderClient.removeLocationUpdates(locationCallback);
            }
            requestingLocationUpdates = false;
        } catch (Exception e) {
            L.e(e);
        }

        try {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        } catch (Exception e) {
            L.e(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // The location settings dialog of checkPermission.
            case C.REQUEST_CHECK_SETTINGS:
                if (resultCode == RESULT_OK && handler != null) {
                    handler.sendEmptyMessage(1);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case C.REQUEST_SPEED_PERMISSION:
            case C.REQUEST_PERMISSION:
                if (isGranted(grantResults)) {
                    SpeedService.permissionGranted = true;
                    // Either request may have answered the one checkPermission is waiting for.
                    if (waitingForPermission) {
                        waitingForPermission = false;
                        checkLocationSettings();
                    }
                } else if (requestCode == C.REQUEST_PERMISSION) {
                    waitingForPermission = false;
                }
                break;
            case C.REQUEST_CALL_PHONE_PERMISSION:
                if (isGranted(grantResults) && phoneHandler != null) {
                    phoneHandler.sendEmptyMessage(1);
                }
                break;
        }
    }

    // endregion "Lifecycle"

    // region "Hooks"

    protected void findViews() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Looked up inside the bar, since pages use ids such as "title" for their own views.
            leftBtn = toolbar.findViewById(R.id.leftBtn);
            navLeftTitle = toolbar.findViewById(R.id.leftTitle);
            navigationIcon = toolbar.findViewById(R.id.navigationIcon);
            navTitle = toolbar.findViewById(R.id.title);
            rightBtn = toolbar.findViewById(R.id.rightBtn);
            rightBtn2 = toolbar.findViewById(R.id.rightBtn2);
            rightBtn3 = toolbar.findViewById(R.id.rightBtn3);
            messageIcon = toolbar.findViewById(R.id.messageIcon);
        }
    }

    protected void initial() {
    }

    protected void setListeners() {
    }

    // endregion "Hooks"

    // region "Nav bar"

    /**
     * Left button finishes the page.
     */
    public void setNavBackBtn() {
        if (leftBtn == null) return;
        leftBtn.setImageResource(R.drawable.nav_back);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setNavTitle(String title) {
        if (navTitle == null) return;
        navTitle.setText(title);
        navTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Text beside the left button.
     */
    public void setNavLeftTitle(String title) {
        if (navLeftTitle == null) return;
        navLeftTitle.setText(title);
        navLeftTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the right button with the drawable; -1 (or a null listener) hides it.
     */
    public void setNavRightBtn(int drawableRes, View.OnClickListener onClickListener) {
        setNavButton(rightBtn, drawableRes, onClickListener);
    }

    public void setNavRight2Btn(int drawableRes, View.OnClickListener onClickListener) {
        setNavButton(rightBtn2, drawableRes, onClickListener);
    }

    public void setNavRight3Btn(int drawableRes, View.OnClickListener onClickListener) {
        setNavButton(rightBtn3, drawableRes, onClickListener);
    }

    private void setNavButton(ImageView button, int drawableRes, View.OnClickListener onClickListener) {
        if (button == null) return;
        if (drawableRes == -1 || onClickListener == null) {
            button.setOnClickListener(null);
            button.setVisibility(View.GONE);
        } else {
            button.setImageResource(drawableRes);
            button.setOnClickListener(onClickListener);
            button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left button opens the drawer from the start edge.
     */
    public void setHamburger(final DrawerLayout drawerLayout) {
        if (leftBtn == null) return;
        leftBtn.setImageResource(R.drawable.nav_menu);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
    }

    /**
     * Shows the message icon in the bar with the click listener.
     */
    public void setMessageIcon(View.OnClickListener onClickListener) {
        if (messageIcon == null) return;
        messageIcon.setVisibility(View.VISIBLE);
        messageIcon.setOnClickListener(onClickListener);
    }

    // endregion "Nav bar"

    // region "Analytics"

    /**
     * Records an analytics event, e.g. ("public_button_click", "public_button_name", "停車場"),
     * through the project's logger.
     */
    public static void hitGa(String event, String paramKey, String value) {
        L.d("GA", event + " {" + paramKey + ": " + value + "}");
    }

    // endregion "Analytics"

    // region "Location"

    /**
     * Asks for the location permission when missing (C.REQUEST_PERMISSION), then checks the
     * location settings (C.REQUEST_CHECK_SETTINGS when they need a change), then sends handler
     * message 1.
     */
    protected void checkPermission() {
        if (hasLocationPermission()) {
            checkLocationSettings();
        } else {
            waitingForPermission = true;
            ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, C.REQUEST_PERMISSION);
        }
    }

    /**
     * Starts fused location updates into `location` if they are not running. The next fix (at
     * once when one is already known) sends handler message 2, once per call.
     */
    protected void startLocationUpdates() {
        if (!hasLocationPermission()) {
            return;
        }
        initLocationSetting();
        waitingForFix = true;
        if (requestingLocationUpdates) {
            if (location != null) {
                onFix();
            }
            return;
        }
        requestingLocationUpdates = true;
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
    }

    private void onFix() {
        if (waitingForFix && location != null) {
            waitingForFix = false;
            if (handler != null) {
                handler.sendEmptyMessage(2);
            }
        }
    }

    private void checkLocationSettings() {
        initLocationSetting();
        settingsClient
                .checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        if (handler != null) {
                            handler.sendEmptyMessage(1);
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        int statusCode = (e instanceof ApiException) ? ((ApiException) e).getStatusCode() : -1;
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // The answer comes back in onActivityResult.
                                    ((ResolvableApiException) e).startResolutionForResult(BaseActivity.this, C.REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException | ClassCastException sie) {
                                    L.e(sie);
                                }
                                break;
                            default:
                                L.d("Location settings are inadequate, and cannot be fixed here.");
                                break;
                        }
                    }
                });
    }

    private void initLocationSetting() {
        if (fusedLocationProviderClient != null) {
            return;
        }
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        settingsClient = LocationServices.getSettingsClient(this);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                Location last = locationResult != null ? locationResult.getLastLocation() : null;
                if (last == null) {
                    return;
                }
                location = last;
                onFix();
            }
        };

        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(500);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isGranted(int[] grantResults) {
        if (grantResults == null) return false;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) return true;
        }
        return false;
    }

    // endregion "Location"

    // region "Phone"

    /**
     * Sends phoneHandler message 1 when CALL_PHONE is granted; otherwise asks for it on the current
     * page (C.REQUEST_CALL_PHONE_PERMISSION) and sends it when granted.
     */
    public static void checkCallPhonePermission() {
        if (D.c == null) return;
        if (ContextCompat.checkSelfPermission(D.c, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            if (phoneHandler != null) {
                phoneHandler.sendEmptyMessage(1);
            }
        } else {
            ActivityCompat.requestPermissions(D.c, new String[]{Manifest.permission.CALL_PHONE}, C.REQUEST_CALL_PHONE_PERMISSION);
        }
    }

    // endregion "Phone"

    // region "Speed and token (called by SpeedReceiver and RefreshTokenReceiver)"

    /**
     * VVReceiver.TYPE_CHECK_SPEED_PERMISSION from SpeedService: lets the service start once
     * location may be read, asking for it (C.REQUEST_SPEED_PERMISSION) on the current page when
     * missing.
     */
    public void checkSpeedPermission() {
        if (hasLocationPermission()) {
            SpeedService.permissionGranted = true;
        } else if (D.c == this) {
            ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, C.REQUEST_SPEED_PERMISSION);
        }
    }

    /**
     * VVReceiver.TYPE_SPEED_ALERT from SpeedService. Above SPEED_LIMIT km/h, and at most once per
     * SPEED_ALERT_INTERVAL (C.LAST_ALERT_TIME), the current page shows the alert and OverSpeed
     * sends the notification.
     */
    public void showSpeedAlert(float speed) {
        if (speed <= SPEED_LIMIT || D.c != this || isFinishing()) {
            return;
        }
        DateTime now = new DateTime();
        DateTime lastAlertTime = string2DateTime(readStringData(C.LAST_ALERT_TIME, null));
        if (lastAlertTime != null && now.getMillis() - lastAlertTime.getMillis() < SPEED_ALERT_INTERVAL) {
            return;
        }
        saveStringData(C.LAST_ALERT_TIME, dateTime2String(now));
        showMessageDialog(SPEED_ALERT_MESSAGE);
        new OverSpeed().execute();
    }

    /**
     * VVReceiver.TYPE_REFRESH_TOKEN_SUCCESS: RefreshToken stored the member with the new token;
     * D.me is reloaded from it.
     */
    public void refreshSuccess() {
        L.d("refresh token succeeded");
        D.getMe();
    }

    /**
     * VVReceiver.TYPE_REFRESH_TOKEN_FAILED: the token could not be refreshed; the stored member
     * stays as it is.
     */
    public void refreshFailed() {
        L.d("refresh token failed");
    }

    // endregion "Speed and token"

    // region "Dialogs"

    public void openLoading(String message) {
        openLoading(message, true);
    }

    /**
     * Shows the loading dialog with message; a dialog already showing keeps its message. Safe from
     * any thread and after the page is gone.
     */
    public void openLoading(final String message, final boolean cancelable) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (loading == null) {
                        loading = new ProgressDialog(BaseActivity.this);
                    }
                    if (!loading.isShowing()) {
                        loading.setMessage(message);
                        loading.setCancelable(cancelable);
                        loading.show();
                    }
                } catch (Exception e) {
                    L.e(e);
                }
            }
        });
    }

    /**
     * Hides the loading dialog, then runs afterClosed when it is not null. Safe from any thread
     * and after the page is gone.
     */
    public void closeLoading(final Runnable afterClosed) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                } catch (Exception e) {
                    L.e(e);
                }
                if (afterClosed != null) {
                    afterClosed.run();
                }
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    /**
     * Two-button dialog on the current page (D.c). Confirm runs onConfirm; both buttons close it.
     * A null title hides the title; a null confirm or cancel text keeps the default label.
     */
    public static void showAlertDialog(String title, String message, String confirm, String cancel, final Runnable onConfirm) {
        if (D.c == null || D.c.isFinishing()) {
            return;
        }
        final DoubleBtnDialog[] dialog = new DoubleBtnDialog[1];
        dialog[0] = new DoubleBtnDialog.Builder(D.c)
                .title(title)
                .message(message)
                .confirmStr(confirm)
                .cancelStr(cancel)
                .confirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog[0].dismiss();
                        if (onConfirm != null) {
                            onConfirm.run();
                        }
                    }
                })
                .cancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog[0].dismiss();
                    }
                })
                .build();
        dialog[0].show();
    }

    /**
     * One-button dialog with the server's error text.
     */
    public void showApiErrorDialog(String message) {
        showMessageDialog(message);
    }

    private void showMessageDialog(String message) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        final SingleBtnDialog[] dialog = new SingleBtnDialog[1];
        dialog[0] = new SingleBtnDialog.Builder(this)
                .message(message)
                .listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog[0].dismiss();
                    }
                })
                .build();
        dialog[0].show();
    }

    // endregion "Dialogs"

    // region "Stored data"

    private SharedPreferences getStoredData() {
        return getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public void saveStringData(String key, String value) {
        getStoredData().edit().putString(key, value).apply();
    }

    public String readStringData(String key, String defaultValue) {
        return getStoredData().getString(key, defaultValue);
    }

    public void saveBooleanData(String key, boolean value) {
        getStoredData().edit().putBoolean(key, value).apply();
    }

    public boolean readBooleanData(String key, boolean defaultValue) {
        return getStoredData().getBoolean(key, defaultValue);
    }

    /**
     * ISO 8601 text with the offset, e.g. "2024-03-05T14:30:00.000+08:00"; null gives null.
     */
    public String dateTime2String(DateTime dateTime) {
        return dateTime == null ? null : ISODateTimeFormat.dateTime().print(dateTime);
    }

    /**
     * Reverse of dateTime2String; null, empty or unreadable text gives null.
     */
    public DateTime string2DateTime(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }
        try {
            return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(str);
        } catch (IllegalArgumentException e) {
            L.e(e);
            return null;
        }
    }

    // endregion "Stored data"

    // region "Views"

    /**
     * Inflates layout m_checkbox into container and returns it.
     */
    protected CheckBox createCheckbox(ViewGroup container) {
        CheckBox checkBox = (CheckBox) getLayoutInflater().inflate(R.layout.m_checkbox, container, false);
        container.addView(checkBox);
        return checkBox;
    }

    /**
     * Expands the view's hit area by space pixels on every side, after layout. Each call replaces
     * the parent's single TouchDelegate.
     */
    public static void changeTouchableAreaOfView(final View view, final int space) {
        final View parent = (View) view.getParent();
        if (parent == null) return;
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);

                bounds.top -= space;
                bounds.bottom += space;
                bounds.left -= space;
                bounds.right += space;

                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    // endregion "Views"
}
