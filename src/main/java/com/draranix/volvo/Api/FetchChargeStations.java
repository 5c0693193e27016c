/*
 * Searches charging stations either inside a rectangle given by two map corners or by a text
 * keyword, then broadcasts the resulting ChargeStation list when the server answers 200.
 * doInBackground picks the endpoint from its parameters and records the mode in isKeyword.
 * onPostExecute uses that flag to choose between the by-bound and by-keyword broadcast types. Each
 * parsed station holds only summary fields.
 */
package com.draranix.volvo.Api;

import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.ChargeStation;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchChargeStations extends VVApi<Object, Void, VVApi.MyResponse> {
    /**
     * Written in doInBackground and read in onPostExecute to choose the broadcast type, so each
     * instance tracks the mode of its own request.
     */
    private boolean isKeyword = false;

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            LatLng start = null;
            // Parameters are optional and positional: two LatLng corners, then a keyword; passing
            // null for the corners allows a keyword search.
            if (params.length > 0)
                start = (LatLng) params[0];
            LatLng end = null;
            if (params.length > 1)
                end = (LatLng) params[1];

            String keyword = null;
            if (params.length > 2)
                keyword = (String) params[2];
            final OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                        }
                    })
                    .build();
            HttpUrl.Builder urlBuilder = HttpUrl.parse("https://carservice.example/api").newBuilder()
                    .addPathSegments("charger");
            // Corners take priority: when both are present, any keyword is ignored.
            if (start != null && end != null) {
                urlBuilder.addPathSegments("stations");
                Double startLatitude = start.latitude;
                Double startLongitude = start.longitude;
                Double endLatitude = end.latitude;
                Double endLongitude = end.longitude;
                // Max and min make corner order irrelevant: start (25.1, 121.5) and end (25.0,
                // 121.6) give latMax 25.1, latMin 25.0, lngMax 121.6 and lngMin 121.5.
                urlBuilder.addQueryParameter("latMax",
                        String.valueOf(Math.max(startLatitude, endLatitude)));
                urlBuilder.addQueryParameter("latMin",
                        String.valueOf(Math.min(startLatitude, endLatitude)));
                urlBuilder.addQueryParameter("lngMax",
                        String.valueOf(Math.max(endLongitude, startLongitude)));
                urlBuilder.addQueryParameter("lngMin",
                        String.valueOf(Math.min(endLongitude, startLongitude)));
                isKeyword = false;
            } else if (!T.isNullOrEmpty(keyword)) {
                urlBuilder.addPathSegments("search");
                urlBuilder.addQueryParameter("keyword", keyword);
                isKeyword = true;
            }
            Request request = new Request.Builder()
                    .url(urlBuilder.build().url())
                    .build();
            okhttp3.Response response = client.newCall(request).execute();
            int statusCode = response.code();
            String body = response.body().string();
            L.d(String.valueOf(statusCode));
            L.d(body);
            return new MyResponse(statusCode, body);
        } catch (IOException e) {
            e.printStackTrace();
            // Status -1 skips the broadcast, so receivers get no empty list for a failed call.
            return new MyResponse(-1, "");
        }
    }

    @Override
    protected void onPostExecute(VVApi.MyResponse response) {
        super.onPostExecute(response);
        if (response.statusCode == 200) {
            ArrayList<ChargeStation> chargeStations = parse(response.body);
            BroadCastData broadCastData = new BroadCastData();
            // Receivers can tell a keyword search from a map-bounds search only by this type.
            broadCastData.messageType = isKeyword ? VVReceiver.TYPE_FETCH_CHARGE_STATIONS_BY_KEYWORD : VVReceiver.TYPE_FETCH_CHARGE_STATIONS_BY_BOUND;
            broadCastData.chargeStations = chargeStations;
            T.sendBroadcast(broadCastData);
        }
    }

    /**
     * Reads a JSON array of station objects into summary ChargeStation entries. A null or empty
     * body returns an empty list, and a malformed element stops parsing with the earlier stations
     * kept.
     */
    private ArrayList<ChargeStation> parse(String json) {
        ArrayList<ChargeStation> result = new ArrayList<>();
        if (!T.isNullOrEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject station = jsonArray.getJSONObject(i);
                    ChargeStation chargeStation = new ChargeStation();
                    chargeStation.id = station.optInt("id");
                    chargeStation.name = station.optString("name");
                    // optDouble gives NaN for a missing or non-numeric coordinate, and optInt
                    // gives 0 for a missing id, ranking or parking fee.
                    chargeStation.latitude = station.optDouble("latitude");
                    chargeStation.longitude = station.optDouble("longitude");
                    chargeStation.ranking = station.optInt("ranking");
                    chargeStation.address = station.optString("address");
                    chargeStation.parkingFee = station.optInt("parkingFee");
                    chargeStation.openHour = station.optString("openHour");
                    chargeStation.phone = station.optString("phone");
                    result.add(chargeStation);
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }
        return result;
    }
}
