/*
 * Downloads the list of insurance entries, keeps each entry's name and phone, and broadcasts the
 * list with TYPE_FETCH_INSURANCES. doInBackground makes the blocking call without an Authorization
 * header. onPostExecute parses and broadcasts only when the status is 200.
 */
package com.draranix.volvo.Api;

import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.Insurance;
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

public class FetchInsurances extends VVApi<Object, Void, VVApi.MyResponse> {
    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            // The verifier delegates to OkHttp's default hostname check. A fresh client is created
            // for each request.
            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                        }
                    }).build();
            Request request = new Request.Builder().url("https://carservice.example/api/insurances").build();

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
    protected void onPostExecute(MyResponse response) {
        super.onPostExecute(response);

        // A status of -1, or any other non-200 status, skips parsing, so listeners receive nothing
        // on failure.
        if (response.statusCode == 200) {
            ArrayList<Insurance> insurances = parse(response.body);

            BroadCastData broadCastData = new BroadCastData();
            broadCastData.insurances = insurances;
            broadCastData.messageType = VVReceiver.TYPE_FETCH_INSURANCES;

            T.sendBroadcast(broadCastData);
        }
    }

    /**
     * 解析 Insurance.
     */
    private ArrayList<Insurance> parse(String body) {
        // A null or empty body returns this list still empty.
        ArrayList<Insurance> data = new ArrayList<>();

        if (!T.isNullOrEmpty(body)) {
            JSONArray content;
            try {
                content = new JSONArray(body);

                for (int i = 0; i < content.length(); i++) {
                    JSONObject jsonObject = content.getJSONObject(i);

                    Insurance insurance = new Insurance();

                    // Absent keys give empty strings, so an entry is added even without a name or
                    // phone.
                    insurance.name = jsonObject.optString("name");
                    insurance.phone = jsonObject.optString("phone");

                    data.add(insurance);
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }


        return data;
    }
}
