/*
 * Feeds availableDateTimes from a TYPE_FETCH_AVAILABLE_TIMES broadcast into updateAvailableTimes
 * on AppointmentPage1. FetchAvailableDaysReceiver fills the same page's days from the same field
 * under a different message type.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Dealers.AppointmentPage1;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchAvailableTimesReceiver extends VVReceiver {
    public AppointmentPage1 appointmentPage1 = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = intent.getExtras().getParcelable("msg");
            // A days-type message reaching this receiver falls to default. That means this
            // receiver only ever calls updateAvailableTimes.
            switch (data.messageType) {
                case TYPE_FETCH_AVAILABLE_TIMES:
                    if(appointmentPage1 != null){
                        appointmentPage1.updateAvailableTimes(data.availableDateTimes);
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
