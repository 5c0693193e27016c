/*
 * Registers the device's messaging token, taken from
 * MFirebaseMessagingService.getRefreshedToken(), by posting it as deviceToken to
 * token/registerFCMToken. When D.getMe() returns a member, doInBackground adds that member's
 * access token as Authorization. Any exception, including the one thrown for an empty token,
 * becomes status -1. onPostExecute counts only 201 as done. Otherwise it starts a new
 * RegisterToken whose retries count is one higher, until MAX_RETRIES is reached.
 */
package com.draranix.volvo.Api.Member;

import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.MFirebaseMessagingService;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterToken extends VVApi<Object, Void, VVApi.MyResponse> {

    /** A failed registration is tried again at most this many times in a row. */
    private static final int MAX_RETRIES = 3;

    /**
     * Number of attempts made before this one. It is set only on the instance created for a retry,
     * so a plain new RegisterToken() starts at 0.
     */
    private int retries = 0;

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            String token = MFirebaseMessagingService.getRefreshedToken();
            if (T.isNullOrEmpty(token)) {
                // An empty token goes to the catch below, so it counts as a failed attempt and is
                // retried like a network error.
                throw new Exception();
            }

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            OkHttpClient client = builder.build();

            JSONObject object = new JSONObject();
            try {
                object.put("deviceToken", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(JSON, object.toString());

            Me me = D.getMe();
            Request.Builder builder1 = new Request.Builder();
            builder1.url("https://api.golf-app.example/api/token/registerFCMToken");
            // Without a stored member the request goes out with no Authorization header at all.
            if (me != null) {
                builder1.addHeader("Authorization", me.accessToken);
            }

            Request request = builder1
                .post(body)
                .build();

            Response response = client.newCall(request).execute();
            int code = response.code();
            String bodys = response.body().string();

            L.d(String.valueOf(code));
            L.d(bodys);
            return new MyResponse(code, bodys);
        } catch (Exception e) {
            e.printStackTrace();
            return new MyResponse(-1, "");
        }
    }

    @Override
    protected void onPostExecute(MyResponse response) {
        super.onPostExecute(response);
        // Each retry is a fresh instance carrying the count. With MAX_RETRIES 3 the runs have
        // retries 0, 1, 2 and 3, so there are at most four attempts, and a failure at 3 is not
        // followed by another.
        if (response.statusCode != 201 && retries < MAX_RETRIES) {
            RegisterToken retry = new RegisterToken();
            retry.retries = retries + 1;
            retry.execute();
        }
    }
}
