/*
 * Menu screen with two image buttons: one opens LightsPage and the other starts the accident guide
 * at AccidentPage1. Both click listeners are attached in initial() rather than setListeners().
 */
package com.draranix.volvo.Activity.DrivingHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.R;

public class HelperMenuPage extends BaseActivity {
    private ImageView helper_1 = null;
    private ImageView helper_2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helper_menu_page);

        findViews();
        initial();
        setListeners();
    }

    @Override
    protected void findViews() {
        super.findViews();

        helper_1 = (ImageView)findViewById(R.id.helper_1);
        helper_2 = (ImageView)findViewById(R.id.helper_2);
    }

    @Override
    protected void initial() {
        super.initial();

        setNavBackBtn();
        setNavTitle("行車幫手");

        helper_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LightsPage.class);
                startActivity(intent);
            }
        });

        helper_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with a plain startActivity, so when the guide ends with RESULT_OK,
                // AccidentPage1 closes and the user returns to this menu.
                Intent intent = new Intent(activity, AccidentPage1.class);
                startActivity(intent);
            }
        });
    }
}
