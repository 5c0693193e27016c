/*
 * Delivers fetched accessories to the attached AccessoryContentPage. On TYPE_FETCH_ACCESSORIES the
 * parcel's accessories field goes straight to updateData; other message types are ignored.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.AccessoryContentPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchAccessoriesReceiver extends VVReceiver {
    public AccessoryContentPage accessoryContentPage = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // getExtras() returning null makes this line throw. The catch below keeps that
            // exception from propagating out of onReceive.
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_FETCH_ACCESSORIES:
                    // When no page is attached, the result is dropped, although the parcel is
                    // still kept in data.
                    if(accessoryContentPage != null){
                        accessoryContentPage.updateData(data.accessories);
                    }
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            L.e(e);
        }
    }
}
