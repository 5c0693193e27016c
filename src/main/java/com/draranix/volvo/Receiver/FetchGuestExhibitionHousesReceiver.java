/*
 * Passes the parcel's dealers field to updateExhibitionHouses on the attached SearchPointsPage
 * when a TYPE_FETCH_GUEST_EXHIBITION_HOUSES broadcast arrives. For this message type, that field
 * carries the exhibition-house results.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Dealers.SearchPointsPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchGuestExhibitionHousesReceiver extends VVReceiver {
    /**
     * Null until assigned. Until then, matching broadcasts are read but reach no page.
     */
    public SearchPointsPage searchPointsPage = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_FETCH_GUEST_EXHIBITION_HOUSES:
                    if(searchPointsPage != null){
                        searchPointsPage.updateExhibitionHouses(data.dealers);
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
