/*
 * One TYPE_FETCH_PARKING_LOTS broadcast updates both a map screen and a list screen from the same
 * sites list; each is checked separately, so either, both or neither may be attached.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Map.ParkingLotsListPage;
import com.draranix.volvo.Activity.Map.ParkingLotsMapPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchParkingLotsReceiver extends VVReceiver {
	
	public ParkingLotsMapPage parkingLotsMapPage = null;
	public ParkingLotsListPage parkingLotsListPage = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if(data.messageType == TYPE_FETCH_PARKING_LOTS ){
				// The map side calls updateParkingLots while the list side calls updateSites, both
				// with the same list reference.
				if(parkingLotsMapPage!=null)
					parkingLotsMapPage.updateParkingLots(data.sites);
				if(parkingLotsListPage!=null)
					parkingLotsListPage.updateSites(data.sites);
			}
		}catch(Exception e){
			L.e(e);
		}
	}

}
