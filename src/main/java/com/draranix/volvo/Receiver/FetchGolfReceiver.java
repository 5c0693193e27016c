/*
 * Hands the golf field from a TYPE_FETCH_GOLF broadcast to updateGolf on the attached GolfPage.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Golf.GolfPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchGolfReceiver extends VVReceiver {
    /**
     * Assigned from outside this class. Golf results are ignored while it is null.
     */
    public GolfPage golfPage = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_FETCH_GOLF:
                    if(golfPage != null){
                        golfPage.updateGolf(data.golf);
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
