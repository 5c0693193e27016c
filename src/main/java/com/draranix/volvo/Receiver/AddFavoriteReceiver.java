/*
 * Listens for add-favorite broadcasts and, on TYPE_ADD_FAVORITE, calls updateDealers on the
 * attached BookmarkPage. No field of the parcel other than messageType is passed on.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.Dealers.BookmarkPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;

public class AddFavoriteReceiver extends VVReceiver {
    public BookmarkPage bookmarkPage = null;
    public BroadCastData data = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception is caught and handed to L.e. That includes a missing "msg" parcel and
        // anything thrown inside updateDealers.
        try {
            data = intent.getExtras().getParcelable("msg");
            switch (data.messageType) {
                case TYPE_ADD_FAVORITE:
                    if(bookmarkPage != null){
                       bookmarkPage.updateDealers();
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
