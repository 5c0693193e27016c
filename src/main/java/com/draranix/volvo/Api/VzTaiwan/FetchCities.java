/*
 * Downloads the city list from the vzTaiwan cities endpoint and, on a 200 answer, broadcasts it as
 * City objects under the fetch-cities message type. doInBackground only performs the blocking
 * request and packs the status and raw body into a MyResponse. onPostExecute then parses that body
 * and hands the list to T.sendBroadcast. Network failures become status -1, so nothing is
 * broadcast for them.
 */
package com.draranix.volvo.Api.VzTaiwan;

import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.VzTaiwan.City;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;
import java.util.ArrayList;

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

            OkHttpClient client = new OkHttpClient.Builder()
                    .build();
            Request request = new Request.Builder()
                    .url("https://service.example/api/vzTaiwan/cities")
                    .build();
            Response response = client.newCall(request).execute();
            int statusCode = response.code();
            String data = response.body().string();
            L.d(String.valueOf(statusCode));
            L.d(data);
            return new MyResponse(statusCode, data);
        } catch (IOException e) {
            e.printStackTrace();
            // A status of -1 never equals 200, so onPostExecute drops this result without
            // broadcasting anything.
            return new MyResponse(-1, "");
        }
    }

    @Override
    protected void onPostExecute(MyResponse response) {
        super.onPostExecute(response);
        if (response.statusCode == 200) {
            ArrayList<City> cities = parse(response.body);
            BroadCastData item = new BroadCastData();
            item.messageType = VVReceiver.TYPE_FETCH_VZ_CITIES;
            item.cities = cities;
            T.sendBroadcast(item);
        }
    }

    private ArrayList<City> parse(String data) {
        ArrayList<City> list = new ArrayList<City>();
        if (!T.isNullOrEmpty(data)) {
            try {

                // A body that is not a JSON array throws here and yields an empty list. An element
                // that is not an object stops the loop, and the cities parsed before it are kept.
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    City city = new City();
                    city.id = obj.optString("id");
                    city.name = obj.optString("name");
                    list.add(city);
                }

            } catch (JSONException e) {
                L.e(e);
            }

        }
        return list;
    }
}
