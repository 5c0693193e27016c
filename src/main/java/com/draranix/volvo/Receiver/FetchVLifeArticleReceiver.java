/*
 * Passes the single article from a TYPE_FETCH_VLIFE_ARTICLE broadcast to the attached
 * ArticlePage's updateArticle; the extra under "msg" must hold a BroadCastData, or the cast fails
 * into the catch.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.VLife.ArticlePage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchVLifeArticleReceiver extends VVReceiver {
	
	public ArticlePage articlePage = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if( (data.messageType == TYPE_FETCH_VLIFE_ARTICLE) && 
				(articlePage!=null) ){
				articlePage.updateArticle(data.article);
			}
		}catch(Exception e){
			L.e(e);
		}
	}

}
