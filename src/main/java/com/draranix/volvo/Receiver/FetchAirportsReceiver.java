/*
 * Passes the airports from a TYPE_FETCH_AIRPORTS broadcast to updateAirports on the attached
 * AirportsPage.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Metro.AirportsPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchAirportsReceiver extends VVReceiver {
    /**
     * Assigned from outside this class. While it is null, matching broadcasts are parsed and then
     * discarded.
     */
    public AirportsPage airportsPage = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_FETCH_AIRPORTS:
                    if(airportsPage != null){
                        airportsPage.updateAirports(data.airports);
                    }
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            // Exceptions from parsing or from updateAirports end up here and go to L.e instead of
            // propagating out of onReceive.
            L.e(e);
        }
    }
}
