/*
 * Passes the coupons list from a TYPE_FETCH_COUPONS broadcast to updateUnreadCoupons on the
 * attached CouponsPage. The list arrives unfiltered, exactly as it appears in the parcel.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Promotion.CouponsPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchCouponsReceiver extends VVReceiver {
    public CouponsPage couponsPage = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_FETCH_COUPONS:
                    if(couponsPage != null){
                        // Exceptions from this call are caught below and passed to L.e, like
                        // parsing errors.
                        couponsPage.updateUnreadCoupons(data.coupons);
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
