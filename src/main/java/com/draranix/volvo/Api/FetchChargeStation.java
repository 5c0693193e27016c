/*
 * Fills in the details of one charging station the caller already holds. It requests the station
 * by id with its name and current coordinates, then writes the photo, nearby points of interest,
 * charger list, phase and charging rate into that same ChargeStation object. doInBackground stores
 * the object in a field so that parse, called from onPostExecute, can update it; the updated
 * object is then broadcast under TYPE_FETCH_CHARGE_STATION. A non-200 answer leaves it untouched
 * and sends nothing.
 */
package com.draranix.volvo.Api;

import android.location.Location;

import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.ChargeStation;
import com.draranix.volvo.Entity.Charger;
import com.draranix.volvo.Entity.NearByPois;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;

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

public class FetchChargeStation extends VVApi<Object, Void, VVApi.MyResponse> {
    /**
     * Shared between doInBackground and parse; it is the caller's own object, so the caller sees
     * the added details through its reference.
     */
    private ChargeStation chargeStation = null;

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            // Parameters are positional: a ChargeStation, then a String, then a Location. A
            // missing or mistyped entry throws an unchecked exception that this method does not
            // catch.
            chargeStation = (ChargeStation) params[0];
            String vhclId = (String) params[1];
            Location location = (Location) params[2];
            final OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                        }
                    })
                    .build();
            HttpUrl.Builder builder = HttpUrl.parse("https://carservice.example/api").newBuilder()
                    .addPathSegments("charger")
                    .addPathSegments(String.valueOf(chargeStation.id));
            // For station 12 at 25.03, 121.56 the URL becomes
            // .../api/charger/12?name=...&latitude=25.03&longitude=121.56, with the name
            // percent-encoded by HttpUrl.
            builder.addQueryParameter("name", chargeStation.name);
            builder.addQueryParameter("latitude", String.valueOf(location.getLatitude()));
            builder.addQueryParameter("longitude", String.valueOf(location.getLongitude()));
            L.d(builder.build().url().toString());
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(builder.build().url())
                    .build();

            okhttp3.Response response = client.newCall(request).execute();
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
    protected void onPostExecute(VVApi.MyResponse response) {
        super.onPostExecute(response);
        // On success the broadcast carries the same object the caller passed in, now updated.
        if (response.statusCode == 200) {
            ChargeStation chargeStation = parse(response.body);
            BroadCastData broadCastData = new BroadCastData();
            broadCastData.messageType = VVReceiver.TYPE_FETCH_CHARGE_STATION;
            broadCastData.chargeStation = chargeStation;
            T.sendBroadcast(broadCastData);
        }
    }

    /**
     * Returns the field object in every case, so an empty body hands it back unchanged. Each list
     * is replaced by a new empty list before filling, so repeated runs do not pile up entries, and
     * a JSONException partway leaves the object partly updated.
     */
    private ChargeStation parse(String json) {
        if (!T.isNullOrEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                chargeStation.photo = jsonObject.optString("photo");
                chargeStation.nearByPois = new ArrayList<>();
                JSONArray nearByPois = jsonObject.optJSONArray("nearByPOIS");
                // When nearByPOIS is absent the list stays empty rather than null.
                if (nearByPois != null)
                    for (int i = 0; i < nearByPois.length(); i++) {
                        JSONObject nearByItem = nearByPois.getJSONObject(i);
                        NearByPois poiItem = new NearByPois();
                        poiItem.id = nearByItem.optString("id");
                        poiItem.name = nearByItem.optString("name");
                        poiItem.photos = nearByItem.optString("photos");
                        // optDouble gives NaN when rank is missing or not numeric, so rank can
                        // hold a Float NaN.
                        poiItem.rank = new Float(nearByItem.optDouble("rank"));
                        poiItem.webLink = nearByItem.optString("webLink");
                        chargeStation.nearByPois.add(poiItem);
                    }

                chargeStation.chargers = new ArrayList<>();
                JSONArray chargers = jsonObject.optJSONArray("chargerList");
                if (chargers != null) {
                    for (int i = 0; i < chargers.length(); i++) {
                        JSONObject charger = chargers.getJSONObject(i);
                        Charger outlet = new Charger();
                        outlet.count = charger.optInt("count");
                        outlet.electricType = charger.optString("electricType");
                        JSONObject connector = charger.optJSONObject("connectorType");
                        // Without a connectorType object the connector name and image are not set
                        // on this charger.
                        if (connector != null) {
                            outlet.connectorName = connector.optString("name");
                            outlet.connectorimage = connector.optString("image");
                        }
                        outlet.floors = new ArrayList<>();
                        JSONArray floors = charger.optJSONArray("floors");
                        if (floors != null) {
                            for (int j = 0; j < floors.length(); j++) {
                                // optString turns numeric or other values in the array into their
                                // text form.
                                String floor = floors.optString(j);
                                outlet.floors.add(floor);
                            }
                        }
                        outlet.speed = charger.optString("speed");
                        outlet.position = new ArrayList<>();
                        JSONArray positions = charger.optJSONArray("position");
                        if (positions != null) {
                            for (int j = 0; j < positions.length(); j++) {
                                String position = positions.optString(j);
                                outlet.position.add(position);
                            }
                        }
                        chargeStation.chargers.add(outlet);
                    }
                }
                // Read after both lists, so a JSONException in either list leaves chargerPhase and
                // kmHr unset.
                chargeStation.chargerPhase = jsonObject.optString("chargerPhase");
                chargeStation.kmHr = jsonObject.optString("kmHr");
            } catch (JSONException e) {
                L.e(e);
            }
        }
        return chargeStation;
    }
}
