/*
 * Reads the BroadCastData parcelable stored under "msg" and, for TYPE_FETCH_ICOUPON messages,
 * passes its iCouponContents to the attached ICouponPage through updateBanner.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Promotion.ICouponPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchICouponReceiver extends VVReceiver {
	
	/**
	 * Assigned from outside; while it is null, matching broadcasts are dropped.
	 */
	public ICouponPage iCouponPage = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if( (data.messageType == TYPE_FETCH_ICOUPON) && 
				(iCouponPage!=null) ){
				iCouponPage.updateBanner(data.iCouponContents);
			}
		}catch(Exception e){
			L.e(e);
		}
	}

}
