/*
 * Routes the result of setting an email to the attached AuthenticationPage3: a
 * TYPE_SET_EMAIL_SUCCESS parcel opens the set-email dialog and a TYPE_SET_EMAIL_FAILED parcel
 * opens the failure dialog, while any other type does nothing.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Authentication.AuthenticationPage3;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class SetEmailReceiver extends VVReceiver {
    /**
     * Null until the owner assigns it; while null, both outcomes are read from the parcel and then
     * dropped.
     */
    public AuthenticationPage3 authenticationPage3 = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = (BroadCastData) intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_SET_EMAIL_SUCCESS:
                    if (authenticationPage3 != null) {
                        authenticationPage3.showSetEmailDialog();
                    }
                    break;
                case TYPE_SET_EMAIL_FAILED:
                    if (authenticationPage3 != null) {
                        authenticationPage3.showFailedDialog();
                    }
            }
        } catch (Exception e) {
            L.e(e);
        }
    }
}
