/*
 * On a TYPE_FETCH_TRA_CITIES broadcast, hands traCities to the attached TraSearchPage through
 * updateCities; the same page type also receives stations and types from their own receivers.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Metro.TraSearchPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchTraCitiesReceiver extends VVReceiver {
	
	public TraSearchPage traSearchPage = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if( (data.messageType == TYPE_FETCH_TRA_CITIES) && 
				(traSearchPage!=null) ){
				traSearchPage.updateCities(data.traCities);
			}
		}catch(Exception e){
			L.e(e);
		}
	}

}
