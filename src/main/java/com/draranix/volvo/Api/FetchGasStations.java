/*
 * Looks up gas stations near a location one page at a time and broadcasts the results.
 * doInBackground takes a Location and a page token, issues a blocking GET to gasStation with lat,
 * lng and pageToken query parameters, and returns only the status and raw body. Parsing happens in
 * onPostExecute. On status 200 the body becomes a Content holding the sites and the next page
 * token, which are copied into a BroadCastData tagged TYPE_FETCH_GAS_STATIONS and passed to
 * T.sendBroadcast. Other statuses, including -1 for a network failure, produce no broadcast.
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

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchGasStations extends VVApi<Object, Void, VVApi.MyResponse> {

    @Override
    protected MyResponse doInBackground(Object... params) {

        MyResponse myResponse = null;

        try {
            Location location = (Location)params[0];
            String pageToken = (String)params[1];
            int statusCode = -1;
            String responseBody = "";

            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            HttpUrl.Builder url = HttpUrl.parse("https://app-backend.example/api").newBuilder();
            url.addPathSegments("gasStation");
            // Coordinates are sent as Double.toString text, e.g. latitude 25.03 becomes lat=25.03.
            url.addQueryParameter("lat",Double.valueOf(location.getLatitude()).toString());
            url.addQueryParameter("lng",Double.valueOf(location.getLongitude()).toString());
            url.addQueryParameter("pageToken", pageToken);


            Request request = new Request.Builder()
                    .url(url.build().url())
                    .build();

            Response response = client.newCall(request).execute();
            statusCode = response.code();
            responseBody = response.body().string();

            L.d(String.valueOf(statusCode));
            L.d(responseBody);

            myResponse = new MyResponse(statusCode,responseBody);
        } catch (IOException e) {
            e.printStackTrace();
            myResponse = new MyResponse(-1,"");
        }

        return myResponse;
    }

    @Override
    protected void onPostExecute(MyResponse result) {
        super.onPostExecute(result);

        int statusCode = result.statusCode;

        switch (statusCode) {
            case 200:
                Content content = parse(result.body);
                BroadCastData data = new BroadCastData();
                // The next page token travels in data.key; it stays null when the response carries
                // no next_page_token.
                data.key = content.pageToken;
                data.sites = content.sites;
                data.messageType = VVReceiver.TYPE_FETCH_GAS_STATIONS;
                T.sendBroadcast(data);
                break;
        }
    }

    private Content parse(String responseBody) {
        Content content = new Content();

        if(!T.isNullOrEmpty(responseBody)) {
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                // optString with a null fallback keeps the token null rather than an empty string
                // when the key is absent.
                content.pageToken = jsonObject.optString("next_page_token", null);
                JSONArray results = jsonObject.getJSONArray("results");

                for(int i = 0;i < results.length();i++) {
                    JSONObject obj = results.getJSONObject(i);
                    Site site = new Site();
                    // Site IDs are the index within this page, so they restart at 0 on every page
                    // and repeat across pages.
                    site.id = String.valueOf(i);
                    site.name = obj.optString("name");
                    site.address = obj.optString("address");
                    // optDouble returns NaN for a missing distance, so the cast yields Float.NaN.
                    site.distance = (float)obj.optDouble("distance");
                    site.coordinate = Site.convertToEntityProperty(obj.optString("lat"),obj.optString("lng"));
                    content.sites.add(site);
                }
            }
            catch (JSONException e) {
                L.e(e);
            }
        }

        return content;
    }

    /**
     * Carries the parse result from parse to onPostExecute; sites starts as an empty list, so it
     * is not null even when nothing was parsed.
     */
    private class Content {
        private String pageToken = null;
        private ArrayList<Site> sites = new ArrayList<>();
    }
}
