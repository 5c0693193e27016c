// Stand-in for the Play services Tasks API: the real library works through the Google Play services
// app, which the host lacks; this keeps the members the app calls.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
