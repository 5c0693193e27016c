/*
 * Calls updateCities on the attached MapPage when a TYPE_FETCH_CITIES broadcast arrives. No
 * payload is passed, and FetchDealersReceiver targets the same page type.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Dealers.MapPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchCityReceiver extends VVReceiver {
    /**
     * Assigned from outside this class. Cities broadcasts are ignored while it is null.
     */
    public MapPage mapPage = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_FETCH_CITIES:
                    if(mapPage != null){
                        mapPage.updateCities();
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
