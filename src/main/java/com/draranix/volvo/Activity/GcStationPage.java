/*
 * Two-choice menu page with a back button: tapping the first image opens ChargeMapPage, and
 * tapping the second opens GasStationsMapPage.
 */
package com.draranix.volvo.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.draranix.volvo.Activity.Map.GasStationsMapPage;
import com.draranix.volvo.R;

public class GcStationPage extends BaseActivity
{
    private ImageView station_1 = null;
    private ImageView station_2 = null;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_station_page);
        findViews();
        initial();
        setListeners();
    }

    @Override
    protected void findViews()
    {
        super.findViews();
        station_1 = (ImageView)findViewById(R.id.station_1);
        station_2 = (ImageView)findViewById(R.id.station_2);
    }

    @Override
    protected void initial()
    {
        super.initial();
        setNavBackBtn();
        setNavTitle("充電加油站");
        // The click listeners are attached in initial rather than in setListeners. Each tap starts
        // a new activity from an explicit intent, and this page is not finished, so back returns
        // here.
        station_1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(activity, ChargeMapPage.class);
                startActivity(intent);
            }
        });

        station_2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(activity, GasStationsMapPage.class);
                startActivity(intent);
            }
        });
    }
}
