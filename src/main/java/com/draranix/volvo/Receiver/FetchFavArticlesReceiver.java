/*
 * Sends the articles from a TYPE_FETCH_FAV_ARTICLES broadcast to updateList on the attached
 * VLifeFavPage.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.VLife.VLifeFavPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class FetchFavArticlesReceiver extends VVReceiver {
    /**
     * Null until assigned. Until then, matching broadcasts are read into data but reach no page.
     */
    public VLifeFavPage vLifeFavPage = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_FETCH_FAV_ARTICLES:
                    if(vLifeFavPage != null){
                        vLifeFavPage.updateList(data.articles);
                    }
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            L.e(e);
        }
    }
}
