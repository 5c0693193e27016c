/*
 * Routes token-related results to the attached BaseActivity: success and failure call
 * refreshSuccess or refreshFailed, and each of the three handled types then calls
 * closeLoading(null).
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class RefreshTokenReceiver extends VVReceiver{
	
	public BaseActivity baseActivity = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			// Types outside these three cases fall through the switch without touching the
			// activity.
			switch(data.messageType){
			case TYPE_CERTIFICATE_NEED_MAIL:
				baseActivity.closeLoading(null);
				break;
			case TYPE_REFRESH_TOKEN_SUCCESS:
				if(baseActivity!=null)
					baseActivity.refreshSuccess();
				baseActivity.closeLoading(null);
				break;
			case TYPE_REFRESH_TOKEN_FAILED:
				if(baseActivity!=null)
					baseActivity.refreshFailed();
				baseActivity.closeLoading(null);
				break;
			}

		}catch(Exception e){
			L.e(e);
		}
		
	}
	

}
