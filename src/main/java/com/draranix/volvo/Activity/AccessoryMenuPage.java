/*
 * Accessory submenu with two image tiles. The first opens ACCESSORY_2_URL through an ACTION_VIEW
 * intent handled by another app, and the second opens AccessoryContentPage inside the app.
 */
package com.draranix.volvo.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.draranix.volvo.R;

public class AccessoryMenuPage extends BaseActivity {

    /**
     * Opened by the first tile, accessory_1, despite the number in its name.
     */
    public static final String ACCESSORY_2_URL = "http://accessories.automaker.example/zh-tw";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accessory_menu_page);

        findViews();
        initial();
        setListeners();
    }

    //================================== LAYOUT ==================================
    private ImageView accessory_1 = null;
    private ImageView accessory_2 = null;

    @Override
    protected void findViews() {
        super.findViews();

        accessory_1 = findViewById(R.id.accessory_1);
        accessory_2 = findViewById(R.id.accessory_2);
    }

    @Override
    protected void initial() {
        super.initial();

        setNavBackBtn();
        setNavTitle("配件");

        // The tile listeners are attached here, which works because onCreate calls findViews
        // before initial; the setListeners called afterwards is only the base version.
        accessory_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(ACCESSORY_2_URL));
                startActivity(intent);
            }
        });

        accessory_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, AccessoryContentPage.class);
                startActivity(intent);
            }
        });
    }
}
