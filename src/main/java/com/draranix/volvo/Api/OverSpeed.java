package com.draranix.volvo.Api;

import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;

import java.io.IOException;
import java.net.URL;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OverSpeed extends VVApi<Object, Void, VVApi.MyResponse> {

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            Me me = D.getMe();

            HttpUrl.Builder urlBuilder = HttpUrl.parse("https://backend.example/api").newBuilder()
                    .addPathSegments("notifications");
            URL url = urlBuilder.build().url();
            L.d(url.toString());
            // request body
            JSONObject jObjectType = new JSONObject();
            try {
                jObjectType.put("content", "您的時速超過50公里！ACME 關心您的行車安全。特此提醒。");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(JSON, jObjectType.toString());
            Request request = new Request.Builder().url(url)
                    .addHeader("Authorization", me != null ? me.accessToken : "")
                    .post(body)
                    .build();
            Response response = client.newCall(request).execute();
            final int statusCode = response.code();
            final String body_ = response.body().string();
            L.d(String.valueOf(statusCode));
            L.d(body_);

            return new MyResponse(statusCode, body_);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new MyResponse(-1, "");
    }

    @Override
    protected void onPostExecute(MyResponse response) {
        super.onPostExecute(response);
    }
}
