/*
 * First step of the car-owner authentication flow. The user enters a phone number, and submit
 * starts SendSMS with it and opens AuthenticationPage2 for a result. onCreate runs findViews,
 * initial and setListeners in that order. When the later page returns RESULT_OK, this page hands
 * the same result to its own caller and closes, so the chain of pages unwinds together.
 */
package com.draranix.volvo.Activity.Authentication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Api.Member.SendSMS;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.R;

public class AuthenticationPage1  extends BaseActivity {

    private EditText  phone                    = null;
    private Button    submit                   = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_page_1);
        // setListeners uses the submit button that findViews fills, so these three calls must keep
        // this order or the listener would be set on null.
        findViews();
        initial();
        setListeners();
    }

    /**
     * Request C.REQUEST_CAR_AUTHENTICATION is AuthenticationPage2. Its RESULT_OK means the
     * authentication finished, so the same result is passed to this page's caller and this page
     * closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(requestCode == C.REQUEST_CAR_AUTHENTICATION && resultCode == RESULT_OK) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        this.phone = findViewById(R.id.phone);
        this.submit = findViewById(R.id.submit);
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
        this.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // length() only counts characters, so any non-empty text, even spaces, passes; no
                // number format is checked here.
                if(AuthenticationPage1.this.phone.length() <= 0) {
                    Toast.makeText(AuthenticationPage1.this.activity, "請輸入手機號碼", Toast.LENGTH_SHORT).show();
                } else {
                    new SendSMS().execute(phone.getText().toString());
                    // toNext runs right after the SMS request is started, so page 2 opens whatever
                    // that request later returns.
                    toNext();
                }
            }
        });
    }


    public void toNext() {
        Intent intent = new Intent(this.activity , AuthenticationPage2.class);
        // The request code is the one onActivityResult above checks for.
        startActivityForResult(intent, C.REQUEST_CAR_AUTHENTICATION);
    }

}
