/*
 * Delivers the iCoupons list from a TYPE_FETCH_ICOUPON_LIST broadcast to updateList on the
 * attached ICouponsPage.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Promotion.ICouponsPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchICouponListReceiver extends VVReceiver {
    /**
     * Null until assigned. Until then, matching broadcasts are read into data but reach no page.
     */
    public ICouponsPage iCouponsPage = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_FETCH_ICOUPON_LIST:
                    if(iCouponsPage != null){
                        iCouponsPage.updateList(data.iCoupons);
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
