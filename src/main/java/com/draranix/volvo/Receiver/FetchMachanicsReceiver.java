/*
 * Unpacks BroadCastData from the "msg" extra and, for TYPE_FETCH_MACHANICS messages, forwards the
 * machanics payload to appointmentPage2.updateMachanics.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Dealers.AppointmentPage2;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchMachanicsReceiver extends VVReceiver {
	
	/**
	 * Public so the owning screen can attach itself; left null, the message is still read but
	 * nothing is updated.
	 */
	public AppointmentPage2 appointmentPage2 = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if( (data.messageType == TYPE_FETCH_MACHANICS) && 
				(appointmentPage2!=null) ){
				appointmentPage2.updateMachanics(data.machanics);
			}
		}catch(Exception e){
			L.e(e);
		}
	}

}
