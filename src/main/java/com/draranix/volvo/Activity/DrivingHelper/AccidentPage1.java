/*
 * Shows the opening advice text of the accident guide and opens AccidentPage2 for a result. When
 * the next step finishes with RESULT_OK, this page passes the same intent back and closes, so a
 * finish from the final step unwinds the whole guide.
 */
package com.draranix.volvo.Activity.DrivingHelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.R;

/**
 * First page of the four-step accident guide (AccidentPage1 to AccidentPage4). Each page opens the
 * next with request code C.REQUEST_ACCIDENT_STEP.
 */
public class AccidentPage1 extends BaseActivity {
    private TextView content = null;
    private Button next = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.accident_page1);

        // The call order matters: initial() and setListeners() use the views that findViews()
        // looks up.
        findViews();
        initial();
        setListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK from the next step closes this page; a plain back or Previous returns
        // RESULT_CANCELED and leaves this page open.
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

        content = (TextView)findViewById(R.id.content);
        next = (Button)findViewById(R.id.next);
    }

    @Override
    protected void initial() {
        super.initial();

        setNavBackBtn();
        setNavTitle("事故處理建議");

        // The colour string fills a format argument of the string resource, and the result is
        // parsed as HTML before display.
        content.setText(Html.fromHtml(getString(R.string.accidentContent1, "#8B3744")));
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AccidentPage2.class);
                startActivityForResult(intent, C.REQUEST_ACCIDENT_STEP);
            }
        });
    }
}
