/*
 * Menu page of three images that each open another page: the TRA search, the THSR search and the
 * airport list. initial sets the title and attaches the click handlers, and no extras are passed
 * to any target.
 */
package com.draranix.volvo.Activity.Metro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.R;

public class MetroPage extends BaseActivity {
    private ImageView metro_1 = null;
    private ImageView metro_2 = null;
    private ImageView metro_3 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.metro_page);

        findViews();
        initial();
        setListeners();
    }

    @Override
    protected void findViews() {
        super.findViews();

        metro_1 = (ImageView) this.findViewById(R.id.metro_1);
        metro_2 = (ImageView) this.findViewById(R.id.metro_2);
        metro_3 = (ImageView) this.findViewById(R.id.metro_3);
    }

    @Override
    protected void initial() {
        super.initial();

        setNavBackBtn();
        setNavTitle("交通時刻表");

        // The click handlers are attached in initial, not in setListeners, which this class does
        // not override.
        metro_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TraSearchPage.class);
                MetroPage.this.startActivity(intent);
            }
        });

        // ThsrSearchPage is expected to pick the stations and date that ThsrPage reads from its
        // intent.
        metro_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ThsrSearchPage.class);
                MetroPage.this.startActivity(intent);
            }
        });

        metro_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the grid of airports, whose items lead on to AirportPage.
                Intent intent = new Intent(activity, AirportsPage.class);
                MetroPage.this.startActivity(intent);
            }
        });
    }
}
