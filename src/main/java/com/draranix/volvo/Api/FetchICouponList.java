/*
 * Fetches the list of cash activities for the current member and broadcasts them as ICoupon
 * objects with TYPE_FETCH_ICOUPON_LIST. doInBackground sends the member's access token as the
 * Authorization header and returns the status and body in a MyResponse. onPostExecute parses the
 * body and broadcasts only on status 200. Execute arguments are ignored.
 */
package com.draranix.volvo.Api;

import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.ICoupon;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Global.D;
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

public class FetchICouponList extends VVApi<Object, Void, VVApi.MyResponse> {
    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                        }
                    }).build();

            Me me = D.getMe();

            HttpUrl httpUrl = HttpUrl.parse("https://carservice.example/api")
                    .newBuilder()
                    .addPathSegments("cashActivities")
                    .build();

            L.d(httpUrl.url().toString());

            Request request = new Request.Builder()
                    .url(httpUrl.url())
                    .addHeader("Authorization", me != null ? me.accessToken : "")
                    .build();

            Response response = client.newCall(request).execute();

            int statusCode = response.code();
            String body = response.body().string();
            L.d(String.valueOf(statusCode));
            L.d(body);
            return new MyResponse(statusCode, body);
        } catch (IOException e) {
            e.printStackTrace();
            return new MyResponse(-1, "");
        } catch (Exception e) {
            e.printStackTrace();
            return new MyResponse(-1, "");
        }
    }

    @Override
    protected void onPostExecute(MyResponse response) {
        super.onPostExecute(response);

        // Non-200 results, including -1 from the catch blocks, produce no broadcast.
        if (response.statusCode == 200) {
            ArrayList<ICoupon> coupons = parse(response.body);

            BroadCastData broadCastData = new BroadCastData();
            broadCastData.messageType = VVReceiver.TYPE_FETCH_ICOUPON_LIST;
            broadCastData.iCoupons = coupons;
            T.sendBroadcast(broadCastData);
        }
    }

    private ArrayList<ICoupon> parse(String body) {
        ArrayList<ICoupon> data = new ArrayList<>();
        if (!T.isNullOrEmpty(body)) {
            JSONArray content;
            try {
                content = new JSONArray(body);

                for (int i = 0; i < content.length(); i++) {
                    JSONObject jsonObject = content.getJSONObject(i);

                    ICoupon iCoupon = new ICoupon();

                    // Keys are read exactly as the server sends them, including the
                    // "avaliableCount" spelling. Missing keys give 0 or "".
                    iCoupon.id = jsonObject.optInt("id");
                    iCoupon.title = jsonObject.optString("title");
                    iCoupon.name = jsonObject.optString("name");
                    // Start and end dates are kept as the raw JSON strings and are not parsed.
                    iCoupon.startDate = jsonObject.optString("startDate");
                    iCoupon.endDate = jsonObject.optString("endDate");
                    iCoupon.avaliableCount = jsonObject.optInt("avaliableCount");

                    data.add(iCoupon);
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }

        return data;
    }
}
