/*
 * Offers two payment options, each behind a confirmation dialog warning that the user is about to
 * leave the app. Option one opens a web link: FetchUnverifiedPayLink starts on create, and
 * updateUnverifiedPayLink stores the link in pay1Url. A FetchUnverifiedPayLinkReceiver on the
 * shared VVReceiver action holds a reference to this page. Until a link is stored, confirming
 * option one only shows a short toast. Option two launches an installed app by package name, or
 * its store listing if the app is missing. Both dialogs share the doubleBtnDialog field.
 */
package com.draranix.volvo.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.draranix.volvo.Api.FetchUnverifiedPayLink;
import com.draranix.volvo.Custom.DoubleBtnDialog;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchUnverifiedPayLinkReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

public class PayPage extends BaseActivity {
    public static final String PAY_2_URL = "https://play.google.com/store/apps/details?id=tw.com.pchome.android.pi";
    private ImageView pay_1 = null;
    private ImageView pay_2 = null;

    /**
     * Null until updateUnverifiedPayLink runs. showPay1Dialog reads it only when confirm is
     * tapped, so a link that arrives while the dialog is open is still used.
     */
    public String pay1Url = null;

    private DoubleBtnDialog doubleBtnDialog = null;

    /**
     * Registered in onCreate and unregistered in onDestroy; payPage is cleared first so the
     * receiver drops its reference to this page.
     */
    private FetchUnverifiedPayLinkReceiver fetchUnverifiedPayLinkReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_page);

        findViews();
        initial();
        setListeners();

        fetchUnverifiedPayLinkReceiver = new FetchUnverifiedPayLinkReceiver();
        fetchUnverifiedPayLinkReceiver.payPage = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchUnverifiedPayLinkReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (fetchUnverifiedPayLinkReceiver != null) {
                fetchUnverifiedPayLinkReceiver.payPage = null;
                unregisterReceiver(fetchUnverifiedPayLinkReceiver);
                fetchUnverifiedPayLinkReceiver = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();

        pay_1 = (ImageView) findViewById(R.id.pay_1);
        pay_2 = (ImageView) findViewById(R.id.pay_2);
    }

    @Override
    protected void initial() {
        super.initial();

        setNavBackBtn();
        setNavTitle("行動繳費");

        // Click listeners are attached here in initial, after findViews has looked up both views.
        pay_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPay1Dialog();
            }
        });

        pay_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPay2Dialog();
            }
        });

        // Requested once per creation of the page; returning to the page does not fetch again.
        new FetchUnverifiedPayLink().execute();
    }

    public void updateUnverifiedPayLink(String unverifiedPayLink) {
        pay1Url = unverifiedPayLink;
    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launch
     * entry. In that case a store listing URL is built from packageName. Otherwise the launcher
     * category is added and the app starts. For example, showPay2Dialog passes the wallet package,
     * and the fallback opens the listing for that same id.
     */
    public void openApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);

        if (intent == null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        } else {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(intent);
        }
    }

    private void showPay1Dialog() {
        // Overwrites doubleBtnDialog; the listeners below read the field at click time, so they
        // act on whichever dialog was built last.
        doubleBtnDialog = new DoubleBtnDialog.Builder(activity)
                .title("貼心提醒")
                .message("您即將離開 Nordvik Owners App, 並前往「全國繳費網」網站。其網站經營均由該業者自行負責(包含客戶隱私權保護及客戶資訊安全事項)，不屬 NORDVIK 控制及負責範圍之內，請確認是否前往該網站。")
                .confirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checking isShowing makes a second quick tap a no-op, because the first
                        // tap has already dismissed the dialog.
                        if (doubleBtnDialog != null && doubleBtnDialog.isShowing()) {
                            doubleBtnDialog.dismiss();
                            // A null or empty pay1Url means the link has not arrived yet, so a
                            // toast is shown instead of opening anything.
                            if (!T.isNullOrEmpty(pay1Url)) {
                                Intent linkIntent = new Intent(Intent.ACTION_VIEW);
                                linkIntent.setData(Uri.parse(pay1Url));
                                startActivity(linkIntent);
                            }
                            else
                                Toast.makeText(activity, "(´･д･｀)", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .cancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (doubleBtnDialog != null && doubleBtnDialog.isShowing())
                            doubleBtnDialog.dismiss();
                    }
                })
                .build();
        doubleBtnDialog.show();
    }

    private void showPay2Dialog() {
        // Replaces doubleBtnDialog just as showPay1Dialog does; both confirm and cancel act on the
        // field, not on a captured dialog.
        doubleBtnDialog = new DoubleBtnDialog.Builder(activity)
                .title("貼心提醒")
                .message("您即將離開 Nordvik Owners App, 並前往「Pi 行動錢包APP」。該APP經營均由該業者自行負責(包含客戶隱私權保護及客戶資訊安全事項)，不屬 NORDVIK 控制及負責範圍之內，請確認是否前往該 APP。")
                .confirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (doubleBtnDialog != null && doubleBtnDialog.isShowing()) {
                            doubleBtnDialog.dismiss();
                            // Uses the same package id that appears in PAY_2_URL, going through
                            // openApp so an installed app opens directly.
                            openApp(activity, "tw.com.pchome.android.pi");
                        }
                    }
                })
                .cancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (doubleBtnDialog != null && doubleBtnDialog.isShowing())
                            doubleBtnDialog.dismiss();
                    }
                })
                .build();
        doubleBtnDialog.show();
    }
}
