/*
 * Loads the list of road types from the traffic endpoint and broadcasts them as RoadType objects.
 * doInBackground ignores its arguments, makes one synchronous GET and wraps the status and body in
 * a MyResponse, using -1 and an empty body when an IOException occurs. onPostExecute parses and
 * broadcasts only on status 200, under VVReceiver.TYPE_FETCH_ROAD_TYPES, and after that always
 * calls closeLoading on the activity given to the constructor.
 */
package com.draranix.volvo.Api;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.RoadCondition.RoadType;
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

public class FetchRoadTypes extends VVApi<Object, Void, VVApi.MyResponse> {
    /**
     * Activity whose loading state is closed after each response; onPostExecute dereferences it
     * unconditionally, so it must not be null.
     */
    private BaseActivity activity = null;

    public FetchRoadTypes(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {

            OkHttpClient client = new OkHttpClient.Builder().build();

            HttpUrl.Builder urlBuilder = HttpUrl.parse("https://backend.example/api").newBuilder().addPathSegments("traffic");
            URL url = urlBuilder.build().url();
            L.d(url.toString());

            Request request = new Request.Builder().url(url).build();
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
        if (result.statusCode == 200) {

            ArrayList<RoadType> roadTypes;

            roadTypes = parse(result.body);

            BroadCastData broadCastData = new BroadCastData();
            broadCastData.roadTypes = roadTypes;
            broadCastData.messageType = VVReceiver.TYPE_FETCH_ROAD_TYPES;
            T.sendBroadcast(broadCastData);

        }
        // Runs after both success and failure, so the loading state ends even when nothing is
        // broadcast.
        activity.closeLoading(null);
    }

    private ArrayList<RoadType> parse(String jsonStr) {
        ArrayList<RoadType> list = new ArrayList<>();


        // The list stays empty when T.isNullOrEmpty holds for the body; on a JSONException,
        // entries parsed before the error remain in it.
        if (!T.isNullOrEmpty(jsonStr)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    RoadType roadType = new RoadType();
                    // A missing id reads as 0 and a missing name or icon as an empty string.
                    roadType.id = jsonObject.optInt("id");
                    roadType.name = jsonObject.optString("name");
                    roadType.icon = jsonObject.optString("icon");
                    list.add(roadType);
                }
            } catch (JSONException e) {
                L.e(e);
            }

        }


        return list;
    }
}
