/*
 * Passes the observatories list from a TYPE_FETCH_OBSERVATORIES broadcast to the attached
 * EnvironmentListPage.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Environment.EnvironmentListPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchObservatoriesReceiver extends VVReceiver {
	
	public EnvironmentListPage environmentListPage = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			// The type test and the null test are nested rather than combined, but both must still
			// hold before updateObservatories runs.
			if(data.messageType == TYPE_FETCH_OBSERVATORIES ){
				if(environmentListPage!=null)
					environmentListPage.updateObservatories(data.observatories);
			}
		}catch(Exception e){
			L.e(e);
		}
	}

}
