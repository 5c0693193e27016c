/*
 * Shows one dealer passed in the launching intent and lets the user call it, navigate to it, mark
 * it as a favorite or start an appointment. onCreate runs findViews, initial and setListeners in
 * that order, so the view fields exist before initial fills them from the DEALER extra and before
 * the listeners use them. The favorite state lives in isFavorite and is mirrored into the toolbar
 * icon and the favorite frame by updateIsFavorite. The APPOINTABLE extra picks between the
 * appointment button and the navigation button, and TYPE sets the title.
 */
package com.draranix.volvo.Activity.Dealers;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Api.Dealer.AddFavorite;
import com.draranix.volvo.Custom.DoubleBtnDialog;
import com.draranix.volvo.Custom.GlideApp;
import com.draranix.volvo.Entity.Dealer;
import com.draranix.volvo.R;

public class DealerPage extends BaseActivity {
    private FrameLayout isFavoriteFrame = null;
    private ImageView image = null;
    private TextView name = null;
    private TextView address = null;
    private ImageView navigation = null;
    private TextView fixPhone = null;
    private TextView phone = null;
    private TextView serviceTime = null;
    private TextView examTime = null;
    private TextView attachNote = null;
    private Button submit = null;

    /**
     * appointable comes from the APPOINTABLE extra and defaults to true; isFavorite starts from
     * dealer.isFavorite and is flipped locally on each tap; dealer stays null when no DEALER extra
     * was passed.
     */
    private boolean appointable = false;
    private boolean isFavorite = false;
    private Dealer dealer = null;

    private DoubleBtnDialog doubleBtnDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dealer_page);

        findViews();
        initial();
        setListeners();
    }

    @Override
    protected void findViews() {
        super.findViews();
        isFavoriteFrame = findViewById(R.id.isFavoriteFrame);
        image = findViewById(R.id.image);
        name = findViewById(R.id.name);
        address = findViewById(R.id.address);
        navigation = findViewById(R.id.navigation);
        fixPhone = findViewById(R.id.fixPhone);
        phone = findViewById(R.id.phone);
        serviceTime = findViewById(R.id.serviceTime);
        examTime = findViewById(R.id.examTime);
        attachNote = findViewById(R.id.attachNote);
        submit = findViewById(R.id.submit);
    }

    @Override
    protected void initial() {
        super.initial();
        setNavBackBtn();
        String title = getIntent().getStringExtra("TYPE");
        // A null or empty TYPE extra falls back to the fixed default title.
        title = com.draranix.volvo.Global.T.isNullOrEmpty(title) ? "服務廠" : title;
        setNavTitle(title);
        setNavRightBtn(R.drawable.favorite_nor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag and icon change at once, before AddFavorite is started, and its outcome
                // is not checked here; with a null dealer only the icon toggles.
                isFavorite = !isFavorite;
                updateIsFavorite();
                if (dealer != null) {
                    new AddFavorite().execute(dealer.id);
                }
            }
        });
        appointable = getIntent().getBooleanExtra("APPOINTABLE", true);
        dealer = getIntent().getParcelableExtra("DEALER");
        if (appointable) {
            submit.setVisibility(View.VISIBLE);
        } else {
            // Without appointments the favorite button is cleared by passing -1 and no listener,
            // and the navigation button takes its place.
            setNavRightBtn(-1, null);
            navigation.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
        }
        // OR-ing in the underline flag keeps the view's existing paint flags.
        phone.setPaintFlags(phone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The default image shows even when no dealer was passed.
        GlideApp.with(activity).load(R.drawable.default_dealer).into(image);

        if (dealer != null) {
            isFavorite = dealer.isFavorite;
            updateIsFavorite();
            // The placeholder and error drawables keep the default image in view while the
            // dealer's image loads or if its load fails.
            GlideApp.with(activity).load(dealer.image)
                    .placeholder(R.drawable.default_dealer)
                    .error(R.drawable.default_dealer)
                    .into(image);
            name.setText(dealer.name);
            address.setText(dealer.address);
            fixPhone.setText(dealer.fixPhone);
            phone.setText(dealer.phone);
            serviceTime.setText(dealer.serviceTime);
            examTime.setText(dealer.examTime);
            attachNote.setText(dealer.attachNote);
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog(null, dealer.phone, "通話", null, new Runnable() {
                    @Override
                    public void run() {
                        // phoneHandler is assigned before checkCallPhonePermission runs, so it is
                        // in place for any message that follows; only a message whose what is 1
                        // dials, using a tel: URI built from dealer.phone.
                        phoneHandler = new Handler() {
                            @Override
                            public void handleMessage(Message message) {
                                super.handleMessage(message);
                                if (message.what == 1) {
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + dealer.phone));
                                    startActivity(intent);
                                }
                            }
                        };
                        checkCallPhonePermission();
                    }
                });
            }
        });
        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNotification(dealer);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every extra of this page, including DEALER, is copied on, so the appointment
                // page receives the same dealer and flags.
                Intent intent = new Intent(activity, AppointmentPage1.class);
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
            }
        });
    }

    /**
     * Icon and frame are driven by the same flag so they always agree; rightBtn is the toolbar
     * button set through setNavRightBtn.
     */
    private void updateIsFavorite() {
        rightBtn.setImageResource(isFavorite ? R.drawable.favorite_che : R.drawable.favorite_nor);
        isFavoriteFrame.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
    }

    private void showNotification(Dealer dealer) {
        doubleBtnDialog = new DoubleBtnDialog.Builder(activity)
                .title("貼心提醒")
                .message("您將開啟Google地圖導航")
                .confirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acting only while the dialog is showing means a tap that arrives after
                        // it is dismissed does nothing.
                        if (doubleBtnDialog != null && doubleBtnDialog.isShowing()) {
                            doubleBtnDialog.dismiss();
                            // %f prints six decimals, so a latitude of 25.5 and a longitude of
                            // 121.25 give geo:25.500000,121.250000?q=25.500000,121.250000; the
                            // same pair is both the centre and the query, so the map marks that
                            // point.
                            String lat = String.format("%1$f", dealer.coordinate.latitude);
                            String lon = String.format("%1$f", dealer.coordinate.longitude);
                            Uri location = Uri.parse(
                                    String.format("geo:%1$s,%2$s?q=%1$s,%2$s",
                                            lat, lon));
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, location);
                            mapIntent.setPackage("com.google.android.apps.maps");
                            // setPackage limits the intent to Google Maps; resolveActivity returns
                            // null when no matching activity can handle it, and a toast is shown
                            // instead of starting anything.
                            if (mapIntent.resolveActivity(getPackageManager()) != null) {
                                startActivity(mapIntent);
                            } else {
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
                }).build();

        doubleBtnDialog.show();
    }
}
