/*
 * Tells the attached MaintenanceRecordPage to refresh on TYPE_FETCH_CAR_RECORDS. updateRecords
 * receives no arguments, so no records are taken from the parcel here.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Cars.MaintenanceRecordPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchCarRecordsReceiver extends VVReceiver {
    /**
     * Null until assigned from outside this class. Matching broadcasts are skipped while it is
     * null.
     */
    public MaintenanceRecordPage maintenanceRecordPage = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_FETCH_CAR_RECORDS:
                    if(maintenanceRecordPage != null){
                        // Exceptions thrown inside updateRecords are also caught below and passed
                        // to L.e.
                        maintenanceRecordPage.updateRecords();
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
