/*
 * Calls updateCar on the attached CarPage when a TYPE_FETCH_CAR broadcast arrives. Like
 * DeleteCarReceiver, which targets the same page type, it reads nothing else from the parcel.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Cars.CarPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchCarReceiver extends VVReceiver {
    public CarPage carPage = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // data is reassigned on each broadcast. An absent parcel leaves it null, and the
            // switch then throws into the catch.
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_FETCH_CAR:
                    if(carPage != null){
                        carPage.updateCar();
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
