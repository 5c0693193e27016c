/*
 * Unpacks the BroadCastData parcelable under "msg" and, when its type is TYPE_FETCH_INSURANCES,
 * hands the insurances list to the attached InsurancesPage.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.DrivingHelper.InsurancesPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchInsurancesReceiver extends VVReceiver {
	
	public InsurancesPage insurancesPage = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if( (data.messageType == TYPE_FETCH_INSURANCES) && 
				(insurancesPage!=null) ){
				insurancesPage.updateInsurances(data.insurances);
			}
		}catch(Exception e){
			// Any exception, such as absent extras or a failed cast, ends here and is passed to
			// L.e.
			L.e(e);
		}
	}

}
