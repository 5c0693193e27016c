/*
 * Fetches the list of golf courses near a location and broadcasts them. doInBackground takes a
 * Location, calls golfs with lat and lng query parameters and returns the status and raw body.
 * onPostExecute parses and broadcasts the list as TYPE_FETCH_GOLFS only when the status is 201,
 * where FetchGolf acts on 200. It then calls closeLoading(null) on the constructor's BaseActivity
 * regardless of the outcome. Each list entry carries only summary fields: id, name, phone,
 * address, distance, section id and city id.
 */
package com.draranix.volvo.Api;

import android.location.Location;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.Golf;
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

public class FetchGolfs extends VVApi<Object, Void, VVApi.MyResponse> {

    private BaseActivity activity = null;

    public FetchGolfs(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected MyResponse doInBackground(Object... params) {

        MyResponse myResponse = null;

        try {
            // params[0] must be a Location; it is the only parameter read.
            Location location = (Location)params[0];
            int statusCode = -1;
            String responseBody = "";

            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            HttpUrl.Builder url = HttpUrl.parse("https://app-backend.example/api").newBuilder();
            url.addPathSegments("golfs");
            url.addQueryParameter("lat",Double.valueOf(location.getLatitude()).toString());
            url.addQueryParameter("lng",Double.valueOf(location.getLongitude()).toString());

            L.d(url.build().url().toString());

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
            // Only 201 leads to a broadcast; a 200 response is not parsed here.
            case 201:
                ArrayList<Golf> golfs = parse(result.body);
                BroadCastData data = new BroadCastData();
                data.golfs = golfs;
                data.messageType = VVReceiver.TYPE_FETCH_GOLFS;
                T.sendBroadcast(data);
                break;
        }

        // Runs for every status, so the loading state ends even when nothing is broadcast.
        activity.closeLoading(null);
    }

    /**
     * Expects the body to be a top-level JSON array; an object body throws JSONException, which is
     * logged, and the empty list is returned.
     */
    private ArrayList<Golf> parse(String responseBody) {
        ArrayList<Golf> golfs = new ArrayList<>();

        if(!T.isNullOrEmpty(responseBody)) {
            try {
                JSONArray results = new JSONArray(responseBody);

                for(int i = 0;i < results.length();i++) {
                    JSONObject jsonObject = results.getJSONObject(i);
                    Golf golf = new Golf();
                    golf.id = jsonObject.optInt("id");
                    golf.name = jsonObject.optString("name");
                    golf.phone = jsonObject.optString("phone");
                    golf.address = jsonObject.optString("address");
                    // A missing distance becomes Float.NaN through optDouble's NaN fallback.
                    golf.distance = (float)jsonObject.optDouble("distance");

                    // The nested section and city objects are required: getJSONObject throws if
                    // either is absent, which ends the loop and returns only the courses parsed
                    // before that entry.
                    JSONObject section = jsonObject.getJSONObject("section");
                    golf.sectionId = section.optInt("id");

                    JSONObject city = jsonObject.getJSONObject("city");
                    golf.cityId = city.optInt("id");

                    golfs.add(golf);
                }
            }
            catch (JSONException e) {
                L.e(e);
            }
        }

        return golfs;
    }
}
