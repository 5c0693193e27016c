/*
 * Asks the server for a driving estimate on a background thread and broadcasts the parsed result
 * on the main thread. doInBackground builds a GET request with the origins and destinations query
 * values and returns its status and body as a MyResponse. onPostExecute then hands 200 bodies to
 * parse and sends the result through T.sendBroadcast. A network failure becomes status -1 with an
 * empty body, so it sends nothing, as does any status other than 200.
 */
package com.draranix.volvo.Api;

import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.Estimate;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Driving distance and time between two points. Params: origins "lat,lng", destinations
 * "lat,lng". A 200 reply sends type 78 with the estimate of the first leg of the first route,
 * or a null estimate when the reply holds no route.
 */
public class FetchEstimate extends VVApi<Object, Void, VVApi.MyResponse> {

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            // params needs two Strings; fewer throws ArrayIndexOutOfBoundsException and a
            // non-String throws ClassCastException, and the catch below handles neither.
            String origins = (String) params[0];
            String destinations = (String) params[1];
            // A new client is built on each call; its hostname verifier passes every check on to
            // OkHttp's own OkHostnameVerifier.
            final OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                        }
                    })
                    .build();
            // addPathSegments splits on "/", so the path becomes api/charger/estimate.
            HttpUrl.Builder builder = HttpUrl.parse("https://carservice.example/api").newBuilder()
                    .addPathSegments("charger/estimate");
            // addQueryParameter percent-encodes each value where needed, so the "lat,lng" texts
            // can be passed as they are.
            builder.addQueryParameter("origins", origins);
            builder.addQueryParameter("destinations", destinations);
            L.d(builder.build().url().toString());
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(builder.build().url())
                    .build();

            // execute blocks until the reply arrives, which is why this runs in doInBackground;
            // connection failures surface as IOException.
            okhttp3.Response response = client.newCall(request).execute();
            int statusCode = response.code();
            // string() reads the whole body into memory and closes it.
            String body = response.body().string();
            L.d(String.valueOf(statusCode));
            L.d(body);
            return new MyResponse(statusCode, body);
        } catch (IOException e) {
            e.printStackTrace();
            // Status -1 never equals 200, so onPostExecute skips the broadcast.
            return new MyResponse(-1, "");
        }
    }

    @Override
    protected void onPostExecute(VVApi.MyResponse response) {
        super.onPostExecute(response);
        if (response.statusCode == 200) {
            BroadCastData broadCastData = new BroadCastData();
            broadCastData.messageType = VVReceiver.TYPE_FETCH_ESTIMATE;
            // parse may return null, and the broadcast is still sent with a null estimate.
            broadCastData.estimate = parse(response.body);
            T.sendBroadcast(broadCastData);
        }
    }

    /**
     * Reads routes[0].legs[0].distance.value (metres) and .duration.value (seconds).
     */
    private Estimate parse(String json) {
        if (!T.isNullOrEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optJSONArray gives null when the key is missing or not an array, so a reply
                // without routes returns null here instead of throwing.
                JSONArray routes = jsonObject.optJSONArray(ROUTES);
                if (routes == null || routes.length() == 0) {
                    return null;
                }
                // getJSONObject throws JSONException when the first route is not an object; the
                // catch below then leads to null.
                JSONArray legs = routes.getJSONObject(0).optJSONArray(LEGS);
                if (legs == null || legs.length() == 0) {
                    return null;
                }
                JSONObject leg = legs.getJSONObject(0);
                Estimate estimate = new Estimate();
                JSONObject distance = leg.optJSONObject(DISTANCE);
                if (distance != null) {
                    // optInt gives 0 when value is missing or not numeric, and it truncates
                    // decimals, e.g. 1234.7 becomes 1234.
                    estimate.distance = distance.optInt(VALUE);
                }
                JSONObject duration = leg.optJSONObject(DURATION);
                if (duration != null) {
                    estimate.duration = duration.optInt(VALUE);
                }
                return estimate;
            } catch (JSONException e) {
                // Malformed JSON is logged and falls through to return null.
                L.e(e);
            }
        }
        return null;
    }
}
