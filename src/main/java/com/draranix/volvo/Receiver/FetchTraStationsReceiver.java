/*
 * Handles both outcomes of a station fetch for the attached TraSearchPage: success passes the key
 * with the station list, and failure calls fetchStationsFailed.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Metro.TraSearchPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchTraStationsReceiver extends VVReceiver {
	
	public TraSearchPage traSearchPage = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			// Any other message type matches no case and is ignored; each case checks the page for
			// null itself.
			switch(data.messageType){
			case TYPE_FETCH_TRA_STATIONS:
				if(traSearchPage!=null)
					traSearchPage.updateStations(data.key, data.traStations);
				break;
			case TYPE_FETCH_TRA_STATIONS_FAILED:
				if(traSearchPage!=null)
					traSearchPage.fetchStationsFailed();
				break;
			}

		}catch(Exception e){
			L.e(e);
		}
	}

}
