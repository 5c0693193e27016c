/*
 * A TYPE_FETCH_VLIFE_ARTICLES broadcast is offered to two optional screens: the list page takes
 * only the articles, while the search page also takes the count field.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.VLife.VLifeListPage;
import com.draranix.volvo.Activity.VLife.VLifeSearchPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchVLifeArticlesReceiver extends VVReceiver {
	
	public VLifeListPage vLifeListPage = null;
	public VLifeSearchPage vLifeSearchPage = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if(data.messageType == TYPE_FETCH_VLIFE_ARTICLES){
				if( (vLifeListPage!=null) ){
					vLifeListPage.updateList(data.articles);
				}
				// Checked independently of the list page, so both screens update when both are
				// attached.
				if( (vLifeSearchPage!=null) ){
					vLifeSearchPage.updateList(data.count, data.articles);
				}
			}
		}catch(Exception e){
			L.e(e);
		}
	}

}
