/*
 * Hands the estimate from a TYPE_FETCH_ESTIMATE broadcast to updateEstimate on the attached
 * ChargeMapPage.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.ChargeMapPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchEstimateReceiver extends VVReceiver {
    /**
     * Assigned from outside this class. An estimate that arrives while it is null is lost.
     */
    public ChargeMapPage chargeMapPage = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_FETCH_ESTIMATE:
                    if(chargeMapPage != null) {
                        chargeMapPage.updateEstimate(data.estimate);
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
