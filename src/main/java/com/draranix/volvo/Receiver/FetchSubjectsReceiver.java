/*
 * Sends the subjects list of a TYPE_FETCH_SUBJECTS broadcast to the attached HowcomsPage, the same
 * page type that the touring-site and city receivers update on other message types.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Promotion.HowcomsPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchSubjectsReceiver extends VVReceiver {
	
	public HowcomsPage howcomsPage = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if( (data.messageType == TYPE_FETCH_SUBJECTS) && 
				(howcomsPage!=null) ){
				howcomsPage.updateSubjects(data.subjects);
			}
		}catch(Exception e){
			L.e(e);
		}
	}

}
