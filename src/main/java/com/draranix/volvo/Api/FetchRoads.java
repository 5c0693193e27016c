/*
 * Fetches the roads of one road type and broadcasts them as Road objects, each with its location
 * fields and up to two cameras. doInBackground puts the road type id into the request path and
 * returns the status and body as a MyResponse, or -1 after an IOException. onPostExecute parses
 * and broadcasts only on status 200, under VVReceiver.TYPE_FETCH_ROADS, and always calls
 * closeLoading on the constructor's activity afterwards. Parsing fills each Road from nested JSON,
 * where location is optional but cctv is required.
 */
package com.draranix.volvo.Api;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.RoadCondition.Cctv;
import com.draranix.volvo.Entity.RoadCondition.Road;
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

public class FetchRoads extends VVApi<Object, Void, VVApi.MyResponse> {
    /**
     * Activity whose loading state is closed after every response; it must not be null.
     */
    private BaseActivity activity = null;

    public FetchRoads(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {

            // params[0] must be an Integer road type id; it is unboxed here.
            int roadTypeId = (int) params[0];

            OkHttpClient client = new OkHttpClient.Builder().build();

            // For id 7 the segments string is traffic/7, which addPathSegments splits into two
            // path segments under the api base.
            HttpUrl.Builder urlBuilder = HttpUrl.parse("https://backend.example/api").newBuilder().addPathSegments(String.format("traffic/%d", roadTypeId));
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

            ArrayList<Road> roads;

            roads = parse(result.body);

            BroadCastData broadCastData = new BroadCastData();
            broadCastData.roads = roads;
            broadCastData.messageType = VVReceiver.TYPE_FETCH_ROADS;
            T.sendBroadcast(broadCastData);

        }
        // Called whether or not the status was 200, so the loading state always ends.
        activity.closeLoading(null);
    }

    private ArrayList<Road> parse(String jsonStr) {
        ArrayList<Road> list = new ArrayList<>();

        if (!T.isNullOrEmpty(jsonStr)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Road road = new Road();
                    road.name = jsonObject.optString("name");
                    road.speedSouth = jsonObject.optString("speedSouth");
                    road.speedNorth = jsonObject.optString("speedNorth");
                    // When location is absent or not an object, startName, startVKT, endName and
                    // endVKT stay unset.
                    JSONObject locationObject = jsonObject.optJSONObject("location");
                    if (locationObject != null) {
                        road.startName = locationObject.optString("startName");
                        road.startVKT = locationObject.optString("startVKT");
                        road.endName = locationObject.optString("endName");
                        road.endVKT = locationObject.optString("endVKT");
                    }
                    // Unlike location, cctv must be present: getJSONArray throws when it is
                    // missing or not an array, ending the whole parse with only the roads read
                    // before it.
                    JSONArray cctvArray = jsonObject.getJSONArray("cctv");
                    for (int j = 0; j < cctvArray.length(); j++) {
                        // optJSONObject returns null for a non-object entry; that entry is skipped
                        // and its camera slot stays unset.
                        JSONObject cctvObject = cctvArray.optJSONObject(j);
                        if (cctvObject != null) {
                            Cctv cctv = new Cctv();
                            cctv.cctvId = cctvObject.optString("cctvId");
                            cctv.road = cctvObject.optString("road");
                            cctv.url = cctvObject.optString("url");
                            // The position in the array decides the slot: index 0 fills cctvL,
                            // index 1 fills cctvR, and later entries are parsed but dropped. A
                            // one-element array leaves cctvR unset.
                            switch (j) {
                                case 0:
                                    road.cctvL = cctv;
                                    break;
                                case 1:
                                    road.cctvR = cctv;
                                    break;
                            }
                        }
                    }
                    list.add(road);
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }

        return list;
    }
}
