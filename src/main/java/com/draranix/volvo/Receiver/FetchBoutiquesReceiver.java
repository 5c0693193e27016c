/*
 * Hands the boutiques list from a TYPE_FETCH_BOUTIQUE broadcast to updateUI on the attached
 * BoutiquePage.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.BoutiquePage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchBoutiquesReceiver extends VVReceiver {
    public BoutiquePage boutiquePage = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The parcel must be stored under the "msg" key. Without it, data becomes null and
            // reading messageType throws, and the catch passes that exception to L.e.
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_FETCH_BOUTIQUE:
                    if(boutiquePage != null){
                        boutiquePage.updateUI(data.boutiques);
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
