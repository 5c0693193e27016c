/*
 * When the "msg" parcel has type TYPE_SET_READ, tells the attached MessagesPage that marking a
 * message as read succeeded, passing along the parcel's position.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.MessagesPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class SetReadReceiver extends VVReceiver {
    public MessagesPage messagesPage = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = intent.getExtras().getParcelable("msg");
            if (data.messageType == TYPE_SET_READ) {
                if (messagesPage != null) {
                    // The position is passed on exactly as the parcel carries it; this receiver
                    // does not check it against the page's list.
                    messagesPage.setReadSuccess(data.position);
                }
            }
        } catch (Exception e) {
            L.e(e);
        }
    }
}
