/*
 * Top accessory page with four image tiles. The first and fourth hand a fixed web address to an
 * ACTION_VIEW intent so another app shows it, while the second and third open AccessoryMenuPage
 * and BoutiquePage in the app. Through AccessoryMenuPage this page leads on to
 * AccessoryContentPage.
 */
package com.draranix.volvo.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.draranix.volvo.R;

public class AccessoryPage extends BaseActivity {

    /**
     * Each fixed address is parsed with Uri.parse on tap and is used by the tile with the matching
     * number.
     */
    public static final String ACCESSORY_1_URL = "http://www.automaker.example/tw/sales-services/accessories/polestar";
    public static final String ACCESSORY_4_URL = "https://securewww.automaker.example/tw/sales-services/accessories/life_paint";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accessory_page);

        findViews();
        initial();
        setListeners();
    }

    //================================== LAYOUT ==================================
    private ImageView accessory_1 = null;
    private ImageView accessory_2 = null;
    private ImageView accessory_3 = null;
    private ImageView accessory_4 = null;

    @Override
    protected void findViews() {
        super.findViews();

        accessory_1 = findViewById(R.id.accessory_1);
        accessory_2 = findViewById(R.id.accessory_2);
        accessory_3 = findViewById(R.id.accessory_3);
        accessory_4 = findViewById(R.id.accessory_4);
    }

    /**
     * Listeners are set here rather than in setListeners, which depends on findViews having run
     * first; onCreate ensures this by calling it before initial.
     */
    @Override
    protected void initial() {
        super.initial();

        setNavBackBtn();
        setNavTitle("富豪尊榮配件");

        accessory_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(ACCESSORY_1_URL));
                startActivity(intent);
            }
        });

        accessory_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // activity is passed as the Context because inside the anonymous listener this
                // refers to the listener, not the page.
                Intent intent = new Intent(activity, AccessoryMenuPage.class);
                startActivity(intent);
            }
        });

        accessory_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, BoutiquePage.class);
                startActivity(intent);
            }
        });

        accessory_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(ACCESSORY_4_URL));
                startActivity(intent);
            }
        });
    }
}
