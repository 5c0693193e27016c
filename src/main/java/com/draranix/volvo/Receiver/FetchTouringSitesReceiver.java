/*
 * Passes touringSites from a TYPE_FETCH_TOURING_SITES broadcast to the attached HowcomsPage; the
 * nearby-sites receiver reads the same payload field, but with a different message type and target
 * method.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Promotion.HowcomsPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchTouringSitesReceiver extends VVReceiver {
	
	public HowcomsPage howcomsPage = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if( (data.messageType == TYPE_FETCH_TOURING_SITES) && 
				(howcomsPage!=null) ){
				howcomsPage.updateTouringSites(data.touringSites);
			}
		}catch(Exception e){
			L.e(e);
		}
	}

}
