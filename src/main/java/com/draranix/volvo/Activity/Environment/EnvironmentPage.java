/*
 * Shows live air quality and weather for the current location and links to the observatory list.
 * initial installs a Handler: message 1 calls startLocationUpdates, and message 2 opens a loading
 * indicator and starts FetchEnvironment with the location. initial then calls checkPermission and
 * shows the default flag. onCreate registers a FetchEnvironmentReceiver for VVReceiver.NAME_FILTER
 * with a back-reference to this page. updateEnvironment fills every view from an Environment, and
 * updateEnvironmentFailed reports a server failure and closes the page.
 */
package com.draranix.volvo.Activity.Environment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Api.FetchEnvironment;
import com.draranix.volvo.Custom.GlideApp;
import com.draranix.volvo.Entity.Environment;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchEnvironmentReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

public class EnvironmentPage extends BaseActivity {

    public TextView city = null;
    public ImageView flag = null;
    public TextView aqi = null;
    public TextView site = null;
    public TextView publishTime = null;
    public LinearLayout icons = null;
    public TextView temperature = null;
    public ImageView weatherIcon = null;
    public TextView o3_8hr = null;
    public TextView o3 = null;
    public TextView pm2_5Avg = null;
    public TextView pm2_5 = null;
    public TextView pm10Avg = null;
    public TextView pm10 = null;
    public TextView cO_8hr = null;
    public TextView cO = null;
    public LinearLayout recordBtn = null;
    private FetchEnvironmentReceiver fetchEnvironmentReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.environment_page);
        findViews();
        initial();
        setListeners();

        fetchEnvironmentReceiver = new FetchEnvironmentReceiver();
        // The receiver is given this page through this field, which onDestroy clears before
        // unregistering.
        fetchEnvironmentReceiver.environmentPage = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchEnvironmentReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from unlinking or unregistering is printed so onDestroy still finishes.
        try {
            if(fetchEnvironmentReceiver != null) {
                fetchEnvironmentReceiver.environmentPage = null;
                unregisterReceiver(fetchEnvironmentReceiver);
                fetchEnvironmentReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();

        city = (TextView) findViewById(R.id.city);
        flag = (ImageView) findViewById(R.id.flag);
        aqi = (TextView) findViewById(R.id.aqi);
        site = (TextView) findViewById(R.id.site);
        publishTime = (TextView) findViewById(R.id.publishTime);
        icons = (LinearLayout) findViewById(R.id.icons);
        temperature = (TextView) findViewById(R.id.temperature);
        weatherIcon = (ImageView) findViewById(R.id.weatherIcon);
        o3_8hr = (TextView) findViewById(R.id.o3_8hr);
        o3 = (TextView) findViewById(R.id.o3);
        pm2_5Avg = (TextView) findViewById(R.id.pm2_5Avg);
        pm2_5 = (TextView) findViewById(R.id.pm2_5);
        pm10Avg = (TextView) findViewById(R.id.pm10Avg);
        pm10 = (TextView) findViewById(R.id.pm10);
        cO_8hr = (TextView) findViewById(R.id.cO_8hr);
        cO = (TextView) findViewById(R.id.cO);
        recordBtn = (LinearLayout) findViewById(R.id.recordBtn);
    }

    @Override
    protected void initial() {
        super.initial();

        setNavBackBtn();
        setNavTitle("環境即時通");
        // handler and location are not declared here, so they come from BaseActivity. handler is
        // assigned before checkPermission() runs, so anything that call sets off already finds it
        // in place.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // what 1 starts location updates, and what 2 fetches the environment for the
                // location field as it stands when the message is handled. Any other code is
                // ignored.
                switch (msg.what) {
                    case 1: {
                        startLocationUpdates();
                        break;
                    }
                    case 2: {
                        openLoading("Loading...", false);
                        new FetchEnvironment(EnvironmentPage.this).execute(location);
                        break;
                    }
                }
            }
        };
        checkPermission();
        // The bundled default flag is shown until updateEnvironment loads the real one.
        GlideApp.with(activity).load(R.drawable.default_flag).into(flag);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        recordBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, EnvironmentListPage.class);
                        startActivity(intent);
                    }
                }
        );
    }

    /**
     * Fills every view from one Environment result. The views are bound in findViews, so this must
     * not run before onCreate has called it.
     */
    public void updateEnvironment(Environment environment) {
        city.setText(environment.city);
        // placeholder and error both use default_flag, so the view shows the default while the
        // image loads and if loading fails.
        GlideApp.with(activity)
                .load(environment.flag)
                .placeholder(R.drawable.default_flag)
                .error(R.drawable.default_flag)
                .into(flag);
        aqi.setText(environment.aqi);
        // The site name gets the suffix 測站, so a site "中山" is shown as "中山測站".
        site.setText(String.format("%s測站", environment.site));
        publishTime.setText(environment.publishTime);
        // Old icons are removed first so repeated updates do not stack. Then one ImageView is
        // added per URL in environment.icons, in list order, with adjustViewBounds on so it keeps
        // the image's aspect ratio. A null icons list would throw here.
        icons.removeAllViews();
        for(int i = 0; i < environment.icons.size(); i++) {
            String url = environment.icons.get(i);
            ImageView icon = new ImageView(activity);
            icon.setAdjustViewBounds(true);
            icons.addView(icon);
            GlideApp.with(activity).load(url).into(icon);
        }
        temperature.setText(environment.temperature);
        GlideApp.with(activity).load(environment.weatherIcon).into(weatherIcon);
        o3_8hr.setText(environment.o3_8hr);
        o3.setText(environment.o3);
        pm2_5Avg.setText(environment.pm2_5Avg);
        pm2_5.setText(environment.pm2_5);
        pm10Avg.setText(environment.pm10Avg);
        pm10.setText(environment.pm10);
        cO_8hr.setText(environment.cO_8hr);
        cO.setText(environment.cO);
    }

    /**
     * Shows a server-connection failure alert with a Runnable that calls finish(), so the page
     * closes when showAlertDialog runs it.
     */
    public void updateEnvironmentFailed() {
        showAlertDialog(null, "連結伺服器失敗", null, null, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

}
