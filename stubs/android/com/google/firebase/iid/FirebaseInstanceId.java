// Stand-in for Firebase Instance ID: the real one gets its token through the Google Play services
// app, which the host lacks. This keeps the members the app calls: one random token per process.
package com.google.firebase.iid;

import java.security.SecureRandom;

public final class FirebaseInstanceId {
    private static FirebaseInstanceId instance = null;

    private String token = null;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * Made on the first call and the same for the rest of the process: 32 random bytes in hex.
     */
    public synchronized String getToken() {
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b & 0xFF));
            }
            token = builder.toString();
        }
        return token;
    }
}
