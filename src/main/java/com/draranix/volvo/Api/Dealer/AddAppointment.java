/*
 * Books an appointment for a car by POSTing a JSON body to that car's appointment path, then maps
 * the reply's status code to one of three broadcast message types. doInBackground reads eight
 * positional params and builds the payload. It sends the payload with the accessToken of the Me
 * from D.getMe(), or an empty Authorization value when that is null. It returns the code and body,
 * or -1 with an empty body when the call throws IOException. onPostExecute then chooses the
 * message type from that code.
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
import okhttp3.RequestBody;
import okhttp3.Response;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAppointment extends VVApi<Object, Void, VVApi.MyResponse> {

    /**
     * Both formatters print the same DateTime from params[1]. The day goes out as four-digit year,
     * month and day joined by slashes, and the time in 12-hour form, so 14:30 prints as 02:30
     * followed by the locale's PM marker.
     */
    private static final DateTimeFormatter DATE_FMT = DateTimeFormat.forPattern("yyyy/MM/dd");
    private static final DateTimeFormatter TIME_FMT = DateTimeFormat.forPattern("hh:mm a");

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            OkHttpClient client = new OkHttpClient.Builder().build();

            JSONObject payload = new JSONObject();

            try {
                // Each slot is cast to the type shown, so callers must pass params in this order:
                // car id for the path, the DateTime, plant id, mechanic id, the item list, then
                // the isWait, remark and contactPhone strings.
                DateTime selectedDate = (DateTime) params[1];

                payload.put("date", DATE_FMT.print(selectedDate));
                payload.put("time", TIME_FMT.print(selectedDate));
                payload.put("plantId", (String) params[2]);
                payload.put("mechanicId", (String) params[3]);
                ArrayList<String> items = (ArrayList<String>) params[4];
                // Items are copied into the JSONArray in list order, and an empty list sends an
                // empty array.
                JSONArray array = new JSONArray();
                for (int i = 0; i < items.size(); i++){
                    array.put(items.get(i));
                }
                payload.put("items", array);
                payload.put("isWait", (String) params[5]);
                payload.put("remark", (String) params[6]);
                payload.put("contactPhone", (String) params[7]);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String link = String.format("/cars/%s/appointment", ((String) params[0]));
            L.d(link);
            L.d(payload.toString());

            RequestBody body = RequestBody.create(JSON, payload.toString());
            Me me = D.getMe();
            Request request = new Request.Builder()
                    .url("https://dealer-api.example/api" + link)
                    .addHeader("Authorization", me != null ? me.accessToken : "")
                    .post(body)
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

        // Any code other than 204 and 104 falls to the network-error type, including the -1
        // returned after an IOException.
        switch (response.statusCode) {
            case 204:
                BroadCastData data = new BroadCastData();
                data.messageType = VVReceiver.TYPE_ADD_APPOINTMENT;
                T.sendBroadcast(data);
                break;

            case 104:
                data = new BroadCastData();
                data.messageType = VVReceiver.TYPE_DMS_ERROR;
                T.sendBroadcast(data);
                break;

            default:
                data = new BroadCastData();
                data.messageType = VVReceiver.TYPE_NETWORK_ERROR;
                T.sendBroadcast(data);
                break;
        }
    }
}
