/*
 * Shows the details of one warning light passed in by the launching Intent: its icon loaded with
 * Glide, plus its content and situation text, under a fixed nav title.
 */
package com.draranix.volvo.Activity.DrivingHelper;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Custom.GlideApp;
import com.draranix.volvo.Entity.Light;
import com.draranix.volvo.R;

public class LightPage extends BaseActivity {

    private ImageView image = null;
    private TextView content = null;
    private TextView situation = null;

    private Light light = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.light_page);
        findViews();
        initial();
        setListeners();
    }

    @Override
    protected void findViews() {
        super.findViews();

        image = (ImageView) findViewById(R.id.image);
        content = (TextView) findViewById(R.id.content);
        situation = (TextView) findViewById(R.id.situation);
    }

    @Override
    protected void initial() {
        super.initial();

        setNavBackBtn();
        setNavTitle("警示燈號資訊說明");

        Intent intent = getIntent();
        // The Intent must carry a Light parcel under the key "LIGHT". If it is absent, light is
        // null and the following lines throw.
        light = intent.getParcelableExtra("LIGHT");

        // Glide loads the icon asynchronously into image, so the text below is set without waiting
        // for it.
        GlideApp.with(activity)
                .load(light.icon)
                .into(image);

        content.setText(light.content);
        situation.setText(light.situation);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

    }
}
