/*
 * Requests parking stations near a location one page at a time. It broadcasts the sites, together
 * with the token for the next page, under TYPE_FETCH_PARKING_LOTS. doInBackground takes two
 * positional arguments: the Location, then the page token string. parse reads a JSON object
 * holding a "results" array and an optional "next_page_token" into the private Content holder. The
 * token is sent as the broadcast key, so a caller can pass it back as the second argument for the
 * following page.
 */
package com.draranix.volvo.Api;

import android.location.Location;

import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.Site;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;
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

public class FetchParkingLots extends VVApi<Object, Void, VVApi.MyResponse> {
    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            // Both arguments are read by position, so at least two must be passed: a Location
            // first and a String second.
            Location location = (Location) params[0];
            String pageToken = (String) params[1];

            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                        }
                    }).build();

            HttpUrl httpUrl = HttpUrl.parse("https://carservice.example/api")
                    .newBuilder()
                    .addPathSegments("parkingStation")
                    .addQueryParameter("lat", Double.valueOf(location.getLatitude()).toString())
                    .addQueryParameter("lng", Double.valueOf(location.getLongitude()).toString())
                    .addQueryParameter("pageToken", pageToken)
                    .build();

            Request request = new Request.Builder().url(httpUrl.url()).build();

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
            // parse never returns null, so content.pageToken and content.sites are readable here.
            Content content = parse(response.body);

            BroadCastData broadCastData = new BroadCastData();
            // The next-page token travels in the key field. It is null when the response has no
            // next_page_token.
            broadCastData.key = content.pageToken;
            broadCastData.sites = content.sites;
            broadCastData.messageType = VVReceiver.TYPE_FETCH_PARKING_LOTS;

            T.sendBroadcast(broadCastData);
        }
    }

    /**
     * 解析 Site.
     */
    private Content parse(String body) {
        Content data;

        data = new Content();

        if (!T.isNullOrEmpty(body)) {
            JSONObject content;
            JSONArray jsonArray;
            try {
                content = new JSONObject(body);

                // The null fallback makes a missing token null rather than an empty string.
                data.pageToken = content.optString("next_page_token", null);

                // getJSONArray throws when "results" is missing. In that case sites stays empty,
                // while any token read above is kept.
                jsonArray = content.getJSONArray("results");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    Site site = new Site();

                    // Ids are positions within this page, so they restart at "0" on every page and
                    // can repeat across pages.
                    site.id = String.valueOf(i);
                    site.name = jsonObject.optString("name");
                    site.address = jsonObject.optString("address");
                    // A missing distance comes back from optDouble as NaN and stays NaN after the
                    // float cast.
                    site.distance = (float) jsonObject.optDouble("distance");
                    site.coordinate = Site.convertToEntityProperty(jsonObject.optString("lat"), jsonObject.optString("lng"));

                    data.sites.add(site);
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }

        return data;
    }

    /**
     * Carries both parse results out of one method call. Because sites starts as an empty list,
     * readers never see null there.
     */
    private class Content {
        private String pageToken = null;
        private ArrayList<Site> sites = new ArrayList<>();
    }
}
