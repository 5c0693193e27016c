/*
 * Forwards the touringSites list from a TYPE_FETCH_NEARBY_TOURING_SITES broadcast to the attached
 * HowcomPage's updateNearBySites; other message types and a null page leave it untouched.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Promotion.HowcomPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchNearbySitesReceiver extends VVReceiver {
	
	public HowcomPage howcomPage = null;
	/**
	 * Keeps the last payload read, even one of another type, because it is assigned before the
	 * type check.
	 */
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if( (data.messageType == TYPE_FETCH_NEARBY_TOURING_SITES) && 
				(howcomPage!=null) ){
				howcomPage.updateNearBySites(data.touringSites);
			}
		}catch(Exception e){
			L.e(e);
		}
	}

}
