/*
 * Fetches the free times of one dealer on one chosen day and broadcasts them. doInBackground takes
 * the dealer id and a DateTime and builds the enterTime URL with that day as a date query
 * parameter. It sends a GET with the accessToken from D.getMe() and returns code and body, or -1
 * and an empty body on IOException. On 200, onPostExecute turns each time into a DateTime and
 * sends the list under TYPE_FETCH_AVAILABLE_TIMES. Other codes send nothing.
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
import java.net.URL;
import java.util.ArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchAvailableTimes extends VVApi<Object, Void, VVApi.MyResponse> {

    private static final DateTimeFormatter DATE_FMT = DateTimeFormat.forPattern("yyyy/MM/dd");
    /**
     * Times are read in 24-hour form, while AddAppointment prints them in 12-hour form. A 14:30
     * read here therefore goes out there as 02:30 with the PM marker.
     */
    private static final DateTimeFormatter TIME_FMT = DateTimeFormat.forPattern("HH:mm");

    private String dealerId = null;
    /**
     * Only read inside doInBackground. The times parsed later carry none of this day.
     */
    private DateTime selectedDate = null;

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            dealerId = (String) params[0];
            selectedDate = (DateTime) params[1];

            OkHttpClient client = new OkHttpClient.Builder().build();

            Me me = D.getMe();
            // addPathSegments appends these slash-separated pieces after the base path, giving
            // /api/dealers/<id>/enterTime.
            String link = String.format("dealers/%s/enterTime", dealerId);
            L.d(link);

            HttpUrl.Builder builder = HttpUrl.parse("https://dealer-api.example/api").newBuilder();
            builder.addPathSegments(link);
            // The day is formatted with DATE_FMT, the same year/month/day form that
            // FetchAvailableDays parses. HttpUrl encodes the value for the query.
            builder.addQueryParameter("date", DATE_FMT.print(selectedDate));
            URL url = builder.build().url();

            Request request = new Request.Builder()
                    .url(url)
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
                data.messageType = VVReceiver.TYPE_FETCH_AVAILABLE_TIMES;
                data.availableDateTimes = availableDateTimes;
                T.sendBroadcast(data);
                break;

            default:
                break;
        }
    }

    private ArrayList<DateTime> parse(String raw) {
        ArrayList<DateTime> dateTimes = new ArrayList<>();

        if (T.isNullOrEmpty(raw)) return dateTimes;

        try {
            JSONArray results = new JSONArray(raw);
            for (int i = 0; i < results.length(); i++) {
                JSONObject item = results.getJSONObject(i);
                String time = item.optString("time");
                if (T.isNullOrEmpty(time)) continue;

                // Only hour and minute are parsed, so each DateTime keeps Joda's default date
                // fields, not the requested day. A caller that needs a full moment must join it
                // with the day it asked for.
                DateTime dateTime = TIME_FMT.parseDateTime(time);
                dateTimes.add(dateTime);
            }
        } catch (JSONException e) {
            L.e(e);
        }

        return dateTimes;
    }
}
