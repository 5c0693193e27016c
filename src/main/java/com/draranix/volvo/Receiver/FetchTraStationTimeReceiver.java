/*
 * For TYPE_FETCH_TRA_STATION_TIME broadcasts, passes traStationTimes to the attached TraPage via
 * updateTime; reading the extra, casting it and dispatching all sit inside one try, so any failure
 * is caught.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Metro.TraPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchTraStationTimeReceiver extends VVReceiver {
	
	public TraPage traPage = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if( (data.messageType == TYPE_FETCH_TRA_STATION_TIME) && 
				(traPage!=null) ){
				traPage.updateTime(data.traStationTimes);
			}
		}catch(Exception e){
			L.e(e);
		}
	}

}
