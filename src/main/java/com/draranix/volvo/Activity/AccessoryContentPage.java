/*
 * Shows one car type's accessory catalog at a time. initial starts a FetchAccessories task, and a
 * FetchAccessoriesReceiver registered for VVReceiver.NAME_FILTER holds a back-reference to this
 * page. updateData keeps the list and shows its first entry. Tapping the tab opens a picker of car
 * type names, and the chosen position goes to updateUI. The receiver link is set up in onCreate
 * and torn down in onDestroy.
 */
package com.draranix.volvo.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.draranix.volvo.Api.FetchAccessories;
import com.draranix.volvo.Custom.GlideApp;
import com.draranix.volvo.Entity.Accessory;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchAccessoriesReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.ArrayList;

public class AccessoryContentPage extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accessory_content_page);

        findViews();
        initial();
        setListeners();

        fetchAccessoriesReceiver = new FetchAccessoriesReceiver();
        // Linked just before registering and cleared in onDestroy just before unregistering, so
        // the receiver's page reference is set only while it is registered.
        fetchAccessoriesReceiver.accessoryContentPage = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchAccessoriesReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any exception from unregistering is printed and swallowed so teardown still finishes.
        try {
            if(fetchAccessoriesReceiver != null){
                fetchAccessoriesReceiver.accessoryContentPage = null;
                unregisterReceiver(fetchAccessoriesReceiver);
                fetchAccessoriesReceiver = null;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    //================================== LAYOUT ==================================
    private TextView tab = null;
    private ImageView carTypeImage = null;
    private ImageView linkImage = null;

    private FetchAccessoriesReceiver fetchAccessoriesReceiver = null;
    private ArrayList<Accessory> accessories = null;

    @Override
    protected void findViews() {
        super.findViews();

        tab = findViewById(R.id.tab);
        carTypeImage = findViewById(R.id.carTypeImage);
        linkImage = findViewById(R.id.linkImage);
    }

    @Override
    protected void initial() {
        super.initial();

        setNavBackBtn();
        setNavTitle("配件e型錄");

        new FetchAccessories().execute();
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setItems(toArray(accessories), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                updateUI(which);
                            }
                        });

                builder.show();
            }
        });
    }

    private String[] toArray(ArrayList arrayList)
    {
        if(arrayList == null) {
            arrayList = new ArrayList();
        }

        int size = arrayList.size();
        String[] strings = new String[size];
        for(int i=0; i<size; ++i) {

            // A non-Accessory entry leaves a null label at its index instead of being dropped, so
            // indices stay aligned: three entries whose second is not an Accessory give {name0,
            // null, name2}.
            if(!(arrayList.get(i) instanceof Accessory)) {
                continue;
            }

            final Accessory accessory = (Accessory) arrayList.get(i);
            strings[i] = accessory.carTypeName;
        }

        return strings;
    }

    private void updateUI(int index)
    {
        // Guards both the not-yet-loaded case and an index past the end. With an empty list,
        // updateData's call with 0 does nothing because 0 > 0 is false.
        if(accessories != null && accessories.size() > index) {

            final Accessory accessory = accessories.get(index);

            tab.setText(accessory.carTypeName);

            GlideApp.with(activity).load(accessory.carTypeImage).into(carTypeImage);
            GlideApp.with(activity).load(accessory.linkImage).into(linkImage);
            // Replaced on every update and bound to this accessory, so the link image opens the
            // link of the entry now shown. It has no listener before the first update.
            linkImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(accessory.link));
                    startActivity(intent);
                }
            });
        }
    }

    public void updateData(ArrayList<Accessory> accessories)
    {
        this.accessories = accessories;

        // Shows the first entry whenever new data arrives, whatever was picked before.
        updateUI(0);
    }
}
