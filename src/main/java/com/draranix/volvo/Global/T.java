package com.draranix.volvo.Global;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;

import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.Message;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.List;

/**
 * Static helpers shared by the whole app.
 */
public class T {

    /**
     * Sends data to every VVReceiver registered for VVReceiver.NAME_FILTER. The parcel travels
     * under "msg" and its messageType under VVReceiver.MSG_TYPE. The intent is limited to this app.
     * Nothing is sent before a page has set D.c.
     */
    public static void sendBroadcast(BroadCastData data) {
        if (D.c == null) {
            L.d("T", "sendBroadcast without a page, dropped: " + (data != null ? data.messageType : -1));
            return;
        }
        Context context = D.c.getApplicationContext();
        Intent intent = new Intent(VVReceiver.NAME_FILTER);
        intent.setPackage(context.getPackageName());
        intent.putExtra(C.HANDLER_PUT_STRING_KEY, data);
        if (data != null) {
            intent.putExtra(VVReceiver.MSG_TYPE, data.messageType);
        }
        context.sendBroadcast(intent);
    }

    /**
     * True for null and for "".
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Converts value in the given TypedValue unit to pixels with the context's display metrics.
     */
    public static float applyDimension(Context context, int unit, float value) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Number of messages not read yet; 0 for a null list.
     */
    public static int unreadCount(List<Message> messages) {
        int count = 0;
        if (messages != null) {
            for (Message message : messages) {
                if (message != null && !message.isReaded) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Joins the strings with separator, so ["a", "b"] and "、" give "a、b". A null or empty list
     * gives "".
     */
    public static String listToString(List<String> list, String separator) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0 && separator != null) {
                    builder.append(separator);
                }
                builder.append(list.get(i));
            }
        }
        return builder.toString();
    }
}
