/*
 * Third step: it takes an email and an agreement checkbox and sends the email through SetEmail
 * with the certified VIN code that page 2 passed under CERTIFICATEDVIN_CODE. A SetEmailReceiver
 * holds a back-reference to this page from onCreate until onDestroy. showSetEmailDialog and
 * showFailedDialog are not called within this class. The success dialog returns RESULT_OK, which
 * AuthenticationPage2 and then AuthenticationPage1 relay upward, so all three pages close.
 */
package com.draranix.volvo.Activity.Authentication;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Api.Member.SetEmail;
import com.draranix.volvo.Custom.SingleBtnDialog;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.SetEmailReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

public class AuthenticationPage3 extends BaseActivity {

    //入口
    private EditText     email                    = null;
    private CheckBox     iAgree                   = null;

    //Button
    private Button       previous                 = null;
    private Button       next                     = null;

    //Dialog
    private SingleBtnDialog singleBtnDialog     = null;

    //任務暫存
    private String certificatedVinCode = null;

    //Receiver
    private SetEmailReceiver setEmailReceiver            = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_page_3);
        findViews();
        initial();
        setListeners();

        // The page is attached before registering so the registered receiver has its reference
        // from the start. Its action is the same one page 2's receiver listens on, and page 2
        // stays alive beneath this page.
        setEmailReceiver = new SetEmailReceiver();
        setEmailReceiver.authenticationPage3 = this;
        IntentFilter setEmailIntentFilter = new IntentFilter();
        setEmailIntentFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(setEmailReceiver, setEmailIntentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is dropped before unregistering, and a failure to unregister is printed
        // instead of thrown.
        try {
            if(setEmailReceiver != null) {
                setEmailReceiver.authenticationPage3 = null;
                unregisterReceiver(setEmailReceiver);
                setEmailReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        this.email = findViewById(R.id.email);
        this.iAgree = findViewById(R.id.iAgree);
        this.previous = findViewById(R.id.previous);
        this.next = findViewById(R.id.next);
    }

    @Override
    protected void initial() {
        super.initial();
        setNavBackBtn();
        setNavTitle("車主認證");
        // getStringExtra gives null when the extra is absent, and that value would be passed on to
        // SetEmail as it is.
        this.certificatedVinCode = getIntent().getStringExtra("CERTIFICATEDVIN_CODE");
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
                // Checks run in order, so an empty email is reported before an unchecked box; only
                // emptiness is tested, not the email's format.
                if(AuthenticationPage3.this.email.length() <= 0) {
                    Toast.makeText(AuthenticationPage3.this.activity, "請填寫Email", Toast.LENGTH_SHORT).show();
                } else if(!AuthenticationPage3.this.iAgree.isChecked()) {
                    Toast.makeText(AuthenticationPage3.this.activity, "請勾選同意", Toast.LENGTH_SHORT).show();
                } else {
                    // Arguments go email first, then the VIN code read in initial().
                    new SetEmail().execute(AuthenticationPage3.this.email.getText().toString(),
                                                        AuthenticationPage3.this.certificatedVinCode);
                }
            }
        });
    }


    /**
     * The button sets RESULT_OK with an empty Intent and finishes only while the dialog is still
     * showing. That result is what AuthenticationPage2.onActivityResult relays.
     */
    public void showSetEmailDialog() {
        this.singleBtnDialog = new SingleBtnDialog.Builder( this.activity )
                .title("恭喜您認證成功！")
                .message("小提醒：若您有其他車輛需認證，請至【愛車資訊】新增其他愛車資料。")
                .listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(AuthenticationPage3.this.singleBtnDialog != null
                                && AuthenticationPage3.this.singleBtnDialog.isShowing() ) {
                            AuthenticationPage3.this.singleBtnDialog.dismiss();
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            AuthenticationPage3.this.finish();
                        }
                    }
                })
                .build();
        this.singleBtnDialog.show();
    }


    /**
     * Unlike page 2's failure dialog, this one counts nothing, so next can be retried without
     * limit.
     */
    public void showFailedDialog() {
        this.singleBtnDialog = new SingleBtnDialog.Builder( this.activity )
                .message("很抱歉，車主認證無法成功。請重新再確認相關資料，謝謝！")
                .listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(AuthenticationPage3.this.singleBtnDialog != null
                                && AuthenticationPage3.this.singleBtnDialog.isShowing() ) {
                            AuthenticationPage3.this.singleBtnDialog.dismiss();
                        }
                    }
                })
                .build();
        this.singleBtnDialog.show();
    }
}
