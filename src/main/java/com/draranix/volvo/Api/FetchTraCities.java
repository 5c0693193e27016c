/*
 * Loads the list of railway cities and broadcasts them as TraCity objects. doInBackground ignores
 * its arguments, makes one synchronous GET to a fixed URL and returns the status and body as a
 * MyResponse, or -1 after an IOException. onPostExecute parses and broadcasts only on status 200,
 * under VVReceiver.TYPE_FETCH_TRA_CITIES, and otherwise does nothing.
 */
package com.draranix.volvo.Api;

import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.TraCity;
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

public class FetchTraCities extends VVApi<Object, Void, VVApi.MyResponse> {
    @Override
    protected MyResponse doInBackground(Object... params) {
        try {



            OkHttpClient client = new OkHttpClient.Builder().build();

            Request request = new Request.Builder().url("https://backend.example/api/railway/cities").build();
            Response response = client.newCall(request).execute();

            int statusCode = response.code();
            String body = response.body().string();
            L.d(String.valueOf(statusCode));
            L.d(body);
            return new MyResponse(statusCode, body);

        } catch (IOException e) {
            // An IOException becomes status -1, which onPostExecute skips like any other non-200
            // status.
            e.printStackTrace();
            return new MyResponse(-1, "");
        }
    }

    @Override
    protected void onPostExecute(MyResponse result) {
        super.onPostExecute(result);
        // No activity is held here, so no loading state is closed on either path.
        if (result.statusCode == 200) {

            ArrayList<TraCity> traCities = parse(result.body);

            BroadCastData broadCastData = new BroadCastData();
            broadCastData.traCities = traCities;
            broadCastData.messageType = VVReceiver.TYPE_FETCH_TRA_CITIES;
            T.sendBroadcast(broadCastData);

        }

    }

    private ArrayList<TraCity> parse(String jsonStr) {
        ArrayList<TraCity> list = new ArrayList<>();
        // The list stays empty when T.isNullOrEmpty holds for the body, and a JSONException keeps
        // only the entries read before it.
        if (!T.isNullOrEmpty(jsonStr)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    TraCity item = new TraCity();
                    // A missing id reads as 0 and a missing cityName as an empty string.
                    item.id = jsonObject.optInt("id");
                    item.cityName = jsonObject.optString("cityName");
                    list.add(item);
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }

        return list;
    }
}
