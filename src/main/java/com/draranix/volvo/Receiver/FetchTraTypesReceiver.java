/*
 * Sends traTypes from a TYPE_FETCH_TRA_TYPES broadcast to the attached TraSearchPage's
 * updateTypes.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Metro.TraSearchPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchTraTypesReceiver extends VVReceiver {
	
	/**
	 * Stays null until assigned from outside; while it is null, a matching broadcast is read into
	 * data but not shown.
	 */
	public TraSearchPage traSearchPage = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if( (data.messageType == TYPE_FETCH_TRA_TYPES) && 
				(traSearchPage!=null) ){
				traSearchPage.updateTypes(data.traTypes);
			}
		}catch(Exception e){
			L.e(e);
		}
	}

}
