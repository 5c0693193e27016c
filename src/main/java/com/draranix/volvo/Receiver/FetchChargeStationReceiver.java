/*
 * Delivers the single chargeStation from a TYPE_FETCH_CHARGE_STATION broadcast to updatePanel on
 * the attached ChargeMapPage. FetchChargeStationsReceiver feeds the same page type's map and list
 * from a different field.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.ChargeMapPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchChargeStationReceiver extends VVReceiver {
    public ChargeMapPage chargeMapPage = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_FETCH_CHARGE_STATION:
                    // With no page attached, the station is kept only in data and is not shown.
                    if(chargeMapPage != null) {
                        chargeMapPage.updatePanel(data.chargeStation);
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
