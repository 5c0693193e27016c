/*
 * Turns an add-appointment broadcast into calls on the attached AppointmentPage2. The parcel
 * stored under "msg" is unpacked, and its messageType picks one of three outcomes: success,
 * network failure, or a dialog saying the chosen slot is taken. Each branch calls
 * closeLoading(null) before showing its outcome, so the page leaves its loading state first.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Dealers.AppointmentPage2;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class AddAppointmentReceiver extends VVReceiver {
    /**
     * Assigned from outside this class. While it is null, every broadcast is still read, but
     * nothing is done with it.
     */
    public AppointmentPage2 appointmentPage2 = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extras bundle or "msg" parcel throws a NullPointerException. The catch passes
        // it to L.e, so it does not propagate out of onReceive.
        try {
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_ADD_APPOINTMENT:
                    if(appointmentPage2 != null){
                        appointmentPage2.closeLoading(null);
                        appointmentPage2.addAppointmentSuccess();
                    }
                    break;
                case TYPE_NETWORK_ERROR:
                    if(appointmentPage2 != null){
                        appointmentPage2.closeLoading(null);
                        appointmentPage2.addAppointmentFaild();
                    }
                    break;
                case TYPE_DMS_ERROR:
                    if(appointmentPage2 != null) {
                        appointmentPage2.closeLoading(null);
                        appointmentPage2.showApiErrorDialog("很抱歉，您選的時段，已經有其他人預約了。請再重新預約");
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
