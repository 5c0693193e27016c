package com.draranix.volvo.Api;

import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SendEmail extends VVApi<Object, Void, VVApi.MyResponse> {

    // JSON type
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            Me me = D.getMe();
            // request body
            JSONObject jObjectType = new JSONObject();
            try {
                jObjectType.put("text", (String) params[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(JSON, jObjectType.toString());
            Request request = new Request.Builder().url("https://backend.example/api/carphone/sendEmail")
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
