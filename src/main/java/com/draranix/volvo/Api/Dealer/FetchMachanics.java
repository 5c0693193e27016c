/*
 * Fetches the mechanics of one dealer and passes them on in a TYPE_FETCH_MACHANICS broadcast
 * without storing them. doInBackground sends a GET to the dealer's machanic path with the
 * accessToken from D.getMe(). It returns code and body, or -1 and an empty body on IOException. On
 * 200, onPostExecute parses the body into Machanic objects that carry only id and name. Any other
 * code sends nothing.
 */
package com.draranix.volvo.Api.Dealer;

import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.Machanic;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchMachanics extends VVApi<Object, Void, VVApi.MyResponse> {

    private String dealerId = null;

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            dealerId = (String) params[0];

            OkHttpClient client = new OkHttpClient.Builder().build();

            Me me = D.getMe();
            // dealerId from params[0] fills the path through String.format, so a null id becomes
            // the literal text null in the URL.
            Request request = new Request.Builder()
                    .url("https://dealer-api.example/api" + String.format("/dealers/%s/machanic", dealerId))
                    .addHeader("Authorization", me != null ? me.accessToken : "")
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

        switch (response.statusCode) {
            case 200:
                final ArrayList<Machanic> machanics = parse(response.body);

                BroadCastData data = new BroadCastData();
                data.messageType = VVReceiver.TYPE_FETCH_MACHANICS;
                data.machanics = machanics;
                T.sendBroadcast(data);
                break;

            default:
                break;
        }
    }

    private ArrayList<Machanic> parse(String raw) {
        ArrayList<Machanic> machanics = new ArrayList<>();

        // A null or empty body gives an empty list, which is still broadcast. Missing ids and
        // names become empty strings through optString, and a JSON error keeps the mechanics read
        // before it.
        if (T.isNullOrEmpty(raw)) return machanics;

        try {
            JSONArray results = new JSONArray(raw);
            for (int i = 0; i < results.length(); i++) {
                JSONObject item = results.getJSONObject(i);
                Machanic machanic = new Machanic();
                machanic.id = item.optString("id");
                machanic.name = item.optString("name");
                machanics.add(machanic);
            }
        } catch (JSONException e) {
            L.e(e);
        }

        return machanics;
    }
}
