/*
 * Fetches weather and air-quality readings for a location and reports the outcome by broadcast.
 * doInBackground builds a GET request from the Location's latitude and longitude and returns the
 * status code and body as a MyResponse. onPostExecute then receives that response. For any code
 * other than 200 it broadcasts a failure type; otherwise it broadcasts the Environment built by
 * parse. In both cases it then closes the activity's loading indicator.
 */
package com.draranix.volvo.Api;

import android.location.Location;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.Environment;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchEnvironment extends VVApi<Object, Void, VVApi.MyResponse> {

    private BaseActivity activity = null;

    public FetchEnvironment(BaseActivity activity) { this.activity = activity; }

    @Override
    protected MyResponse doInBackground(Object... objects) {
        try {
            // objects[0] must be a Location. An empty array or another type throws here, and only
            // IOException is caught below.
            final Location location = (Location)objects[0];
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

            // For latitude 25.03 and longitude 121.56, this yields
            // .../api/environment?lat=25.03&lng=121.56.
            URL url = HttpUrl.parse("https://service.example/api").newBuilder()
                    .addPathSegments("environment")
                    .addQueryParameter("lat", Double.valueOf(location.getLatitude()).toString())
                    .addQueryParameter("lng", Double.valueOf(location.getLongitude()).toString())
                    .build().url();

            L.d(url.toString());

            Request request = new Request.Builder().url(url)
                    .build();

            Response response = client.newCall(request).execute();
            int code = response.code();
            // The body is read whatever the status code, so error responses keep their body too.
            String body = response.body().string();

            L.d(String.valueOf(code));
            L.d(body);
            return new MyResponse(code, body);
        } catch (IOException e) {
            e.printStackTrace();
            // The code -1 marks a failed connection or read, and onPostExecute handles it like any
            // other non-200 code.
            return new MyResponse(-1, "");
        }
    }

    @Override
    protected void onPostExecute(MyResponse response) {
        super.onPostExecute(response);

        // Only exactly 200 counts as success, so other 2xx codes take the failure branch.
        if(response.statusCode != 200) {
            BroadCastData broadCastData = new BroadCastData();
            broadCastData.messageType = VVReceiver.TYPE_FETCH_ENVIRONMENT_FAILED;
            T.sendBroadcast(broadCastData);
        }
        else {
            Environment environment = parse(response.body);

            BroadCastData broadCastData = new BroadCastData();
            broadCastData.environment = environment;
            broadCastData.messageType = VVReceiver.TYPE_FETCH_ENVIRONMENT;
            T.sendBroadcast(broadCastData);
        }

        // This runs after either broadcast, so loading closes on success and failure alike.
        activity.closeLoading(null);
    }

    /**
     * A null or empty body gives an empty Environment. A missing "weather", "icons" or "data"
     * throws JSONException, which is logged. Fields set before that point keep their values, and
     * the rest stay unset.
     */
    private Environment parse(String body) {
        Environment environment = new Environment();
        if(!T.isNullOrEmpty(body)) {
            try {
                JSONObject json = new JSONObject(body);
                JSONObject weather = json.getJSONObject("weather");
                environment.city = weather.optString("city");
                environment.flag = weather.optString("flag");
                environment.status = weather.optString("status");
                environment.aqi = weather.optString("aqi");
                environment.site = weather.optString("site");
                environment.publishTime = weather.optString("publishTime");

                // The list is created before the array is read, so a missing "icons" still leaves
                // an empty list.
                environment.icons = new ArrayList<>();
                JSONArray icons = weather.getJSONArray("icons");
                for(int i=0;i<icons.length();i++) {
                    environment.icons.add(icons.getString(i));
                }

                environment.temperature = weather.optString("temperature");
                environment.weatherIcon = weather.optString("weatherIcon");

                // Pollutant readings come from the top-level "data" object, not from "weather".
                JSONObject aqi = json.getJSONObject("data");
                environment.o3_8hr = aqi.optString("o3_8hr");
                environment.o3 = aqi.optString("o3");
                environment.pm2_5Avg = aqi.optString("pm2_5Avg");
                environment.pm2_5 = aqi.optString("pm2_5");
                environment.pm10Avg = aqi.optString("pm10Avg");
                environment.pm10 = aqi.optString("pm10");
                environment.cO_8hr = aqi.optString("cO_8hr");
                environment.cO = aqi.optString("cO");
            } catch (JSONException e) {
                L.e(e);
            }
        }

        return environment;
    }
}
