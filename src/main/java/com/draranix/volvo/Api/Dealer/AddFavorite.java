/*
 * Sends a dealer id to the add-favorite endpoint and mirrors the answer into the isFavorite flag
 * of the locally stored Dealer. doInBackground keeps the id in a field and POSTs it with the
 * accessToken from D.getMe(). It returns the status code and body, or -1 and an empty body on
 * IOException. onPostExecute reads that field, so it relies on doInBackground having run first on
 * the same instance.
 */
package com.draranix.volvo.Api.Dealer;

import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.DaoApplication;
import com.draranix.volvo.Entity.Dealer;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFavorite extends VVApi<Object, Void, VVApi.MyResponse> {

    /**
     * Stays null until doInBackground assigns params[0]. updateFavorite receives it afterwards.
     */
    private String dealerId = null;

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            dealerId = (String) params[0];

            OkHttpClient client = new OkHttpClient.Builder().build();

            JSONObject payload = new JSONObject();

            try {
                payload.put("dealerId", dealerId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            L.d(payload.toString());

            RequestBody body = RequestBody.create(JSON, payload.toString());
            Me me = D.getMe();
            Request request = new Request.Builder()
                    .url("https://dealer-api.example/api/member/addFavoriteDealer")
                    .addHeader("Authorization", me != null ? me.accessToken : "")
                    .post(body)
                    .build();

            Response response = client.newCall(request).execute();
            int statusCode = response.code();
            String responseBody = response.body().string();
            L.d(String.valueOf(statusCode));
            L.d(responseBody);

            return new MyResponse(statusCode, responseBody);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new MyResponse(-1, "");
    }

    @Override
    protected void onPostExecute(MyResponse response) {
        super.onPostExecute(response);

        // 201 marks the dealer as a favorite and 204 clears the flag, and both send
        // TYPE_ADD_FAVORITE. Every other code, -1 included, changes nothing and sends nothing.
        switch (response.statusCode) {
            case 201:
                updateFavorite(dealerId, true);

                BroadCastData data = new BroadCastData();
                data.messageType = VVReceiver.TYPE_ADD_FAVORITE;
                T.sendBroadcast(data);
                break;

            case 204:
                updateFavorite(dealerId, false);

                data = new BroadCastData();
                data.messageType = VVReceiver.TYPE_ADD_FAVORITE;
                T.sendBroadcast(data);
                break;
        }
    }

    /**
     * Loads the Dealer with this id through the session's DealerDao and returns quietly when no
     * row exists. Otherwise it sets isFavorite and writes the row back with update, so the flag
     * survives until the dealer table is next replaced.
     */
    private void updateFavorite(String dealerId, boolean isFavorite) {
        Dealer dealer = ((DaoApplication) D.c.getApplication()).getDaoSession().getDealerDao().load(dealerId);
        if (dealer == null) return;

        dealer.isFavorite = isFavorite;
        ((DaoApplication) D.c.getApplication()).getDaoSession().getDealerDao().update(dealer);
    }
}
