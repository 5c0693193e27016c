/*
 * Queries railway train times between two stations at a given date and time, optionally filtered
 * by train type, and broadcasts them as TraStationTime objects. doInBackground builds the railway
 * URL from its arguments and returns the status and body as a MyResponse, or -1 after an
 * IOException. onPostExecute parses and broadcasts only on status 200, under
 * VVReceiver.TYPE_FETCH_TRA_STATION_TIME, and always calls closeLoading on the constructor's
 * activity afterwards.
 */
package com.draranix.volvo.Api;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.TraStationTime;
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

public class FetchTraStationTime extends VVApi<Object, Void, VVApi.MyResponse> {
    /**
     * Joda formatters are immutable and shared across tasks; they split one DateTime into a
     * yyyy-MM-dd date value and a 24-hour HH:mm time value.
     */
    public static final DateTimeFormatter date_dtf = DateTimeFormat.forPattern("yyyy-MM-dd");
    public static final DateTimeFormatter time_dtf = DateTimeFormat.forPattern("HH:mm");
    /**
     * Activity whose loading state is closed after every response; it must not be null.
     */
    private BaseActivity activity = null;

    public FetchTraStationTime(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {


            OkHttpClient client = new OkHttpClient.Builder().build();

            // params must hold four entries: [0] start and [1] end as Strings, [2] a DateTime
            // printed as both date and time (9:05 in the evening gives time=21:05), and [3] an
            // Integer train type.
            HttpUrl.Builder urlBuilder = HttpUrl.parse("https://backend.example/api").newBuilder()
                    .addPathSegments("railway")
                    .addQueryParameter("start", (String) params[0])
                    .addQueryParameter("end", (String) params[1])
                    .addQueryParameter("date", date_dtf.print((DateTime) params[2]))
                    .addQueryParameter("time", time_dtf.print((DateTime) params[2]));

            // -1 means no train type filter and leaves out the trainType parameter; any other
            // value, such as 2, adds trainType=2.
            int train_index = (int) params[3];
            if (train_index != -1)
                urlBuilder.addQueryParameter("trainType", String.valueOf((int) params[3]));

            // Logs the URL from the builder before it is built, so it includes the optional
            // trainType parameter.
            L.d(urlBuilder.toString());
            Request request = new Request.Builder().url(urlBuilder.build().url()).build();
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

            ArrayList<TraStationTime> traStationTimes = parse(result.body);

            BroadCastData broadCastData = new BroadCastData();
            broadCastData.traStationTimes = traStationTimes;
            broadCastData.messageType = VVReceiver.TYPE_FETCH_TRA_STATION_TIME;
            T.sendBroadcast(broadCastData);

        }

        // Runs for every status, so the loading state ends even when nothing is broadcast.
        activity.closeLoading(null);
    }

    private ArrayList<TraStationTime> parse(String jsonStr) {
        ArrayList<TraStationTime> list = new ArrayList<>();
        // The list stays empty when T.isNullOrEmpty holds for the body, and a JSONException keeps
        // only the entries read before it.
        if (!T.isNullOrEmpty(jsonStr)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    TraStationTime traStationTime = new TraStationTime();
                    traStationTime.trainNO = jsonObject.optString("trainNO");
                    // trainType is read back as a string, although the request sends it as an
                    // integer; a missing key becomes an empty string.
                    traStationTime.trainType = jsonObject.optString("trainType");
                    traStationTime.time = jsonObject.optString("time");
                    traStationTime.price = jsonObject.optString("price");
                    list.add(traStationTime);
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }

        return list;
    }
}
