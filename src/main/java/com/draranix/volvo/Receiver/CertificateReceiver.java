/*
 * Routes certificate results to the attached AuthenticationPage2. A need-mail result passes the
 * parcel's key to toNext, success calls addCarSuccess, and failure calls showFailedDialog. Any
 * other message type, or a null page, leaves the page untouched.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Authentication.AuthenticationPage2;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class CertificateReceiver extends VVReceiver {
    /**
     * Assigned from outside this class. A result that arrives while it is null is dropped, so the
     * page must be attached before the broadcast for the flow to advance.
     */
    public AuthenticationPage2 authenticationPage2 = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_CERTIFICATE_NEED_MAIL:
                    if(authenticationPage2 != null){
                        // data.key is forwarded as is, so a null key reaches toNext unchanged.
                        authenticationPage2.toNext(data.key);
                    }
                    break;
                case TYPE_CERTIFICATE_SUCCESS:
                    if(authenticationPage2 != null){
                        authenticationPage2.addCarSuccess();
                    }
                    break;
                case TYPE_CERTIFICATE_FAILED:
                    if(authenticationPage2 != null){
                        authenticationPage2.showFailedDialog();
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
