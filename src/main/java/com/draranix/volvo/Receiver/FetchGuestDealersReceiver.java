/*
 * Sends the dealers from one TYPE_FETCH_GUEST_DEALERS broadcast to two possible consumers:
 * SearchPointsPage.updateDealers and AccidentPage3.findNearestDealer. Each is checked for null
 * separately, so either, both or neither may run. The same list object is handed to both.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Dealers.SearchPointsPage;
import com.draranix.volvo.Activity.DrivingHelper.AccidentPage3;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchGuestDealersReceiver extends VVReceiver {
    public SearchPointsPage searchPointsPage = null;
    public AccidentPage3 accidentPage3 = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_FETCH_GUEST_DEALERS:
                    // The search page runs first. If it throws, the catch is reached and
                    // findNearestDealer is skipped for that broadcast.
                    if(searchPointsPage != null){
                        searchPointsPage.updateDealers(data.dealers);
                    }
                    if(accidentPage3 != null){
                        accidentPage3.findNearestDealer(data.dealers);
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
