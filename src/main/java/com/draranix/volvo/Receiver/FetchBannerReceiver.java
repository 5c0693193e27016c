/*
 * Tells the attached HomePage to refresh its banner when a TYPE_FETCH_BANNER_SUCCESS broadcast
 * arrives. updateBanner takes no arguments, so nothing from the parcel is handed over.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.HomePage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchBannerReceiver extends VVReceiver {
    public HomePage homePage = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = intent.getExtras().getParcelable("msg");
            // Only the success type is handled; every other type reaches default and triggers no
            // call.
            switch (data.messageType){
                case TYPE_FETCH_BANNER_SUCCESS:
                    if(homePage != null){
                        homePage.updateBanner();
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
