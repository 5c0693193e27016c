// Stand-in for the Play services common API: the real library works through the Google Play
// services app, which the host lacks; this keeps the members the app calls.
package com.google.android.gms.common.api;

/**
 * A failed Play services call, with its status code (see LocationSettingsStatusCodes).
 */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
