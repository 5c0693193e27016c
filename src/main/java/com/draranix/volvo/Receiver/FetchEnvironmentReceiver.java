/*
 * Reports environment fetches to the attached EnvironmentPage. On success the parcel's environment
 * field goes to updateEnvironment; on TYPE_FETCH_ENVIRONMENT_FAILED the page gets
 * updateEnvironmentFailed with no data. Any other type does nothing.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Environment.EnvironmentPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchEnvironmentReceiver extends VVReceiver {
    /**
     * Null until assigned. Both success and failure results are dropped while it is null.
     */
    public EnvironmentPage environmentPage = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_FETCH_ENVIRONMENT:
                    if(environmentPage != null){
                        environmentPage.updateEnvironment(data.environment);
                    }
                    break;
                case TYPE_FETCH_ENVIRONMENT_FAILED:
                    if(environmentPage != null){
                        // The failure path passes no payload, so the page decides on its own what
                        // to show.
                        environmentPage.updateEnvironmentFailed();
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
