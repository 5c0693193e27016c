/*
 * A guide step that shows one image and moves on to the next step when the image is tapped.
 * onCreate sets the layout before findViews, initial and setListeners, in that order: setListeners
 * uses the img view that findViews looked up. onActivityResult closes this step only when the step
 * it opened reports success.
 */
package com.draranix.volvo.Activity.Guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.R;

/**
 * Middle single-image guide step. Tapping the image opens GuidePage3 under request code
 * C.REQUEST_GUIDE; its RESULT_OK is passed back to GuidePage1 and this page finishes.
 */
public class GuidePage2 extends BaseActivity {
    private ImageView img = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews, since both the nav bar lookup and the img
        // lookup search it and would give null without it.
        setContentView(R.layout.guide_page2);

        findViews();
        initial();
        setListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call keeps BaseActivity's handling of C.REQUEST_CHECK_SETTINGS.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case C.REQUEST_GUIDE:
                // Any other result, such as going back from GuidePage3, leaves this page open so
                // the user returns to this step.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
                break;
        }
    }

    @Override
    protected void findViews() {
        super.findViews();

        img = findViewById(R.id.img);
    }

    @Override
    protected void initial() {
        super.initial();
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // activity is set to this page by BaseActivity.onCreate.
                Intent intent = new Intent(activity, GuidePage3.class);
                startActivityForResult(intent, C.REQUEST_GUIDE);
            }
        });
    }

}
