/*
 * Second accident step: emergency-call shortcuts, the current position with its address, and a
 * link that opens that position in Google Maps. initial() installs a handler and then calls
 * checkPermission(). The handler starts location updates on message 1 and fills the location label
 * on message 2. Each call button installs a phoneHandler before asking for call permission, and
 * dials only when that handler gets message 1. Next opens AccidentPage3 for a result and closes
 * this page on RESULT_OK, as the other steps do.
 */
package com.draranix.volvo.Activity.DrivingHelper;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Custom.DoubleBtnDialog;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class AccidentPage2 extends BaseActivity {
    private TextView ambulance = null;
    private TextView police = null;
    private TextView locationLabel = null;
    private Button previous = null;
    private Button next = null;

    private DoubleBtnDialog doubleBtnDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.accident_page2);

        findViews();
        initial();
        setListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == C.REQUEST_ACCIDENT_STEP) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void findViews() {
        super.findViews();

        ambulance = (TextView)findViewById(R.id.ambulance);
        police = (TextView)findViewById(R.id.police);
        locationLabel = (TextView)findViewById(R.id.location);
        previous = (Button)findViewById(R.id.previous);
        next = (Button)findViewById(R.id.next);
    }

    @Override
    protected void initial() {
        super.initial();

        setNavBackBtn();
        setNavTitle("事故處理建議");

        // Assigned before checkPermission() below, so the handler is in place for any message that
        // call leads to; message values other than 1 and 2 are ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 1:
                        startLocationUpdates();
                        break;

                    case 2:
                        updateLocation();
                        break;
                }
            }
        };

        checkPermission();
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        ambulance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Runnable passed to the dialog replaces phoneHandler with one bound to this
                // number and then asks for call permission; nothing is dialled until that handler
                // receives message 1.
                showAlertDialog(null, "119", "通話", null, new Runnable() {
                    @Override
                    public void run() {
                        phoneHandler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);

                                // ACTION_CALL places the call directly instead of opening the
                                // dialer, which is why it is gated behind the call-permission
                                // check.
                                if (msg.what == 1) {
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:119"));
                                    startActivity(intent);
                                }
                            }
                        };
                        checkCallPhonePermission();
                    }
                });
            }
        });

        police.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog(null, "110", "通話", null, new Runnable() {
                    @Override
                    public void run() {
                        phoneHandler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);

                                if (msg.what == 1) {
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:110"));
                                    startActivity(intent);
                                }
                            }
                        };
                        checkCallPhonePermission();
                    }
                });
            }
        });

        locationLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a position is known, because showNotification reads
                // location without a null check.
                if (location != null) {
                    showNotification();
                }
            }
        });

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult returns RESULT_CANCELED, so AccidentPage1 stays
                // open.
                finish();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AccidentPage3.class);
                startActivityForResult(intent, C.REQUEST_ACCIDENT_STEP);
            }
        });
    }

    /**
     * Reverse-geocodes the current position with a Traditional Chinese locale and asks for at most
     * one match. location must already be set, which holds when it is reached through message 2. A
     * lookup IOException is only logged, and the label keeps its previous text.
     */
    private void updateLocation() {
        try {
            Geocoder geocoder = new Geocoder(activity, Locale.TRADITIONAL_CHINESE);
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // the geocoder may find no address for the position
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            // The address is the admin area, locality and thoroughfare joined with no separator,
            // each null replaced by an empty string. Example: "A", null and "B" give "AB".
            locationLabel.setText(Html.fromHtml(getString(
                    R.string.accidentLocation,
                    "#006BBE",
                    String.format("%1f, %2f", location.getLatitude(), location.getLongitude()),
                    Objects.toString(addresses.get(0).getAdminArea(), "") + Objects.toString(addresses.get(0).getLocality(), "") + Objects.toString(addresses.get(0).getThoroughfare(), "")
            )));
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh confirmation dialog on each tap; both buttons check isShowing() so a repeated
     * tap after dismissal does nothing.
     */
    private void showNotification() {
        // 顯示確認dialog
        doubleBtnDialog = new DoubleBtnDialog.Builder(activity)
                .title("貼心提醒")
                .message("您將開啟Google地圖導航")
                .confirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (doubleBtnDialog != null && doubleBtnDialog.isShowing()) {
                            doubleBtnDialog.dismiss();

                            // Latitude and longitude serve as both the map centre and the query,
                            // so the map drops a pin there. Example: 25.03 and 121.56 give
                            // "geo:25.030000,121.560000?q=25.030000,121.560000".
                            Uri gmmIntentUri = Uri.parse(String.format("geo:%1$f,%2$f?q=%1$f,%2$f", location.getLatitude(), location.getLongitude()));
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            mapIntent.setPackage("com.google.android.apps.maps");
                            // resolveActivity returns null when no installed, enabled Google Maps
                            // can take the intent; startActivity would then throw, so a toast is
                            // shown instead.
                            if (mapIntent.resolveActivity(getPackageManager()) != null) {
                                startActivity(mapIntent);
                            }
                            else {
                                Toast.makeText(activity, "Google Maps is not installed or is disabled", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .cancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (doubleBtnDialog != null && doubleBtnDialog.isShowing()) {
                            doubleBtnDialog.dismiss();
                        }
                    }
                })
                .build();
        doubleBtnDialog.show();
    }
}
