/*
 * Sets the member's email by posting email and vinCode to member/setEmail, with the access token
 * from D.getMe() as Authorization. It then sends either TYPE_SET_EMAIL_SUCCESS or
 * TYPE_SET_EMAIL_FAILED. doInBackground returns status and body, or -1 and an empty body on a
 * network failure. onPostExecute reads only the status. The vinCode parameter matches the
 * certificatedVinCode that CertificateCar puts in key when it sends TYPE_CERTIFICATE_NEED_MAIL.
 */
package com.draranix.volvo.Api.Member;

import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SetEmail extends VVApi<Object, Void, VVApi.MyResponse> {
    /**
     * Media type for the JSON request body built below.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            OkHttpClient client = builder.build();

            JSONObject object = new JSONObject();
            try {
                // params[0] is the email and params[1] the VIN code, both Strings. A missing or
                // non-String entry throws past the IOException handler.
                object.put("email", (String)params[0]);
                object.put("vinCode", (String)params[1]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(JSON, object.toString());

            Me me = D.getMe();
            Request request = new Request.Builder()
                .url("https://api.golf-app.example/api/member/setEmail")
                .addHeader("Authorization", (me!=null)?me.accessToken:"")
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
        super.onPostExecute(response);
        // Only 204 counts as success. A 200 or 201 from the server, or -1 from a network failure,
        // is reported as TYPE_SET_EMAIL_FAILED. The stored member is not changed either way.
        if (response.statusCode != 204) {
            BroadCastData data = new BroadCastData();
            data.messageType = VVReceiver.TYPE_SET_EMAIL_FAILED;
            T.sendBroadcast(data);
        } else {
            BroadCastData data = new BroadCastData();
            data.messageType = VVReceiver.TYPE_SET_EMAIL_SUCCESS;
            T.sendBroadcast(data);
        }
    }
}
