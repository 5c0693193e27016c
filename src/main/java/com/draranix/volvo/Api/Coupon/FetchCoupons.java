/*
 * Downloads the coupon list from member/coupons, optionally filtered by a date query parameter,
 * stores the summaries locally and notifies listeners. The CouponsPage passed to the constructor
 * is kept so onPostExecute can record the load time through it. doInBackground takes an optional
 * DateTime, builds the URL and performs the GET. On status 200, onPostExecute parses the array,
 * writes the coupons in one transaction, saves LAST_LOAD_COUPON_TIME and broadcasts
 * TYPE_FETCH_COUPONS with the list attached.
 */
package com.draranix.volvo.Api.Coupon;

import com.draranix.volvo.Activity.Promotion.CouponsPage;
import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.DaoApplication;
import com.draranix.volvo.Entity.Coupon;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchCoupons extends VVApi<Object, Void, VVApi.MyResponse> {
    /**
     * Formats the optional date filter to minute precision; seconds are dropped, so two calls
     * within the same minute send the same value.
     */
    public static final DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");

    private CouponsPage couponsPage = null;

    public FetchCoupons(CouponsPage couponsPage) {
        this.couponsPage = couponsPage;
    }

    @Override
    protected MyResponse doInBackground(Object... objects) {
        try {
            DateTime dt = null;
            // The date filter is optional: with no arguments, or a null first argument, the
            // request carries no query string.
            if (objects.length > 0) {
                dt = (DateTime) objects[0];
            }
            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            Me me = D.getMe();

            // addPathSegments splits on the slash, so the path becomes /api/member/coupons.
            // addQueryParameter percent-encodes the space in the formatted date.
            HttpUrl.Builder urlBuilder = HttpUrl.parse("https://service.example/api").newBuilder()
                    .addPathSegments("member/coupons");

            if (dt != null) {
                urlBuilder.addQueryParameter("date", dtf.print(dt));
            }
            URL fullURL = urlBuilder.build().url();
            L.d(fullURL.toString());
            Request request = new Request.Builder()
                    .url(fullURL)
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
            // parse fills only id and frontEndText, and the whole list is written in one
            // insertOrReplaceInTx transaction. The load time is saved only after that write, so a
            // failed fetch leaves the previous LAST_LOAD_COUPON_TIME in place.
            ArrayList<Coupon> coupons = parse(result.body);
            ((DaoApplication) D.c.getApplication()).getDaoSession().getCouponDao().insertOrReplaceInTx(coupons);
            couponsPage.saveStringData("LAST_LOAD_COUPON_TIME", couponsPage.dateTime2String(new DateTime()));
            final BroadCastData bcd = new BroadCastData();
            bcd.messageType = VVReceiver.TYPE_FETCH_COUPONS;
            // Unlike the car fetches, the parsed list travels with the broadcast as well as going
            // to the database.
            bcd.coupons = coupons;
            T.sendBroadcast(bcd);
        }
    }

    /**
     * optInt returns 0 for a missing id, so such a coupon gets id 0. A JSONException mid-array is
     * logged, and the coupons parsed before it are kept.
     */
    private ArrayList<Coupon> parse(String originalJSON) {
        ArrayList<Coupon> result = new ArrayList<>();

        if (!T.isNullOrEmpty(originalJSON)) {
            try {
                JSONArray ja = new JSONArray(originalJSON);
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    Coupon coupon = new Coupon();
                    coupon.id = (long) jo.optInt("id");
                    coupon.frontEndText = jo.optString("frontEndText");
                    result.add(coupon);
                }
            } catch (JSONException ex) {
                L.e(ex);
            }
        }

        return result;
    }
}
