/*
 * Calls deleteCarSuccess on the attached CarPage when a TYPE_DELETE_CAR broadcast arrives. Nothing
 * in the parcel is read except messageType.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Cars.CarPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class DeleteCarReceiver extends VVReceiver {
    public CarPage carPage = null;
    /**
     * Overwritten on every broadcast, even when the type matches no case. It therefore holds the
     * last parcel read, or null if that parcel was absent, not the last deletion.
     */
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_DELETE_CAR:
                    if(carPage != null){
                        carPage.deleteCarSuccess();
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
