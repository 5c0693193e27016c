/*
 * On a TYPE_FETCH_ME broadcast, refreshes each attached screen: the car list redraws its member
 * frame and then its list, and the home page runs updateMe; either screen may be absent.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Cars.CarList;
import com.draranix.volvo.Activity.HomePage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchMeReceiver extends VVReceiver {
	
	public HomePage homePage = null;
	public CarList carList = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if(data.messageType == TYPE_FETCH_ME ){
				if(carList!=null){
					carList.updateMemberFrame();
					carList.updateList();
				}
				if(homePage!=null)
					homePage.updateMe();
			}
		}catch(Exception e){
			L.e(e);
		}
	}
	
	
}
