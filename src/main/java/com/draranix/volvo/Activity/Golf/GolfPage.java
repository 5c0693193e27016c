/*
 * Shows one golf course's details. The course passed in the "GOLF" extra is kept in golf, and its
 * id is sent with the current location to FetchGolf when the handler receives what=2. A
 * FetchGolfReceiver, registered in onCreate, holds a back-reference to this page, and updateGolf
 * replaces golf and fills the text and icon views. The navigation button opens a confirm dialog
 * that launches Google Maps at the course coordinates, and the camera icon opens CctvPage with the
 * course's cctv data.
 */
package com.draranix.volvo.Activity.Golf;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Activity.CctvPage;
import com.draranix.volvo.Api.FetchGolf;
import com.draranix.volvo.Custom.DoubleBtnDialog;
import com.draranix.volvo.Custom.GlideApp;
import com.draranix.volvo.Entity.Golf;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchGolfReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

public class GolfPage extends BaseActivity {

    private TextView city = null;
    private TextView distance = null;
    private TextView name = null;
    private TextView enName = null;
    private ImageView cctv = null;
    private ImageView icon = null;
    private TextView description = null;
    private TextView temperature = null;
    private TextView chance = null;
    private TextView address = null;
    private ImageView navigationBtn = null;
    private TextView phone = null;
    private TextView fax = null;
    private TextView website = null;
    private TextView hours = null;
    private TextView ways = null;
    private TextView length = null;
    private TextView greenFee = null;
    private TextView poleFee = null;

    /**
     * Course shown on the page. It is first taken from the launching intent and later replaced by
     * updateGolf, and the click handlers read it, so it must hold coordinates or cctv data for
     * those buttons to act.
     */
    private Golf golf = null;

    /**
     * Kept so onDestroy can detach and unregister the same instance that onCreate registered.
     */
    private FetchGolfReceiver fetchGolfReceiver = null;
    /**
     * Kept in a field so the dialog's own button listeners can check isShowing and dismiss it.
     */
    private DoubleBtnDialog doubleBtnDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.golf_page);

        findViews();
        initial();
        setListeners();

        // The receiver gets a back-reference to this page before registration, so any broadcast it
        // handles can reach the page.
        fetchGolfReceiver = new FetchGolfReceiver();
        fetchGolfReceiver.golfPage = this;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VVReceiver.NAME_FILTER);
        // The only action is VVReceiver.NAME_FILTER, and this registration must be paired with the
        // unregister in onDestroy.
        registerReceiver(fetchGolfReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try{
            if(fetchGolfReceiver != null){
                // The back-reference is cleared first, so the receiver stops pointing at the
                // destroyed page even if unregistering then throws.
                fetchGolfReceiver.golfPage = null;
                unregisterReceiver(fetchGolfReceiver);
                fetchGolfReceiver = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();

        city = (TextView) findViewById(R.id.city);
        distance = (TextView) findViewById(R.id.distance);
        name = (TextView) findViewById(R.id.name);
        enName = (TextView) findViewById(R.id.enName);
        cctv = (ImageView) findViewById(R.id.cctv);
        icon = (ImageView) findViewById(R.id.icon);
        description = (TextView) findViewById(R.id.description);
        temperature = (TextView) findViewById(R.id.temperature);
        chance = (TextView) findViewById(R.id.chance);
        address = (TextView) findViewById(R.id.address);
        navigationBtn = (ImageView) findViewById(R.id.navigationBtn);
        phone = (TextView) findViewById(R.id.phone);
        fax = (TextView) findViewById(R.id.fax);
        website = (TextView) findViewById(R.id.website);
        hours = (TextView) findViewById(R.id.hours);
        ways = (TextView) findViewById(R.id.ways);
        length = (TextView) findViewById(R.id.length);
        greenFee = (TextView) findViewById(R.id.greenFee);
        poleFee = (TextView) findViewById(R.id.poleFee);
    }

    @Override
    protected void initial() {
        super.initial();

        setNavBackBtn();
        setNavTitle("高爾夫球場");

        // May be null if the launcher put no "GOLF" extra, and message 2 below reads golf.id, so
        // it relies on this value.
        golf = getIntent().getParcelableExtra("GOLF");
        // Passes 10dp to changeTouchableAreaOfView for the navigation icon, converted to pixels
        // for this screen's density; for example, 10dp becomes 30px at a density of 3.
        changeTouchableAreaOfView(navigationBtn, (int)T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10));

        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what=1 starts location updates. what=2 shows a loading indicator and requests
                // fresh details for this course from the current location.
                switch (msg.what){
                    case 1:{
                        startLocationUpdates();
                        break;
                    }
                    case 2:{
                        openLoading("Loading...");
                        new FetchGolf(GolfPage.this).execute(location, golf.id);
                        break;
                    }
                }
            }
        };

        // Called only after handler is assigned, so anything that posts to handler from here finds
        // it set.
        checkPermission();
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        navigationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both golf and its coordinate must be present, because the dialog's confirm
                // action builds the map URI from coordinate.
                if(golf != null && golf.coordinate != null){
                    showNotification();
                }
            }
        });

        cctv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the CCTV page only when the course has cctv data, and that page gets the
                // same title as this screen.
                if (golf.cctv != null) {
                    Intent intent = new Intent(activity, CctvPage.class);
                    intent.putExtra("TITLE", "高爾夫球場");
                    intent.putExtra("CCTV", golf.cctv);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Replaces the stored course with the fetched one, so later button clicks use its coordinate
     * and cctv. It then refreshes every detail view except the navigation and cctv buttons.
     */
    public void updateGolf(Golf golf){
        this.golf = golf;
        city.setText(golf.city);
        // The distance is formatted by the shared C.df formatter and placed before the km suffix.
        distance.setText(String.format("距離:%skm", C.df.format(golf.distance)));
        name.setText(golf.name);
        enName.setText(golf.engName);
        GlideApp.with(activity).load(golf.icon).into(icon);
        description.setText(golf.description);
        temperature.setText(golf.temperature);
        chance.setText(String.format("降雨機率：%s", golf.rainProbability));
        address.setText(golf.address);
        phone.setText(golf.phone);
        fax.setText(golf.faxPhone);
        website.setText(golf.website);
        hours.setText(golf.businessHours);

        // Each row loads a string resource that takes two arguments, a colour value and the course
        // field, and parses the result as HTML so any markup in the resource is rendered.
        ways.setText(Html.fromHtml(getString(R.string.golfStr1, "#425563", golf.fairway)));
        length.setText(Html.fromHtml(getString(R.string.golfStr2, "#425563", golf.fairwayLength)));
        greenFee.setText(Html.fromHtml(getString(R.string.golfStr3, "#425563", golf.greenFee)));
        poleFee.setText(Html.fromHtml(getString(R.string.golfStr4, "#425563", golf.poleFee)));
    }

    /**
     * Asks for confirmation before leaving the app for navigation. Both buttons act only while the
     * dialog is still showing, so taps after it is dismissed do nothing.
     */
    private void showNotification() {
        doubleBtnDialog = new DoubleBtnDialog.Builder(activity)
                .title("貼心提醒")
                .message("您將開啟Google地圖導航")
                .confirmListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (doubleBtnDialog != null && doubleBtnDialog.isShowing()) {
                            doubleBtnDialog.dismiss();
                            // Latitude and longitude fill both the centre and the query, so the
                            // map centres on and marks the same point. %f writes six decimals, so
                            // 25.04 becomes 25.040000.
                            Uri gmmIntentUri = Uri.parse(String.format("geo:%1$f,%2$f?q=%1$f,%2$f", golf.coordinate.latitude, golf.coordinate.longitude));
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            // Restricting the intent to the Maps package makes resolveActivity
                            // return null when that app is missing or disabled. The toast is then
                            // shown instead of startActivity throwing ActivityNotFoundException.
                            mapIntent.setPackage("com.google.android.apps.maps");
                            if (mapIntent.resolveActivity(getPackageManager()) != null) {
                                startActivity(mapIntent);
                            } else {
                                Toast.makeText(activity, "Google Maps is not installed or is disabled", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .cancelListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (doubleBtnDialog != null && doubleBtnDialog.isShowing()) {
                            doubleBtnDialog.dismiss();
                        }
                    }
                })
                .build();
        doubleBtnDialog.show();
    }
}
