/*
 * For TYPE_FETCH_QAS broadcasts, passes the qas field of the "msg" BroadCastData to the attached
 * QaPage; without an attached page the message is only stored in data.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.QaPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchQasReceiver extends VVReceiver {
	
	public QaPage qaPage = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if( (data.messageType == TYPE_FETCH_QAS) && 
				(qaPage!=null) ){
				qaPage.updateQas(data.qas);
			}
		}catch(Exception e){
			L.e(e);
		}
	}

}
