/*
 * Fetches the detail record of one golf course, together with its weather, for a given location
 * and broadcasts it. doInBackground takes a Location and an integer course id, calls golfs/{id}
 * with lat and lng query parameters, and returns the status and raw body. onPostExecute parses the
 * body into a Golf only on status 200 and sends it as TYPE_FETCH_GOLF through T.sendBroadcast.
 * Whatever the status, it then calls closeLoading(null) on the BaseActivity given to the
 * constructor, so loading ends for failures as well as successes.
 */
package com.draranix.volvo.Api;

import android.location.Location;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.Golf;
import com.draranix.volvo.Entity.RoadCondition.Cctv;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchGolf extends VVApi<Object, Void, VVApi.MyResponse> {

    /**
     * Used only for the closeLoading call in onPostExecute, so it must be non-null by then.
     */
    private BaseActivity activity = null;

    public FetchGolf(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected MyResponse doInBackground(Object... params) {

        MyResponse myResponse = null;

        try {
            Location location = (Location)params[0];
            // params[1] must be an Integer, unboxed here; e.g. id 12 at location 25.0, 121.5
            // yields .../api/golfs/12?lat=25.0&lng=121.5.
            int id = (int)params[1];
            int statusCode = -1;
            String responseBody = "";

            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            HttpUrl.Builder url = HttpUrl.parse("https://app-backend.example/api").newBuilder();
            url.addPathSegments(String.format("golfs/%d",id));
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
            case 200:
                Golf golf = parse(result.body);
                BroadCastData data = new BroadCastData();
                data.golf = golf;
                data.messageType = VVReceiver.TYPE_FETCH_GOLF;
                T.sendBroadcast(data);
                break;
        }

        // Placed after the switch so closeLoading runs for every status, including -1.
        activity.closeLoading(null);
    }

    /**
     * Reads two required objects, weather and golf. getJSONObject throws if either is missing, and
     * the caught exception leaves the Golf holding only the fields set before that point.
     */
    private Golf parse(String responseBody) {
        Golf golf = new Golf();

        if(!T.isNullOrEmpty(responseBody)) {
            try {
                JSONObject jsonObject = new JSONObject(responseBody);

                // Weather values are kept as strings without conversion; optString yields an empty
                // string for a missing key.
                JSONObject weather = jsonObject.getJSONObject("weather");
                golf.icon = weather.optString("icon");
                golf.description = weather.optString("description");
                golf.temperature = weather.optString("temperature");
                golf.rainProbability = weather.optString("rainProbability");

                JSONObject g = jsonObject.getJSONObject("golf");
                golf.id = g.optInt("id");
                golf.city = g.optString("city");
                golf.name = g.optString("name");
                // optDouble gives NaN when distance is absent, and the cast keeps it as Float.NaN.
                golf.distance = (float)g.optDouble("distance");
                golf.engName = g.optString("engName");
                golf.phone = g.optString("phone");
                golf.faxPhone = g.optString("faxPhone");
                golf.address = g.optString("address");
                golf.businessHours = g.optString("businessHours");
                golf.fairway = g.optString("fairway");
                golf.fairwayLength = g.optString("fairwayLength");
                golf.greenFee = g.optString("greenFee");
                golf.poleFee = g.optString("poleFee");
                golf.website = g.optString("website");
                // The section and city ids come from the capitalised keys GolfSectionId and
                // GolfCityId, unlike the lower-case keys above.
                golf.sectionId = g.optInt("GolfSectionId");
                golf.cityId = g.optInt("GolfCityId");

                // A course without coordinates keeps a null coordinate, which GolfPage's navigation skips.
                if(!T.isNullOrEmpty(g.optString("lat")) && !T.isNullOrEmpty(g.optString("lng"))) {
                    // The checks above only rule out empty strings; Double.valueOf then parses the
                    // text, e.g. "25.03" becomes 25.03.
                    double latitude = Double.valueOf(g.optString("lat"));
                    double longitude = Double.valueOf(g.optString("lng"));
                    golf.coordinate = new LatLng(latitude,longitude);
                }

                // A Cctv is always attached, with road and url taken from cctvText and cctvLink;
                // missing keys give empty strings, not null.
                golf.cctv = new Cctv();
                golf.cctv.road = g.optString("cctvText");
                golf.cctv.url = g.optString("cctvLink");
            }
            catch (JSONException e) {
                L.e(e);
            }
        }

        return golf;
    }
}
