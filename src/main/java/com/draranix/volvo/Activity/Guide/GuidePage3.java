/*
 * Final guide step: pressing done stores NEVER_SHOW_GUIDE and returns RESULT_OK to whichever
 * screen started it for a result, so that screen's onActivityResult can move on. The image view is
 * found but gets no listener.
 */
package com.draranix.volvo.Activity.Guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.R;

public class GuidePage3 extends BaseActivity {
    private ImageView img = null;
    private Button done = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_page3);

        findViews();
        initial();
        setListeners();
    }

    @Override
    protected void findViews() {
        super.findViews();

        img = findViewById(R.id.img);
        done = findViewById(R.id.done);
    }

    @Override
    protected void initial() {
        super.initial();
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveBooleanData("NEVER_SHOW_GUIDE", true);
                toNext();
            }
        });
    }

    /**
     * The result is set before finish so the caller receives RESULT_OK; the empty Intent carries
     * no extras.
     */
    private void toNext() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

}
