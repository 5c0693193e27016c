/*
 * For a TYPE_FETCH_UNVERIFIED_PAY_LINK broadcast, passes the payload's key field to the attached
 * PayPage through updateUnverifiedPayLink; no other field of the payload is used.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.PayPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchUnverifiedPayLinkReceiver extends VVReceiver {
	
	public PayPage payPage = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if( (data.messageType == TYPE_FETCH_UNVERIFIED_PAY_LINK) && 
				(payPage!=null) ){
			    payPage.updateUnverifiedPayLink(data.key);
			}
		}catch(Exception e){
			L.e(e);
		}
	}

}
