/*
 * For a TYPE_FETCH_MEMBER_BANNER_SUCCESS broadcast, tells the attached MyVolvo screen to redraw
 * its banner; no field of the payload is passed, so updateBanner takes no arguments.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.MyVolvo;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchMemberBannerReceiver extends VVReceiver {
	
	public MyVolvo myVolvo = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if( (data.messageType == TYPE_FETCH_MEMBER_BANNER_SUCCESS) && 
				(myVolvo!=null) ){
				myVolvo.updateBanner();
			}
		}catch(Exception e){
			L.e(e);
		}
	}

}
