/*
 * Handles the result of the next guide step: after GuidePage2 returns RESULT_OK, this screen
 * closes, and it opens HomePage first unless it was started with FROM_HOME set to true. Any other
 * result leaves it open.
 */
package com.draranix.volvo.Activity.Guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Activity.HomePage;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.R;

/**
 * Single-image guide. Tapping the image opens GuidePage2 and waits for its result under request
 * code C.REQUEST_GUIDE.
 */
public class GuidePage1 extends BaseActivity {
    private ImageView img = null;
    private boolean fromHome = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_page1);

        findViews();
        initial();
        setListeners();
    }

    /**
     * Only an OK result under C.REQUEST_GUIDE ends this step, so backing out of GuidePage2 returns
     * the user to this image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case C.REQUEST_GUIDE:
                if (resultCode == RESULT_OK) {
                    if (fromHome) {
                        finish();
                    }
                    else {
                        startActivity(new Intent(activity, HomePage.class));
                        finish();
                    }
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
        // Read once here; onActivityResult relies on it to choose between simply closing and
        // opening HomePage.
        fromHome = getIntent().getBooleanExtra("FROM_HOME", false);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, GuidePage2.class);
                startActivityForResult(intent, C.REQUEST_GUIDE);
            }
        });
    }

}
