package com.draranix.volvo.Api;

import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchUnverifiedPayLink extends VVApi<Object, Void, VVApi.MyResponse> {

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            Request request = new Request.Builder().url("https://backend.example/api/unVerifiedPayLink").build();
            Response response = client.newCall(request).execute();
            final int statusCode = response.code();
            final String body = response.body().string();
            L.d(String.valueOf(statusCode));
            L.d(body);

            return new MyResponse(statusCode, body);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new MyResponse(-1, "");
    }

    @Override
    protected void onPostExecute(MyResponse response) {
        super.onPostExecute(response);
        if (response.statusCode != 200) {
            BroadCastData broadCastData = new BroadCastData();
            broadCastData.messageType = VVReceiver.TYPE_FETCH_UNVERIFIED_PAY_LINK_FAILED;
            T.sendBroadcast(broadCastData);
        } else {
            String payLink = this.parse(response.body);

            BroadCastData broadCastData = new BroadCastData();
            broadCastData.key = payLink;
            broadCastData.messageType = VVReceiver.TYPE_FETCH_UNVERIFIED_PAY_LINK;
            T.sendBroadcast(broadCastData);
        }
    }

    private String parse(String body) {
        if (T.isNullOrEmpty(body)) return null;
        try {
            JSONObject object = new JSONObject(body);
            return object.optString("url");
        } catch (JSONException e) {
            L.e(e);
        }

        return null;
    }
}
