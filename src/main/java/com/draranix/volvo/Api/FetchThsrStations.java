/*
 * Loads the list of high-speed rail stations and broadcasts them as ThsrStation objects.
 * doInBackground makes one synchronous GET to a fixed stations URL and returns the status and body
 * as a MyResponse, or -1 with an empty body after an IOException. onPostExecute parses and
 * broadcasts only on status 200, under VVReceiver.TYPE_FETCH_THSR_STATIONS; it holds no activity
 * and closes no loading state.
 */
package com.draranix.volvo.Api;

import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.ThsrStation;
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

public class FetchThsrStations extends VVApi<Object, Void, VVApi.MyResponse> {
    @Override
    protected MyResponse doInBackground(Object... params) {
        try {



            OkHttpClient client = new OkHttpClient.Builder().build();

            // The URL takes no parameters, so any arguments passed in params are ignored.
            Request request = new Request.Builder().url("https://backend.example/api/thsr/stations").build();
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
    protected void onPostExecute(MyResponse result) {
        super.onPostExecute(result);
        // Statuses other than 200, including -1, are dropped with no broadcast and no other
        // signal.
        if (result.statusCode == 200) {

            ArrayList<ThsrStation> thsrStations = parse(result.body);

            BroadCastData broadCastData = new BroadCastData();
            broadCastData.thsrStations = thsrStations;
            broadCastData.messageType = VVReceiver.TYPE_FETCH_THSR_STATIONS;
            T.sendBroadcast(broadCastData);

        }
    }

    private ArrayList<ThsrStation> parse(String jsonStr) {
        ArrayList<ThsrStation> list = new ArrayList<>();
        // The list stays empty when T.isNullOrEmpty holds for the body; missing stationId or
        // stationName become empty strings, and a JSONException keeps only the entries read before
        // it.
        if (!T.isNullOrEmpty(jsonStr)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ThsrStation thsrStation = new ThsrStation();
                    thsrStation.stationId = jsonObject.optString("stationId");
                    thsrStation.stationName = jsonObject.optString("stationName");
                    list.add(thsrStation);
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }


        return list;
    }
}
