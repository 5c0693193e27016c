/*
 * Delivers the roads list from a TYPE_FETCH_ROADS broadcast to the attached RoadPage; the
 * parcelable is read under "msg" and cast to BroadCastData before the type is checked.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.RoadPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchRoadsReceiver extends VVReceiver {
	
	public RoadPage roadPage = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if( (data.messageType == TYPE_FETCH_ROADS) && 
				(roadPage!=null) ){
				roadPage.updateRoads(data.roads);
			}
		}catch(Exception e){
			L.e(e);
		}
	}

}
