// Stand-in for Firebase Cloud Messaging: the service base class. The real one receives pushes
// through the Google Play services app, which the host lacks; this keeps the members the app
// calls, and a run hands a RemoteMessage to onMessageReceived itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public FirebaseMessagingService() {
    }

    /**
     * Called for each push that reaches the app.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * Called when the instance gets a new registration token.
     */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
