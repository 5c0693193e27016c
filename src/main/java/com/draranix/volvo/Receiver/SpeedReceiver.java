/*
 * Delivers speed events to the attached BaseActivity: TYPE_CHECK_SPEED_PERMISSION asks it to check
 * the speed permission, and TYPE_SPEED_ALERT passes the parcel's speed to showSpeedAlert; other
 * message types match no case and are ignored.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class SpeedReceiver extends VVReceiver {
    /**
     * Typed as BaseActivity, so any activity deriving from it can be attached; while it is null,
     * both kinds of event are dropped.
     */
    public BaseActivity baseActivity = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = (BroadCastData) intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_CHECK_SPEED_PERMISSION:
                    if (baseActivity != null) {
                        baseActivity.checkSpeedPermission();
                    }
                    break;
                case TYPE_SPEED_ALERT:
                    if (baseActivity != null) {
                        baseActivity.showSpeedAlert(data.speed);
                    }
                    break;
            }
        } catch (Exception e) {
            L.e(e);
        }
    }
}
