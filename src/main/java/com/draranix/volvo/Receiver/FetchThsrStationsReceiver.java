/*
 * Forwards thsrStations from a TYPE_FETCH_THSR_STATIONS broadcast to the attached ThsrSearchPage.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Metro.ThsrSearchPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchThsrStationsReceiver extends VVReceiver {
	
	/**
	 * Public and null until the owning screen assigns itself; setting it back to null stops
	 * further updates reaching that screen.
	 */
	public ThsrSearchPage thsrSearchPage = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if( (data.messageType == TYPE_FETCH_THSR_STATIONS) && 
				(thsrSearchPage!=null) ){
				thsrSearchPage.updateThsrStations(data.thsrStations);
			}
		}catch(Exception e){
			L.e(e);
		}
	}

}
