/*
 * Fetches the themes of one category from the vzTaiwan themes endpoint and broadcasts them as
 * Subject objects under the fetch-subjects message type. The integer passed as the first parameter
 * is mapped to a category word, which becomes the type query parameter. The blocking request
 * returns the status and raw body, and onPostExecute parses and broadcasts only when the status is
 * 200. Request failures surface as status -1 and produce no broadcast.
 */
package com.draranix.volvo.Api.VzTaiwan;

import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.VzTaiwan.Subject;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchSubjects extends VVApi<Object, Void, VVApi.MyResponse> {

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            // Unboxes an Integer, so a null or non-Integer first parameter throws an unchecked
            // exception that is not caught here.
            int type = (int)params[0];
            // Any type other than 0, 1 or 2 is treated as food
            String value = "food";
            // For example, 1 yields the request .../api/vzTaiwan/themes?type=accommodation.
            switch (type) {
                case 0:
                    value = "attraction";
                    break;
                case 1:
                    value = "accommodation";
                    break;
                case 2:
                    value = "shop";
                    break;
            }

            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            HttpUrl.Builder urlBuilder = HttpUrl.parse("https://service.example/api").newBuilder();
            urlBuilder.addPathSegments("vzTaiwan/themes");
            urlBuilder.addQueryParameter("type", value);

            URL url = urlBuilder.build().url();
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = client.newCall(request).execute();
            int statusCode = response.code();
            String data = response.body().string();
            L.d(String.valueOf(statusCode));
            L.d(data);
            return new MyResponse(statusCode, data);
        } catch (IOException e) {
            e.printStackTrace();
            // -1 never matches 200, so onPostExecute ignores this result.
            return new MyResponse(-1, "");
        }
    }

    @Override
    protected void onPostExecute(MyResponse response) {
        super.onPostExecute(response);
        if (response.statusCode == 200) {
            ArrayList<Subject> subjects = parse(response.body);
            BroadCastData item = new BroadCastData();
            item.messageType = VVReceiver.TYPE_FETCH_SUBJECTS;
            item.subjects = subjects;
            T.sendBroadcast(item);
        }
    }

    private ArrayList<Subject> parse(String data) {
        ArrayList<Subject> list = new ArrayList<Subject>();
        if (!T.isNullOrEmpty(data)) {
            try {

                // A body that is not a JSON array gives an empty list. An element that is not an
                // object ends parsing, and the subjects already added are kept.
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    Subject subject = new Subject();
                    subject.id = obj.optString("id");
                    // optString returns an empty string for a missing id or name rather than
                    // failing.
                    subject.name = obj.optString("name");
                    list.add(subject);
                }

            } catch (JSONException e) {
                L.e(e);
            }

        }
        return list;
    }
}
