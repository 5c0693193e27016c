/*
 * Passes the parcel's dealers field to updateUsedCars on the attached SearchPointsPage when a
 * TYPE_FETCH_GUEST_USED_CARS broadcast arrives. For this message type, that field carries the
 * used-car results.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Dealers.SearchPointsPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchGuestUsedCarsReceiver extends VVReceiver {
    /**
     * Assigned from outside this class. Results are dropped while it is null.
     */
    public SearchPointsPage searchPointsPage = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_FETCH_GUEST_USED_CARS:
                    if(searchPointsPage != null){
                        searchPointsPage.updateUsedCars(data.dealers);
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
