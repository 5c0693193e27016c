package com.draranix.volvo.Api;

import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.MFirebaseMessagingService;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;
import java.net.URL;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchUnreadMessageCount extends VVApi<Object, Void, VVApi.MyResponse> {

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            String refreshedToken = MFirebaseMessagingService.getRefreshedToken();
            if (T.isNullOrEmpty(refreshedToken)) throw new Exception();

            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            Me me = D.getMe();
            HttpUrl.Builder urlBuilder = HttpUrl.parse("https://backend.example/api").newBuilder()
                    .addPathSegments("news")
                    .addPathSegments("deviceTokenUpdatedStatus");
            urlBuilder.addQueryParameter("deviceToken", refreshedToken);
            URL url = urlBuilder.build().url();
            // the query carries the device token, so only the path is logged
            L.d(url.getPath());
            Request request = new Request.Builder().url(url).addHeader("Authorization", me != null ? me.accessToken : "").build();
            Response response = client.newCall(request).execute();
            final int statusCode = response.code();
            final String body = response.body().string();
            L.d(String.valueOf(statusCode));
            L.d(body);

            return new MyResponse(statusCode, body);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new MyResponse(-1, "");
    }

    @Override
    protected void onPostExecute(MyResponse response) {
        super.onPostExecute(response);
        if (response.statusCode == 200) {
            int count = parse(response.body);
            BroadCastData broadCastData = new BroadCastData();
            broadCastData.messageType = VVReceiver.TYPE_FETCH_UNREAD;
            broadCastData.count = count;
            T.sendBroadcast(broadCastData);
        }
    }

    private int parse(String body) {
        if (T.isNullOrEmpty(body)) return 0;

        try {
            JSONObject object = new JSONObject(body);
            return object.optInt("count");
        } catch (JSONException e) {
            L.e(e);
        }

        return 0;
    }
}
