/*
 * Splits charge-station results by message type. TYPE_FETCH_CHARGE_STATIONS_BY_BOUND sends
 * chargeStations to updateMap on the attached ChargeMapPage, and
 * TYPE_FETCH_CHARGE_STATIONS_BY_KEYWORD sends the same field to updateList. Because the type is
 * the only thing that tells the two apart, a sender that tags results with the wrong type puts
 * them in the other view.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.ChargeMapPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchChargeStationsReceiver extends VVReceiver {
    public ChargeMapPage chargeMapPage = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_FETCH_CHARGE_STATIONS_BY_BOUND:
                    // Each branch checks the page on its own, so a null page drops either kind of
                    // result without error.
                    if(chargeMapPage != null) {
                        chargeMapPage.updateMap(data.chargeStations);
                    }
                    break;
                case TYPE_FETCH_CHARGE_STATIONS_BY_KEYWORD:
                    if(chargeMapPage != null) {
                        chargeMapPage.updateList(data.chargeStations);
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
