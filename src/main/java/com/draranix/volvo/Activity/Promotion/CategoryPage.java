/*
 * Shows four category images and opens HowcomsPage with the index of the one tapped. onCreate runs
 * findViews, initial and setListeners in that order, so the image fields are filled before any
 * listener is attached to them.
 */
package com.draranix.volvo.Activity.Promotion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.R;

public class CategoryPage extends BaseActivity {
    private ImageView vzType1 = null;
    private ImageView vzType2 = null;
    private ImageView vzType3 = null;
    private ImageView vzType4 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews, because findViewById returns null when no
        // content view has been set.
        setContentView(R.layout.category_page);
        findViews();
        initial();
        setListeners();
    }

    @Override
    protected void findViews() {
        super.findViews();
        vzType1 = (ImageView) findViewById(R.id.vzType1);
        vzType2 = (ImageView) findViewById(R.id.vzType2);
        vzType3 = (ImageView) findViewById(R.id.vzType3);
        vzType4 = (ImageView) findViewById(R.id.vzType4);
    }

    @Override
    protected void initial() {
        super.initial();
        setNavBackBtn();
        setNavTitle("樂活好康GO");
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Each image maps to a fixed index, vzType1 to 0 through vzType4 to 3. HowcomPage's radio
        // group uses the same ids with the same indices.
        vzType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toHowcomsPage(0);
            }
        });
        vzType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toHowcomsPage(1);
            }
        });
        vzType3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toHowcomsPage(2);
            }
        });
        vzType4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toHowcomsPage(3);
            }
        });
    }

    /**
     * The index travels under the "TYPE" extra, so tapping vzType3 sends TYPE = 2.
     */
    private void toHowcomsPage(int type) {
        Intent intent = new Intent(activity, HowcomsPage.class);
        intent.putExtra("TYPE", type);
        startActivity(intent);
    }
}
