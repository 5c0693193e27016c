/*
 * Asks the volvophone endpoint for a phone number and broadcasts it under TYPE_FETCH_CALL when the
 * answer is 200. doInBackground makes the unauthenticated blocking GET and returns status and
 * body. onPostExecute pulls the phone field out of the JSON object and puts it in the broadcast's
 * key field. An IOException yields status -1 and no broadcast.
 */
package com.draranix.volvo.Api;

import android.app.Activity;

import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchCall extends VVApi<Object, Void, VVApi.MyResponse> {
    private Activity activity = null;

    /**
     * Keeps the given activity in the instance; no request is made until the task is run.
     */
    public FetchCall(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            final OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                        }
                    })
                    .build();
            // The single segment yields .../api/volvophone.
            HttpUrl.Builder builder = HttpUrl.parse("https://carservice.example/api").newBuilder()
                    .addPathSegments("volvophone");
            URL url = builder.build().url();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            okhttp3.Response response = client.newCall(request).execute();
            int statusCode = response.code();
            String body = response.body().string();
            L.d(String.valueOf(statusCode));
            L.d(body);
            return new MyResponse(statusCode, body);
        } catch (IOException e) {
            e.printStackTrace();
            return new MyResponse(-1, "");
        }
    }


    @Override
    protected void onPostExecute(VVApi.MyResponse response) {
        super.onPostExecute(response);
        if (response.statusCode == 200) {
            String key = parse(response.body);
            BroadCastData broadCastData = new BroadCastData();
            // The phone number travels in the key field, and it may be null or empty, as described
            // for parse.
            broadCastData.key = key;
            broadCastData.messageType = VVReceiver.TYPE_FETCH_CALL;
            T.sendBroadcast(broadCastData);
        }
    }

    /**
     * Reads the phone field of a JSON object. Returns null for an empty body or invalid JSON, and
     * an empty string when the object has no phone key, so receivers must handle both.
     */
    private String parse(String json) {
        if (!T.isNullOrEmpty(json)) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                return jsonObj.optString("phone");
            } catch (JSONException e) {
                L.e(e);
            }
        }
        return null;
    }
}
