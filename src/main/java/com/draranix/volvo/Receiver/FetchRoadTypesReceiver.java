/*
 * Hands the roadTypes list of a TYPE_FETCH_ROAD_TYPES broadcast to the attached RoadsPage through
 * upadteRoadTypes; any exception in reading or dispatching is caught and passed to L.e.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.RoadsPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchRoadTypesReceiver extends VVReceiver {
	
	public RoadsPage roadsPage = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if( (data.messageType == TYPE_FETCH_ROAD_TYPES) && 
				(roadsPage!=null) ){
				roadsPage.upadteRoadTypes(data.roadTypes);
			}
		}catch(Exception e){
			L.e(e);
		}
	}
	
	
}
