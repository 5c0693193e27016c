package com.draranix.volvo.Api;

import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.TraType;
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

public class FetchTraTypes extends VVApi<Object, Void, VVApi.MyResponse> {

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            Request request = new Request.Builder().url("https://backend.example/api/railway/trainType").build();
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
            ArrayList<TraType> traTypes = parse(response.body);
            BroadCastData broadCastData = new BroadCastData();
            broadCastData.traTypes = traTypes;
            broadCastData.messageType = VVReceiver.TYPE_FETCH_TRA_TYPES;
            T.sendBroadcast(broadCastData);
        }
    }

    private ArrayList<TraType> parse(String jsonString) {
        ArrayList<TraType> traTypes = new ArrayList<>();
        if (T.isNullOrEmpty(jsonString)) return traTypes;

        try {
            JSONArray array = new JSONArray(jsonString);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                TraType traType = new TraType();
                traType.typeId = object.optInt("typeId");
                traType.typeName = object.optString("typeName");
                traTypes.add(traType);
            }
        } catch (JSONException e) {
            L.e(e);
        }

        return traTypes;
    }
}
