/*
 * Loads the airport list without an Authorization header and, when the server answers 200,
 * broadcasts it as Airport objects under TYPE_FETCH_AIRPORTS. doInBackground makes the blocking
 * GET and returns status and body; onPostExecute parses the body and sends the broadcast. A failed
 * or non-200 call sends nothing.
 */
package com.draranix.volvo.Api;

import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.Airport;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchAirports extends VVApi<Object, Void, VVApi.MyResponse> {
    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            final OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                        }
                    })
                    .build();
            // The URL is a fixed string, so no path segment or query parameter changes between
            // calls.
            Request request = new Request.Builder()
                    .url("https://carservice.example/api/airport")
                    .build();
            Response response = client.newCall(request).execute();
            int statusCode = response.code();
            String body = response.body().string();
            L.d(String.valueOf(statusCode));
            L.d(body);
            return new MyResponse(statusCode, body);
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException is mapped to status -1 here; other exceptions are not caught in
            // this method.
            return new MyResponse(-1, "");
        }
    }

    @Override
    protected void onPostExecute(VVApi.MyResponse response) {
        super.onPostExecute(response);
        if (response.statusCode == 200) {
            ArrayList<Airport> airport = parse(response.body);
            BroadCastData broadCastData = new BroadCastData();
            broadCastData.airports = airport;
            broadCastData.messageType = VVReceiver.TYPE_FETCH_AIRPORTS;
            T.sendBroadcast(broadCastData);
        }
    }

    /**
     * Turns a JSON array into airports, keeping the IATA code, name and button icon of each entry.
     * A null or empty body gives an empty list, and a malformed element ends parsing with the
     * entries read before it.
     */
    private ArrayList<Airport> parse(String json) {
        ArrayList<Airport> result = new ArrayList<>();
        if (!T.isNullOrEmpty(json)) {
            try {
                JSONArray airports = new JSONArray(json);
                for (int i = 0; i < airports.length(); i++) {
                    JSONObject aP = airports.getJSONObject(i);
                    Airport airport = new Airport();
                    airport.airportIATA = aP.optString("airportIATA");
                    airport.airportName = aP.optString("airportName");
                    airport.btnIcon = aP.optString("btnIcon");
                    result.add(airport);
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }
        return result;
    }
}
