/*
 * Passes the single coupon from a TYPE_FETCH_COUPON broadcast to updateCoupon on the attached
 * CouponPage. The list of coupons is handled by FetchCouponsReceiver instead.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Promotion.CouponPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchCouponReceiver extends VVReceiver {
    /**
     * Null until assigned. Until then, matching broadcasts are read into data but reach no page.
     */
    public CouponPage couponPage = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_FETCH_COUPON:
                    if(couponPage != null){
                        couponPage.updateCoupon(data.coupon);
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
