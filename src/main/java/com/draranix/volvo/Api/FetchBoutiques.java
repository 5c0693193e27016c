/*
 * Fetches the boutique entries with the signed-in member's token and broadcasts them under
 * TYPE_FETCH_BOUTIQUE when the server answers 200. doInBackground builds the /boutique URL, makes
 * the blocking GET and returns status and raw body. onPostExecute then parses the body into
 * Boutique objects and sends them in a BroadCastData. Caught exceptions yield status -1, so no
 * broadcast follows a failed call.
 */
package com.draranix.volvo.Api;

import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.Boutique;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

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

public class FetchBoutiques extends VVApi<Object, Void, VVApi.MyResponse> {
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
            Me me = D.getMe();
            URL url = HttpUrl.parse("https://carservice.example/api").newBuilder()
                    .addPathSegments("boutique")
                    .build().url();
            L.d(url.toString());
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Authorization", (me != null) ? me.accessToken : "")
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
        } catch (Exception e) {
            e.printStackTrace();
            // This catch turns unchecked exceptions, such as a null body, into the same -1 result
            // as an I/O failure.
            return new MyResponse(-1, "");
        }
    }

    @Override
    protected void onPostExecute(VVApi.MyResponse response) {
        super.onPostExecute(response);
        // Non-200 answers, including -1, are ignored without any broadcast.
        if (response.statusCode == 200) {
            List<Boutique> boutiques = parse(response.body);
            BroadCastData broadCastData = new BroadCastData();
            broadCastData.messageType = VVReceiver.TYPE_FETCH_BOUTIQUE;
            broadCastData.boutiques = boutiques;
            T.sendBroadcast(broadCastData);
        }
    }

    /**
     * Reads a JSON array of objects into boutiques with id, image and link. A null or empty body
     * returns an empty list, and a JSONException partway through keeps the items already added.
     */
    private List<Boutique> parse(String json) {
        List<Boutique> result = new ArrayList<>();
        if (!T.isNullOrEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonItem = jsonArray.getJSONObject(i);
                    Boutique boutique = new Boutique();
                    // A missing id becomes 0 and a missing image or link becomes an empty string.
                    boutique.id = jsonItem.optInt("id");
                    boutique.image = jsonItem.optString("image");
                    boutique.link = jsonItem.optString("link");
                    result.add(boutique);
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }
        return result;
    }
}
