/*
 * Downloads the environment list from the server, keeps each entry's site, aqi and status as
 * strings, and broadcasts them with TYPE_FETCH_OBSERVATORIES. The activity passed to the
 * constructor is used only after the request finishes, to close its loading indicator whatever the
 * outcome. doInBackground returns the raw status and body, and onPostExecute parses the body only
 * on status 200.
 */
package com.draranix.volvo.Api;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.Observatory;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchObservatories extends VVApi<Object, Void, VVApi.MyResponse> {
    /**
     * Must be non-null, because onPostExecute calls closeLoading on it for every result.
     */
    private BaseActivity baseActivity = null;

    public FetchObservatories(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                        }
                    }).build();

            HttpUrl.Builder builder = HttpUrl.parse("https://carservice.example/api").newBuilder();
            builder.addPathSegments("environment/list");
            URL url = builder.build().url();

            L.d(url.toString());

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = client.newCall(request).execute();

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
    protected void onPostExecute(MyResponse response) {
        super.onPostExecute(response);

        if (response.statusCode == 200) {
            ArrayList<Observatory> data = parse(response.body);

            BroadCastData broadCastData = new BroadCastData();
            broadCastData.observatories = data;
            broadCastData.messageType = VVReceiver.TYPE_FETCH_OBSERVATORIES;

            T.sendBroadcast(broadCastData);
        }

        // Runs after every result, including -1 and other non-200 codes, so the loading indicator
        // closes even when nothing was broadcast.
        baseActivity.closeLoading(null);
    }

    /**
     * 解析 Observatory.
     */
    private ArrayList<Observatory> parse(String body) {
        // A null or empty body returns this list still empty.
        ArrayList<Observatory> data = new ArrayList<>();

        if (!T.isNullOrEmpty(body)) {
            JSONArray content;
            try {
                content = new JSONArray(body);

                for (int i = 0; i < content.length(); i++) {
                    JSONObject jsonObject = content.getJSONObject(i);

                    Observatory observatory = new Observatory();

                    observatory.site = jsonObject.optString("site");
                    // aqi is kept as a string exactly as sent, so non-numeric values pass through
                    // unchanged. Missing keys give "".
                    observatory.aqi = jsonObject.optString("aqi");
                    observatory.status = jsonObject.optString("status");

                    data.add(observatory);
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }


        return data;
    }
}
