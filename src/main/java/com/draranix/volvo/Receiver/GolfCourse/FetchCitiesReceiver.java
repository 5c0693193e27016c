/*
 * Unpacks the BroadCastData parcel under the "msg" extra and, only for TYPE_FETCH_GOLF_CITIES,
 * passes its golf city list to the attached GolfsPage.
 */
package com.draranix.volvo.Receiver.GolfCourse;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Golf.GolfsPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Receiver.VVReceiver;

public class FetchCitiesReceiver extends VVReceiver {
    /**
     * Null until the owner assigns it; a matching message that arrives while it is null is read
     * and then dropped.
     */
    public GolfsPage golfsPage = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            data = intent.getExtras().getParcelable("msg");
            if (data.messageType == TYPE_FETCH_GOLF_CITIES) {
                if (golfsPage != null) {
                    golfsPage.updateCities(data.golfCities);
                }
            }
        } catch (Exception e) {
            L.e(e);
        }
    }
}
