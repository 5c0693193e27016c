/*
 * On a TYPE_FETCH_UNREAD broadcast, sets the attached HomePage's message count straight from the
 * payload's count field, whereas the messages receiver derives its count from the message list.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.HomePage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchUnreadMessageCountReceiver extends VVReceiver{

	public HomePage homePage = null;
	public BroadCastData data = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if( (data.messageType == TYPE_FETCH_UNREAD) && 
				(homePage!=null) ){
				homePage.updateMessageCount( data.count);
			}
		}catch(Exception e){
			L.e(e);
		}
	}

}
