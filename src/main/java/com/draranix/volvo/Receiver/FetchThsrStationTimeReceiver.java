/*
 * For a TYPE_FETCH_THSR_STATION_TIME broadcast, passes thsrStationTimes to the attached ThsrPage's
 * updateTime; a broadcast of another type, or one arriving before a page is attached, changes
 * nothing on screen.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Metro.ThsrPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchThsrStationTimeReceiver extends VVReceiver {
	
	public ThsrPage thsrPage = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if( (data.messageType == TYPE_FETCH_THSR_STATION_TIME) && 
				(thsrPage!=null) ){
				thsrPage.updateTime(data.thsrStationTimes);
			}
		}catch(Exception e){
			L.e(e);
		}
	}

}
