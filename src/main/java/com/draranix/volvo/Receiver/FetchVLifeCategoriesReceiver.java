/*
 * Hands the categories list of a TYPE_FETCH_VLIFE_CATEGORIES broadcast to the attached
 * VLifeListPage, the same page type that the articles receiver fills with its article list.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.VLife.VLifeListPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchVLifeCategoriesReceiver extends VVReceiver {
	
	public VLifeListPage vLifeListPage = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if( (data.messageType == TYPE_FETCH_VLIFE_CATEGORIES) && 
				(vLifeListPage!=null) ){
				vLifeListPage.updateCategories(data.categories);
			}
		}catch(Exception e){
			L.e(e);
		}
	}

}
