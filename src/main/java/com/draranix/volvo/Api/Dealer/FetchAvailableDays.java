/*
 * Fetches the days on which a dealer takes bookings and broadcasts them as DateTime values.
 * doInBackground sends a GET to the dealer's enterDate path with the accessToken from D.getMe().
 * No method is set on the builder, so OkHttp's GET default applies. It returns code and body, or
 * -1 and an empty body on IOException. On 200, onPostExecute parses the body and attaches the list
 * to a TYPE_FETCH_AVAILABLE_DAYS broadcast, and any other code sends nothing.
 */
package com.draranix.volvo.Api.Dealer;

import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchAvailableDays extends VVApi<Object, Void, VVApi.MyResponse> {

    /**
     * Reads the date field as four-digit year, month and day joined by slashes. With no time in
     * the pattern, each DateTime lands at the start of that day in the default zone.
     */
    private static final DateTimeFormatter DATE_FMT = DateTimeFormat.forPattern("yyyy/MM/dd");
    private String dealerId = null;

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            dealerId = (String) params[0];

            OkHttpClient client = new OkHttpClient.Builder().build();

            Me me = D.getMe();
            String link = String.format("/dealers/%s/enterDate", dealerId);
            L.d(link);

            Request request = new Request.Builder()
                    .url("https://dealer-api.example/api" + link)
                    .addHeader("Authorization", me != null ? me.accessToken : "")
                    .build();

            Response response = client.newCall(request).execute();
            int statusCode = response.code();
            String responseBody = response.body().string();
            L.d(String.valueOf(statusCode));
            L.d(responseBody);

            return new MyResponse(statusCode, responseBody);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new MyResponse(-1, "");
    }

    @Override
    protected void onPostExecute(MyResponse response) {
        super.onPostExecute(response);

        switch (response.statusCode) {
            case 200:
                ArrayList<DateTime> availableDateTimes = parse(response.body);

                BroadCastData data = new BroadCastData();
                data.messageType = VVReceiver.TYPE_FETCH_AVAILABLE_DAYS;
                data.availableDateTimes = availableDateTimes;
                T.sendBroadcast(data);
                break;

            default:
                break;
        }
    }

    private ArrayList<DateTime> parse(String raw) {
        ArrayList<DateTime> dateTimes = new ArrayList<>();

        // A null or empty body yields an empty list, and the 200 broadcast still goes out carrying
        // no days.
        if (T.isNullOrEmpty(raw)) return dateTimes;

        // The body must be a JSON array of objects, and entries without a date are skipped. If
        // parsing stops on a JSON error, the days read before it are still returned.
        try {
            JSONArray results = new JSONArray(raw);
            for (int i = 0; i < results.length(); i++) {
                JSONObject item = results.getJSONObject(i);
                String date = item.optString("date");
                if (T.isNullOrEmpty(date)) continue;

                DateTime dateTime = DATE_FMT.parseDateTime(date);
                dateTimes.add(dateTime);
            }
        } catch (JSONException e) {
            L.e(e);
        }

        return dateTimes;
    }
}
