/*
 * Posts a phone number under the key phone to sms/sendSMS. doInBackground returns the status and
 * body, or -1 and an empty body after an IOException. onPostExecute does nothing beyond calling
 * the superclass, so no BroadCastData is sent for any status.
 */
package com.draranix.volvo.Api.Member;

import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Global.L;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSMS extends VVApi<Object, Void, VVApi.MyResponse> {
    /**
     * JSON with UTF-8, declared in this class and used for the request body below.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            OkHttpClient client = builder.build();

            JSONObject object = new JSONObject();
            try {
                // params[0] must be the phone number as a String. A missing or non-String entry
                // throws past the IOException handler.
                object.put("phone", (String)params[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(JSON, object.toString());

            Request request = new Request.Builder()
                .url("https://api.golf-app.example/api/sms/sendSMS")
                .post(body)
                .build();

            Response response = client.newCall(request).execute();
            int code = response.code();
            String responseBody = response.body().string();

            L.d(String.valueOf(code));
            L.d(responseBody);
            return new MyResponse(code, responseBody);
        } catch (IOException e) {
            e.printStackTrace();
            return new MyResponse(-1, "");
        }
    }

    @Override
    protected void onPostExecute(MyResponse response) {
        // The status is not checked, so callers learn nothing from this task about success or
        // failure.
        super.onPostExecute(response);
    }
}
