// Stand-in for the Play services Tasks API: the real library works through the Google Play services
// app, which the host lacks; this keeps the members the app calls.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnFailureListener {
    void onFailure(@NonNull Exception e);
}
