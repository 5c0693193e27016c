/*
 * On a TYPE_FETCH_VERSION broadcast, calls fetchVersionSuccess on the attached HomePage with the
 * payload's key field; no failure type is handled, so other types are ignored.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.HomePage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchVersionReceiver extends VVReceiver{
	
	public HomePage homePage = null;
	public BroadCastData data = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if(data.messageType == TYPE_FETCH_VERSION ){
				if(homePage!=null){
					homePage.fetchVersionSuccess( data.key );
				}
			}
		}catch(Exception e){
			L.e(e);
		}
		
	}

}
