/*
 * Queries high-speed rail train times between two stations at a given date and time and broadcasts
 * them as ThsrStationTime objects. doInBackground builds the thsr URL from its start, end and
 * DateTime arguments and returns the status and body as a MyResponse, or -1 after an IOException.
 * onPostExecute parses and broadcasts only on status 200, under
 * VVReceiver.TYPE_FETCH_THSR_STATION_TIME, and always calls closeLoading on the constructor's
 * activity afterwards.
 */
package com.draranix.volvo.Api;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.ThsrStationTime;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;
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

public class FetchThsrStationTime extends VVApi<Object, Void, VVApi.MyResponse> {
    /**
     * Joda formatters are immutable, so these shared static instances can be reused by every task;
     * together they split one DateTime into a date value and a 24-hour time value.
     */
    public static final DateTimeFormatter date_dtf = DateTimeFormat.forPattern("yyyy-MM-dd");
    public static final DateTimeFormatter time_dtf = DateTimeFormat.forPattern("HH:mm");
    /**
     * Activity whose loading state is closed after every response; it must not be null.
     */
    private BaseActivity activity = null;

    public FetchThsrStationTime(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {


            OkHttpClient client = new OkHttpClient.Builder().build();

            // params must hold at least three entries: [0] start and [1] end as Strings and [2] a
            // DateTime. The same DateTime is printed twice, so a departure at 9:05 in the evening
            // sends time=21:05 next to its date in yyyy-MM-dd form.
            HttpUrl.Builder urlBuilder = HttpUrl.parse("https://backend.example/api").newBuilder()
                    .addPathSegments("thsr")
                    .addQueryParameter("start", (String) params[0])
                    .addQueryParameter("end", (String) params[1])
                    .addQueryParameter("date", date_dtf.print((DateTime) params[2]))
                    .addQueryParameter("time", time_dtf.print((DateTime) params[2]));

            HttpUrl url = urlBuilder.build();
            Request request = new Request.Builder().url(url.url()).build();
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
    protected void onPostExecute(MyResponse result) {
        super.onPostExecute(result);
        if (result.statusCode == 200) {

            ArrayList<ThsrStationTime> thsrStationTimes = parse(result.body);

            BroadCastData broadCastData = new BroadCastData();
            broadCastData.thsrStationTimes = thsrStationTimes;
            broadCastData.messageType = VVReceiver.TYPE_FETCH_THSR_STATION_TIME;
            T.sendBroadcast(broadCastData);

        }

        // Runs for every status, so the loading state ends even when nothing was broadcast.
        activity.closeLoading(null);
    }

    private ArrayList<ThsrStationTime> parse(String jsonStr) {
        ArrayList<ThsrStationTime> list = new ArrayList<>();
        // Every field is kept as the string received; a missing key becomes an empty string. A
        // JSONException keeps only the entries read before it.
        if (!T.isNullOrEmpty(jsonStr)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ThsrStationTime thsrStationTime = new ThsrStationTime();
                    thsrStationTime.trainNO = jsonObject.optString("trainNO");
                    thsrStationTime.time = jsonObject.optString("time");
                    thsrStationTime.timeInterval = jsonObject.optString("timeInterval");
                    thsrStationTime.price = jsonObject.optString("price");
                    list.add(thsrStationTime);
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }

        return list;
    }
}
