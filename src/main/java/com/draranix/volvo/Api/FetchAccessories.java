/*
 * Fetches the accessory list using the signed-in member's access token and, on HTTP 200,
 * broadcasts it as Accessory objects. doInBackground performs the blocking GET and returns the
 * status and raw body. onPostExecute parses that body and sends a BroadCastData tagged
 * TYPE_FETCH_ACCESSORIES. Any other status, including the -1 produced when an exception is caught,
 * ends without a broadcast.
 */
package com.draranix.volvo.Api;

import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.Accessory;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Global.D;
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

public class FetchAccessories extends VVApi<Object, Void, VVApi.MyResponse> {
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
                    .addPathSegments("accessories")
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
            // -1 never matches 200, so a failed call is dropped in onPostExecute with nothing sent
            // to receivers.
            return new MyResponse(-1, "");
        } catch (Exception e) {
            e.printStackTrace();
            return new MyResponse(-1, "");
        }
    }

    @Override
    protected void onPostExecute(VVApi.MyResponse response) {
        super.onPostExecute(response);
        // Only an exact 200 counts as success; other 2xx codes are ignored as well.
        if (response.statusCode == 200) {
            ArrayList<Accessory> accessories = parse(response.body);
            BroadCastData broadCastData = new BroadCastData();
            broadCastData.messageType = VVReceiver.TYPE_FETCH_ACCESSORIES;
            broadCastData.accessories = accessories;
            T.sendBroadcast(broadCastData);
        }
    }

    /**
     * Expects the body to be a JSON array of objects and returns an empty list for null or empty
     * input. If an element is not an object, JSONException stops the loop and the items parsed
     * before it are returned, so a partial list can still be broadcast.
     */
    private ArrayList<Accessory> parse(String json) {
        ArrayList<Accessory> result = new ArrayList<>();
        if (!T.isNullOrEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonItem = jsonArray.getJSONObject(i);
                    Accessory accessory = new Accessory();
                    // optInt and optString give 0 and an empty string for missing keys, so an
                    // absent field never raises an error.
                    accessory.id = jsonItem.optInt("id");
                    accessory.name = jsonItem.optString("name");
                    accessory.link = jsonItem.optString("link");
                    accessory.linkImage = jsonItem.optString("linkImage");
                    accessory.carTypeName = jsonItem.optString("carTypeName");
                    accessory.carTypeImage = jsonItem.optString("carTypeImage");
                    result.add(accessory);
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }
        return result;
    }
}
