/*
 * On TYPE_FETCH_CALL, passes the parcel's key field to updatePhone on the attached RescuePage3. No
 * other field of the parcel is read.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.VolvoOnCall.RescuePage3;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchCallReceiver extends VVReceiver {
    /**
     * While this is null, call results are read and discarded, and nothing here retries them
     * later.
     */
    public RescuePage3 rescuePage3 = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_FETCH_CALL:
                    if(rescuePage3 != null){
                        rescuePage3.updatePhone(data.key);
                    }
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            // Exceptions from a missing parcel or from updatePhone are caught here and handed to
            // L.e.
            L.e(e);
        }
    }
}
