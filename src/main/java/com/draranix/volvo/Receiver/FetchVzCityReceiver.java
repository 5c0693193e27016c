/*
 * Forwards the cities list from a TYPE_FETCH_VZ_CITIES broadcast to the attached HowcomsPage's
 * updateCities; with no page attached, the payload is still stored in data.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Promotion.HowcomsPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchVzCityReceiver extends VVReceiver {
	
	public HowcomsPage howcomsPage = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if( (data.messageType == TYPE_FETCH_VZ_CITIES) && 
				(howcomsPage!=null) ){
				howcomsPage.updateCities(data.cities);
			}
		}catch(Exception e){
			L.e(e);
		}
	}
	
}
