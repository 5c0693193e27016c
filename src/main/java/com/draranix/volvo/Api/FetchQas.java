/*
 * Fetches the questionnaire list for one action type from the backend and turns it into Qa objects
 * for a broadcast. doInBackground builds the questionnaires URL with an actionType query
 * parameter, runs the call synchronously and wraps the status code and body in a MyResponse.
 * onPostExecute parses the body only on status 200 and hands the list to T.sendBroadcast under
 * VVReceiver.TYPE_FETCH_QAS. Any other status, including the -1 used for failures, produces no
 * broadcast.
 */
package com.draranix.volvo.Api;

import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.Qa;
import com.draranix.volvo.Global.C;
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

public class FetchQas extends VVApi<Object, Void, VVApi.MyResponse> {
    @Override
    protected MyResponse doInBackground(Object... params) {
        try {

            // With no arguments there is no action type, so no request is made and -1 is returned,
            // which onPostExecute ignores.
            if (params.length < 1)
                return new MyResponse(-1, "");

            // params[0] must be a String; a ClassCastException here is caught by the generic catch
            // below and also yields -1.
            String actionType = (String) params[0];

            OkHttpClient client = new OkHttpClient.Builder().build();

            HttpUrl.Builder urlBuilder = HttpUrl.parse("https://backend.example/api").newBuilder().addPathSegments("questionnaires");
            // addQueryParameter encodes the value, so an action type containing spaces or symbols
            // still forms a valid URL.
            urlBuilder.addQueryParameter("actionType", actionType);
            URL url = urlBuilder.build().url();
            L.d(url.toString());

            Request request = new Request.Builder().url(url).build();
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
    protected void onPostExecute(MyResponse result) {
        super.onPostExecute(result);
        if (result.statusCode == 200) {

            ArrayList<Qa> qas;

            qas = parse(result.body);

            BroadCastData broadCastData = new BroadCastData();
            broadCastData.messageType = VVReceiver.TYPE_FETCH_QAS;
            broadCastData.qas = qas;
            T.sendBroadcast(broadCastData);
        }
    }

    private ArrayList<Qa> parse(String jsonStr) {
        ArrayList<Qa> list = new ArrayList<>();
        // When T.isNullOrEmpty holds for the body, the list is returned empty, so the broadcast
        // never carries null.
        if (!T.isNullOrEmpty(jsonStr)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Qa qa = new Qa();
                    // optInt gives 0 and optString gives an empty string for a missing key, so
                    // absent fields do not stop the parse.
                    qa.id = jsonObject.optInt("id");
                    String categoryStr = jsonObject.optString("category");
                    // A category name that valueOf rejects is logged and leaves qa.category at its
                    // default, but the item is still added to the list.
                    try{
                        qa.category = C.Category.valueOf(categoryStr);
                    }catch (IllegalArgumentException e){
                        L.e(e);
                    }
                    qa.question = jsonObject.optString("question");
                    list.add(qa);
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }

        return list;
    }
}
