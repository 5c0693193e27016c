package com.draranix.volvo.Api;

import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.MFirebaseMessagingService;

import java.io.IOException;
import java.net.URL;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class SetRead extends VVApi<Object, Void, VVApi.MyResponse> {

    // JSON type
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    private int position = -1;
    private int id = -1;

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            String refreshedToken = MFirebaseMessagingService.getRefreshedToken();
            if (T.isNullOrEmpty(refreshedToken)) throw new Exception();

            this.position = ((int) params[0]);
            this.id = ((int) params[1]);

            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            HttpUrl.Builder urlBuilder = HttpUrl.parse("https://backend.example/api")
                    .newBuilder()
                    .addPathSegments("news")
                    .addPathSegment(String.valueOf(id))
                    .addPathSegment("setReaded");
            urlBuilder.addQueryParameter("deviceToken", refreshedToken);
            URL url = urlBuilder.build().url();
            // the query carries the device token, so only the path is logged
            L.d(url.getPath());
            // empty request body
            JSONObject jObjectType = new JSONObject();
            RequestBody body = RequestBody.create(JSON, jObjectType.toString());
            Request request = new Request.Builder().url(url)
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
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new MyResponse(-1, "");
    }

    @Override
    protected void onPostExecute(MyResponse response) {
        super.onPostExecute(response);
    }
}
