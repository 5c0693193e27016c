/*
 * Calls updateDealers on the attached MapPage when a TYPE_FETCH_DEALERS broadcast arrives. No
 * dealer data is taken from the parcel here, unlike FetchGuestDealersReceiver, which forwards
 * data.dealers.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Dealers.MapPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchDealersReceiver extends VVReceiver {
    /**
     * Assigned from outside this class. While it is null, dealer broadcasts are read and dropped.
     */
    public MapPage mapPage = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_FETCH_DEALERS:
                    if(mapPage != null){
                        mapPage.updateDealers();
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
