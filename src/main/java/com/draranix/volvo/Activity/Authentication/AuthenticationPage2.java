/*
 * Second authentication step: it collects a VIN, a two-part licence plate and a code, and sends
 * them through CertificateCar with the plate parts joined by a hyphen. In onCreate, a
 * CertificateReceiver gets a back-reference to this page and is registered; onDestroy clears that
 * reference and unregisters it. The public methods toNext, addCarSuccess and showFailedDialog are
 * not called inside this class. Both plate fields pass through MTextWatcher, which strips
 * disallowed characters as the user types. Confirmed failures are counted, and from five on a
 * support dialog replaces the request; a RESULT_OK from page 3 or the success dialog finishes this
 * page.
 */
package com.draranix.volvo.Activity.Authentication;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Api.Member.CertificateCar;
import com.draranix.volvo.Custom.SingleBtnDialog;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.CertificateReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.regex.Pattern;

public class AuthenticationPage2 extends BaseActivity {

    //入口
    private EditText  vin                     = null;
    /**
     * The next button sends licensePlate1 + "-" + licensePlate2, so "ABC" and "1234" go out as
     * "ABC-1234".
     */
    private EditText  licensePlate1           = null;
    private EditText  licensePlate2           = null;
    private EditText  code                    = null;

    //Button
    private Button    previous                  = null;
    private Button    next                      = null;

    //Dialog
    private SingleBtnDialog singleBtnDialog     = null;

    //Receiver
    private CertificateReceiver certificateReceiver  = null;

    //任務暫存
    private int errorCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_page_2);
        findViews();
        initial();
        setListeners();

        // The back-reference is set before registerReceiver, so while registered the receiver
        // always has this page until onDestroy clears it. Page 3 registers a SetEmailReceiver on
        // the same action, so while both pages are alive each such broadcast reaches both
        // receivers.
        certificateReceiver = new CertificateReceiver();
        certificateReceiver.authenticationPage2 = this;
        IntentFilter certificateIntentFilter = new IntentFilter();
        certificateIntentFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(certificateReceiver, certificateIntentFilter);

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is cleared before unregistering. The try keeps the exception
        // unregisterReceiver throws for a receiver that isn't registered from crashing the
        // teardown; it is only printed.
        try {
            if(this.certificateReceiver != null) {
                this.certificateReceiver.authenticationPage2 = null;
                unregisterReceiver(this.certificateReceiver);
                this.certificateReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request C.REQUEST_CAR_AUTHENTICATION is AuthenticationPage3. Its RESULT_OK is relayed
        // upward so AuthenticationPage1 closes too.
        if(requestCode == C.REQUEST_CAR_AUTHENTICATION && resultCode == RESULT_OK) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        this.vin = findViewById(R.id.vin);
        this.licensePlate1 = findViewById(R.id.licensePlate1);
        this.licensePlate2 = findViewById(R.id.licensePlate2);
        this.code = findViewById(R.id.code);
        this.previous = findViewById(R.id.previous);
        this.next = findViewById(R.id.next);
    }

    @Override
    protected void initial() {
        super.initial();
        setNavBackBtn();
        setNavTitle("車主認證");
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        this.previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four fields must be non-empty; only their length is checked, not their
                // content.
                if(AuthenticationPage2.this.vin.length() <= 0
                        || AuthenticationPage2.this.licensePlate1.length() <= 0
                        || AuthenticationPage2.this.licensePlate2.length() <= 0
                        || AuthenticationPage2.this.code.length() <= 0) {
                    Toast.makeText(AuthenticationPage2.this.activity, "請輸入完整資料", Toast.LENGTH_SHORT).show();
                } else {
                    // After five counted failures the request is no longer sent, and only the
                    // support dialog shows. errorCount is raised only by the failure dialog's
                    // button, so once it reaches 5 it never drops for the rest of this page's
                    // life; two failure dialogs confirmed together can take it past 5.
                    if(errorCount >= 5) {
                        // The dialog is kept in singleBtnDialog so its own listener can check and
                        // dismiss it; building it replaces whatever dialog the field held before.
                        AuthenticationPage2.this.singleBtnDialog = new SingleBtnDialog.Builder(AuthenticationPage2.this.activity)
                                .message("您輸入的資料錯誤累計5次，請直接撥打0800-000-000，由客服人員為您解決。")
                                .listener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(AuthenticationPage2.this.singleBtnDialog != null
                                                && AuthenticationPage2.this.singleBtnDialog.isShowing() ) {
                                            AuthenticationPage2.this.singleBtnDialog.dismiss();
                                        }
                                    }
                                })
                                .build();
                        AuthenticationPage2.this.singleBtnDialog.show();
                    } else
                        new CertificateCar().execute(AuthenticationPage2.this.vin.getText().toString(),
                                AuthenticationPage2.this.licensePlate1.getText().toString() + "-" + AuthenticationPage2.this.licensePlate2.getText().toString(),
                                AuthenticationPage2.this.code.getText().toString());
                }
            }
        });
        // Each watcher is bound to its own field, because it rewrites that field's text directly.
        this.licensePlate1.addTextChangedListener(new MTextWatcher(this.licensePlate1));
        this.licensePlate2.addTextChangedListener(new MTextWatcher(this.licensePlate2));
    }

    /**
     * The certified VIN code goes under CERTIFICATEDVIN_CODE, the key AuthenticationPage3 reads in
     * initial(). Request code C.REQUEST_CAR_AUTHENTICATION ties into onActivityResult above.
     */
    public void toNext(String certificatedVinCode) {
        Intent intent = new Intent(activity , AuthenticationPage3.class);
        intent.putExtra("CERTIFICATEDVIN_CODE", certificatedVinCode);
        startActivityForResult(intent, C.REQUEST_CAR_AUTHENTICATION);

    }


    /**
     * Success only shows the dialog; leaving the page waits for its button.
     */
    public void addCarSuccess() {
        showSetEmailDialog();
    }


    /**
     * The button dismisses, sets RESULT_OK with an empty Intent and finishes only if the dialog is
     * still showing, so a tap on a dialog already dismissed does nothing. AuthenticationPage1
     * passes this result on to its caller.
     */
    public void showSetEmailDialog() {
        this.singleBtnDialog = new SingleBtnDialog.Builder( this.activity )
                .title("恭喜您認證成功！")
                .message("小提醒：若您有其他車輛需認證，請至【愛車資訊】新增其他愛車資料。")
                .listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(AuthenticationPage2.this.singleBtnDialog != null
                                && AuthenticationPage2.this.singleBtnDialog.isShowing() ) {
                            AuthenticationPage2.this.singleBtnDialog.dismiss();
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            AuthenticationPage2.this.finish();
                        }
                    }
                })
                .build();
        this.singleBtnDialog.show();
    }


    /**
     * This dialog's button is the only place errorCount rises, so a failure that is shown but
     * never confirmed is not counted.
     */
    public void showFailedDialog() {
        this.singleBtnDialog = new SingleBtnDialog.Builder( this.activity )
                .message("很抱歉，車主認證無法成功。請重新再確認相關資料，謝謝！")
                .listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Raised before the isShowing check, so every click counts even when the
                        // dialog is no longer showing.
                        errorCount ++;
                        if(AuthenticationPage2.this.singleBtnDialog != null
                                && AuthenticationPage2.this.singleBtnDialog.isShowing() ) {
                            AuthenticationPage2.this.singleBtnDialog.dismiss();
                        }
                    }
                })
                .build();
        this.singleBtnDialog.show();
    }

    /**
     * Cleans a plate field on each change by removing every character the pattern matches and, if
     * anything was removed, writing the result back.
     */
    private class MTextWatcher implements TextWatcher {

        /**
         * Matches any run of characters other than A–Z, 0–9 and the comma, which sits inside the
         * brackets and so is kept too; lowercase letters, spaces and hyphens are removed, e.g.
         * "ab-12C" becomes "12C".
         */
        private final Pattern pattern = Pattern.compile("[^A-Z,0-9]+");
        private EditText editText;

        public MTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            L.d(s.toString());
            String text = pattern.matcher(s).replaceAll("");
            L.d(text);
            // Only rewrites when something was removed. setText fires this watcher again, and that
            // second pass finds nothing to strip, so the recursion stops after one level.
            if(!text.equals(s.toString())){
                this.editText.setText(text);
                // Puts the caret at the end of the cleaned text so typing continues after it.
                this.editText.setSelection(this.editText.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }
}
