package com.draranix.volvo.Api;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.TraStation;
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

public class FetchTraStations extends VVApi<Object, Void, VVApi.MyResponse> {

    private BaseActivity baseActivity = null;
    private String type = null;

    public FetchTraStations(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            this.type = (String) params[0];

            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            L.d(String.format("/railway/cities/%d", ((int) params[1])));
            Request request = new Request.Builder().url("https://backend.example/api" + String.format("/railway/cities/%d", ((int) params[1]))).build();
            Response response = client.newCall(request).execute();
            final int statusCode = response.code();
            final String body = response.body().string();
            L.d(String.valueOf(statusCode));
            L.d(body);

            return new MyResponse(statusCode, body);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new MyResponse(-1, "");
    }

    @Override
    protected void onPostExecute(MyResponse response) {
        super.onPostExecute(response);
        if (response.statusCode == 200) {
            ArrayList<TraStation> traStations = parse(response.body);
            BroadCastData broadCastData = new BroadCastData();
            broadCastData.key = this.type;
            broadCastData.traStations = traStations;
            broadCastData.messageType = VVReceiver.TYPE_FETCH_TRA_STATIONS;
            T.sendBroadcast(broadCastData);
        } else {
            // failures use the same message type, without stations
            BroadCastData broadCastData = new BroadCastData();
            broadCastData.messageType = VVReceiver.TYPE_FETCH_TRA_STATIONS;
            T.sendBroadcast(broadCastData);
        }

        this.baseActivity.closeLoading(null);
    }

    private ArrayList<TraStation> parse(String body) {
        ArrayList<TraStation> traStations = new ArrayList<>();
        if (T.isNullOrEmpty(body)) return traStations;

        try {
            JSONArray array = new JSONArray(body);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                TraStation traStation = new TraStation();
                traStation.stationId = object.optString("stationId");
                traStation.stationName = object.optString("stationName");
                traStations.add(traStation);
            }
        } catch (JSONException e) {
            L.e(e);
        }

        return traStations;
    }
}
