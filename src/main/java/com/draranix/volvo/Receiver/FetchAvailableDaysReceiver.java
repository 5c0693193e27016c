/*
 * Feeds availableDateTimes from a TYPE_FETCH_AVAILABLE_DAYS broadcast into updateAvailableDays on
 * AppointmentPage1. FetchAvailableTimesReceiver reads the same field for times, so only the
 * message type tells the two results apart.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Dealers.AppointmentPage1;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchAvailableDaysReceiver extends VVReceiver {
    /**
     * Null until assigned. Matching broadcasts that arrive before then are lost, not queued.
     */
    public AppointmentPage1 appointmentPage1 = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_FETCH_AVAILABLE_DAYS:
                    if(appointmentPage1 != null){
                        appointmentPage1.updateAvailableDays(data.availableDateTimes);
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
