/*
 * Final accident step: a link to the insurance page plus Previous and Done buttons. Previous
 * closes only this page. Done ends the guide.
 */
package com.draranix.volvo.Activity.DrivingHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.R;

public class AccidentPage4 extends BaseActivity {
    private TextView callInsurance = null;
    private Button previous = null;
    private Button done = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.accident_page4);

        findViews();
        initial();
        setListeners();
    }

    @Override
    protected void findViews() {
        super.findViews();

        callInsurance = (TextView)findViewById(R.id.callInsurance);
        previous = (Button)findViewById(R.id.previous);
        done = (Button)findViewById(R.id.done);
    }

    @Override
    protected void initial() {
        super.initial();

        setNavBackBtn();
        setNavTitle("事故處理建議");
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        callInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a request code, so returning from InsurancesPage leaves this
                // step in place.
                Intent intent = new Intent(activity, InsurancesPage.class);
                startActivity(intent);
            }
        });

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set, so AccidentPage3 gets RESULT_CANCELED and stays open.
                finish();
            }
        });

        // RESULT_OK makes AccidentPage3, AccidentPage2 and AccidentPage1 finish in turn through
        // their C.REQUEST_ACCIDENT_STEP handlers.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty intent is passed back up unchanged, because each earlier step forwards
                // the intent it receives with setResult.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
