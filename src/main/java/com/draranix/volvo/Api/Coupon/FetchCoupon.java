/*
 * Loads the full details of one coupon from /member/coupons/{id} and hands the parsed Coupon to
 * listeners in a TYPE_FETCH_COUPON BroadCastData instead of storing it. doInBackground saves the
 * id in couponId and performs the GET, and onPostExecute parses the body only on status 200. parse
 * copies couponId into the result, so it depends on doInBackground having set it.
 */
package com.draranix.volvo.Api.Coupon;

import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.Coupon;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchCoupon extends VVApi<Object, Void, VVApi.MyResponse> {
    /**
     * Deadlines are expected as a four-digit year, a two-digit month and a two-digit day separated
     * by slashes. This differs from the dash-and-time pattern FetchCoupons uses for its query.
     */
    private static final DateTimeFormatter DATE_FMT = DateTimeFormat.forPattern("yyyy/MM/dd");

    private Long couponId = null;

    @Override
    protected MyResponse doInBackground(Object... objects) {
        try {
            // The first argument must be a non-null Long, since couponId.toString() is called on
            // it to build both the log text and the URL.
            couponId = (Long) objects[0];
            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            L.d(String.format("/member/coupons/%s", couponId.toString()));
            Me me = D.getMe();
            Request request = new Request.Builder()
                    .url("https://service.example/api" + String.format("/member/coupons/%s", couponId.toString()))
                    .addHeader("Authorization", (me != null ? me.accessToken : ""))
                    .build();
            okhttp3.Response response = client.newCall(request).execute();

            int responseCode = response.code();
            String responseText = response.body().string();
            L.d(String.valueOf(responseCode));
            L.d(responseText);

            return new MyResponse(responseCode, responseText);
        } catch (IOException e) {
            e.printStackTrace();
            return new MyResponse(-1, "");
        }
    }

    @Override
    protected void onPostExecute(MyResponse result) {
        super.onPostExecute(result);
        if (result.statusCode == 200) {
            // On any other status nothing is broadcast, so listeners receive nothing for a failed
            // fetch.
            Coupon coupon = parse(result.body);
            final BroadCastData bcd = new BroadCastData();
            bcd.messageType = VVReceiver.TYPE_FETCH_COUPON;
            bcd.coupon = coupon;
            T.sendBroadcast(bcd);
        }
    }

    /**
     * Fields absent from the JSON become empty strings through optString. An empty body or a
     * JSONException leaves the Coupon without an id, because coupon.id is assigned only after the
     * JSONObject is built.
     */
    private Coupon parse(String originalJSON) {
        Coupon coupon = new Coupon();

        if (!T.isNullOrEmpty(originalJSON)) {
            try {
                JSONObject jo = new JSONObject(originalJSON);
                coupon.id = couponId;
                coupon.image = jo.optString("image");
                coupon.gift = jo.optString("gift");
                coupon.snType = jo.optString("snType");
                coupon.couponCode = jo.optString("couponCode");

                String tmpDate = jo.optString("deadLine");
                // An empty deadLine is replaced with the current time, so deadLine is set whenever
                // parsing gets past building the JSON object.
                if (!T.isNullOrEmpty(tmpDate)) {
                    coupon.deadLine = DATE_FMT.parseDateTime(tmpDate);
                } else {
                    coupon.deadLine = new DateTime();
                }

                coupon.howToUse = jo.optString("howToUse");
                coupon.notice = jo.optString("notice");
                coupon.link = jo.optString("link");
            } catch (JSONException ex) {
                L.e(ex);
            }
        }

        return coupon;
    }
}
