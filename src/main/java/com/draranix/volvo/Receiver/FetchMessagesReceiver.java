/*
 * A TYPE_FETCH_MESSAGES broadcast feeds two optional screens from one payload: MessagesPage gets
 * the full message list, and HomePage gets only a count derived from that same list.
 */
package com.draranix.volvo.Receiver;

import android.content.Context;
import android.content.Intent;

import com.draranix.volvo.Activity.HomePage;
import com.draranix.volvo.Activity.MessagesPage;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;

public class FetchMessagesReceiver extends VVReceiver {
	
	public MessagesPage messagesPage = null;
	public HomePage homePage = null;
	public BroadCastData data = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			data = (BroadCastData)intent.getExtras().getParcelable("msg");
			if(data.messageType == TYPE_FETCH_MESSAGES ){
				if(messagesPage!=null)
					messagesPage.updateMessages(data.messages);
				// The count comes from T.unreadCount over data.messages, not from the payload's
				// count field.
				if(homePage!=null)
					homePage.updateMessageCount( T.unreadCount(data.messages) );
					
			}
		}catch(Exception e){
			L.e(e);
		}
	}
	
	
}
