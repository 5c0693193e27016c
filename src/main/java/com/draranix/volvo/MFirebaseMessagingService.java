/*
 * Handles Firebase Cloud Messaging pushes by reading "type", "title" and "message" from the data
 * payload and posting one notification that opens the news or coupon screen. The latest
 * registration token is kept in a static field, which onNewToken fills or getRefreshedToken
 * fetches lazily. Because every notification uses id 0, a new push replaces the one already shown
 * instead of adding another.
 */
package com.draranix.volvo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.draranix.volvo.Activity.MessagesPage;
import com.draranix.volvo.Activity.Promotion.CouponsPage;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Set;

public class MFirebaseMessagingService extends FirebaseMessagingService {

    // region "Object Define"

    public static final String COUPON = "COUPON";
    /**
     * The payload keys ("message", "title", "type") are lower case, while the type values NEWS and
     * COUPON are upper case and matched exactly.
     */
    public static final String MESSAGE = "message";
    public static final String NEWS = "NEWS";
    public static final String TITLE = "title";
    public static final String TYPE = "type";

    /**
     * Static so getRefreshedToken can be called without a service instance; the value is shared by
     * the whole process.
     */
    public static String refreshedToken;

    public enum Type {

        TYPE_NEWS(NEWS),
        TYPE_COUPON(COUPON);

        public String typeName = null;

        Type(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeName() {
            return typeName;
        }

        /**
         * Maps a payload value to a constant by exact, case-sensitive equality: "NEWS" gives
         * TYPE_NEWS, while "news", an empty string, null or an unknown value gives null, which
         * sendNotification treats as having no target screen.
         */
        public static Type fromString(String str){

            if(T.isNullOrEmpty(str)){

                return null;
            }

            if(str.equals(NEWS)){
                return Type.TYPE_NEWS;
            }
            else if(str.equals(COUPON)){
                return Type.TYPE_COUPON;
            }

            return null;
        }
    }

    // endregion "Object Define"

    @Override
    public void onNewToken(String token) {
        L.d("Refreshed token");

        refreshedToken = token;
    }

    /**
     * Returns the cached token, and asks FirebaseInstanceId only when onNewToken has not run in
     * this process or stored an empty value.
     */
    public static String getRefreshedToken() {

        if (T.isNullOrEmpty(refreshedToken)) {
            refreshedToken = FirebaseInstanceId.getInstance().getToken();
        }

        return refreshedToken;
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        L.d("onMessageReceived");

        // A data-only push has no notification part.
        if (remoteMessage.getNotification() != null) {
            L.d(remoteMessage.getNotification().getBody());
        }

        // Each field stays null when its key is absent, so a push without "title" still posts a
        // notification, just with no title.
        Set<String> dataKeySet = remoteMessage.getData().keySet();

        Type type = null;
        if (dataKeySet.contains(TYPE)) {
            type = Type.fromString(remoteMessage.getData().get(TYPE));
        }
        String title = null;
        if (dataKeySet.contains(TITLE)) {
            title = remoteMessage.getData().get(TITLE);
        }
        String message = null;
        if (dataKeySet.contains(MESSAGE)) {
            message = remoteMessage.getData().get(MESSAGE);
        }

        // 顯示通知
        this.sendNotification(type, title, message);
    }

    // region "Notification"

    private void sendNotification(Type type, String title, String message) {

        // With a null type no component is set on this intent, but the notification is still built
        // and shown.
        Intent intent = new Intent();

        if (type != null) {

            switch (type) {

                case TYPE_NEWS:
                    intent.setClass(this, MessagesPage.class);
                    break;

                case TYPE_COUPON:
                    intent.setClass(this, CouponsPage.class);
                    break;
            }
        }

        // If the target screen is already in the task, the activities above it are closed rather
        // than a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // API 21 and later get the white logo as the small icon, and older versions get the
        // launcher icon; the colour sets the notification accent.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon((Build.VERSION.SDK_INT >= 21) ? R.drawable.logo_white_72 : R.mipmap.ic_launcher)
                .setColor(Color.parseColor("#093E79"))
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = notificationBuilder.build();
        // Sets auto-cancel again on the built object and also asks for the notification light.
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;

        // The fixed id 0 makes each new push overwrite the previous notification.
        notificationManager.notify(0 /* ID of notification */, notification);
    }

    // endregion "Notification"
}
