/*
 * Requests the list of golf cities with a GET to the golfs/cities endpoint and turns the JSON
 * array reply into City objects. doInBackground does the network call and returns the status and
 * body as a MyResponse. A network failure becomes status -1 with an empty body. onPostExecute
 * calls parse only when the status is 200, and puts the resulting list in a BroadCastData of type
 * TYPE_FETCH_GOLF_CITIES that is passed to T.sendBroadcast.
 */
package com.draranix.volvo.Api.GolfCourse;

import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.City;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;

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

public class FetchCities extends VVApi<Object, Void, VVApi.MyResponse> {

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            OkHttpClient client = builder.build();

            HttpUrl.Builder httpBuilder = HttpUrl.parse("https://api.golf-app.example/api").newBuilder();
            // addPathSegments splits its argument on the slash and appends both segments, so the
            // URL ends in /api/golfs/cities.
            httpBuilder.addPathSegments("golfs/cities");
            URL url = httpBuilder.build().url();
            L.d(url.toString());

            Request.Builder requestBuilder = new Request.Builder();
            Request request = requestBuilder
                .url(url)
                .build();

            Response response = client.newCall(request).execute();
            int code = response.code();
            String body = response.body().string();

            L.d(String.valueOf(code));
            L.d(body);
            return new MyResponse(code, body);
        } catch (IOException e) {
            e.printStackTrace();
            return new MyResponse(-1, "");
        }
    }

    @Override
    protected void onPostExecute(MyResponse response) {
        super.onPostExecute(response);

        // Any other status, -1 included, creates no BroadCastData, so nothing at all is sent when
        // the fetch fails.
        if (response.statusCode == 200) {
            ArrayList<City> cities = parse(response.body);

            BroadCastData data = new BroadCastData();
            data.golfCities = cities;
            data.messageType = VVReceiver.TYPE_FETCH_GOLF_CITIES;
            T.sendBroadcast(data);
        }
    }

    private ArrayList<City> parse(String body) {
        ArrayList<City> cityList = new ArrayList<>();
        // An empty or unparseable body gives an empty list. A non-object element ends the loop but
        // keeps the cities already added, e.g. [{"id":3,"name":"A"},5] yields one city.
        if (!T.isNullOrEmpty(body)) {
            try {
                JSONArray array = new JSONArray(body);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    City city = new City();
                    // optInt falls back to 0 and optString to an empty string, so an entry without
                    // id or name still becomes a City, with id 0 or an empty name.
                    city.id = (long) object.optInt("id");
                    city.name = object.optString("name");
                    cityList.add(city);
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }
        return cityList;
    }
}
