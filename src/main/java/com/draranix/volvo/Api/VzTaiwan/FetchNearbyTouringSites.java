/*
 * Requests points of interest near a location for one site id and type from the vzTaiwan pois
 * endpoint, parses them into TouringSite objects and broadcasts them under the
 * nearby-touring-sites message type. The owning BaseActivity shows a loading indicator in
 * onPreExecute, and onPostExecute closes it whatever the status. doInBackground only builds the
 * URL and performs the blocking request, returning the status and raw body. Parsing and
 * broadcasting happen in onPostExecute, and only for status 200.
 */
package com.draranix.volvo.Api.VzTaiwan;

import android.location.Location;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.TouringSite;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Helper.TouringSiteTypeConverter;
import com.draranix.volvo.Receiver.VVReceiver;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchNearbyTouringSites extends VVApi<Object, Void, VVApi.MyResponse> {

    /**
     * Must be non-null before the task starts, because both the pre-execute and post-execute steps
     * call it without a check.
     */
    private BaseActivity activity = null;

    public FetchNearbyTouringSites(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.openLoading("Loading...");
    }

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            // Expects params in this order: a String id, an Integer type code passed through
            // TouringSiteTypeConverter, and a Location. A wrong type or a shorter array throws an
            // unchecked exception, which the IOException handler below does not catch.
            String id = (String) params[0];
            String type = TouringSiteTypeConverter.convert((Integer) params[1]);
            Location location = (Location) params[2];

            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            HttpUrl.Builder urlBuilder = HttpUrl.parse("https://service.example/api").newBuilder();
            // addPathSegments splits on the slash, so the path becomes /api/vzTaiwan/pois.
            urlBuilder.addPathSegments("vzTaiwan/pois");
            urlBuilder.addQueryParameter("id", id);
            urlBuilder.addQueryParameter("type", type);
            // Boxing to Double and calling toString gives the Double.toString form, so a latitude
            // of 25.033 becomes the query value "25.033". addQueryParameter percent-encodes values
            // as needed.
            urlBuilder.addQueryParameter("lat", ((Double) location.getLatitude()).toString());
            urlBuilder.addQueryParameter("lng", ((Double) location.getLongitude()).toString());

            URL url = urlBuilder.build().url();
            L.d(url.toString());
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = client.newCall(request).execute();
            int statusCode = response.code();
            // string() reads the whole body into memory and closes it.
            String data = response.body().string();
            L.d(String.valueOf(statusCode));
            L.d(data);
            return new MyResponse(statusCode, data);
        } catch (IOException e) {
            e.printStackTrace();
            return new MyResponse(-1, "");
        }
    }

    @Override
    protected void onPostExecute(MyResponse response) {
        super.onPostExecute(response);
        if (response.statusCode == 200) {
            ArrayList<TouringSite> sites = parse(response.body);
            BroadCastData item = new BroadCastData();
            item.messageType = VVReceiver.TYPE_FETCH_NEARBY_TOURING_SITES;
            item.touringSites = sites;
            T.sendBroadcast(item);
        }

        // Runs for every status, including -1 from a network failure, so the loading indicator
        // opened in onPreExecute is closed after failures too.
        activity.closeLoading(null);
    }

    private ArrayList<TouringSite> parse(String data) {
        ArrayList<TouringSite> list = new ArrayList<TouringSite>();
        if (!T.isNullOrEmpty(data)) {
            try {

                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    TouringSite site = new TouringSite();
                    site.id = obj.optString("id");
                    site.images = new ArrayList<String>();
                    JSONArray images = obj.optJSONArray("images");
                    // A missing or non-array images key leaves site.images as an empty list rather
                    // than null.
                    for (int j = 0; images != null && j < images.length(); j++) {
                        String path = images.optString(j);
                        site.images.add(path);
                    }
                    site.name = obj.optString("name");
                    // Missing distance and rank default to 0, while a missing lat or lng gives NaN
                    // from optDouble. Absent string keys become empty strings.
                    site.distance = (float)obj.optDouble("distance", 0);
                    site.price = obj.optInt("price");
                    site.address = obj.optString("address");
                    // The JSON key is county, and it is stored in the country field.
                    site.country = obj.optString("county");
                    site.themes = new ArrayList<String>();
                    JSONArray themes = obj.optJSONArray("themes");
                    if (themes != null)
                        for (int j = 0; j < themes.length(); j++) {
                            String theme = themes.optString(j);
                            site.themes.add(theme);
                        }
                    site.description = obj.optString("description");
                    site.phone = obj.optString("phone");
                    site.openTime = obj.optString("openTime");
                    site.website = obj.optString("website");
                    double latitude = obj.optDouble("lat");
                    double longitude = obj.optDouble("lng");
                    site.coordinate = new LatLng(latitude, longitude);
                    site.rank = (float)obj.optDouble("rank", 0);
                    list.add(site);
                }

            } catch (JSONException e) {
                L.e(e);
            }

        }
        return list;
    }
}
