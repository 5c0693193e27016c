/*
 * Deletes one car on the server with an HTTP DELETE to /cars/{VIN}, sending the accessToken of the
 * Me from D.getMe() as the Authorization header. doInBackground makes the call and wraps the
 * status code and body in a MyResponse. onPostExecute passes a TYPE_DELETE_CAR BroadCastData to
 * T.sendBroadcast, but only when the status is 204; no local rows are touched here.
 */
package com.draranix.volvo.Api.Car;

import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DeleteCar extends VVApi<Object, Void, VVApi.MyResponse> {
    private String VIN = null;

    @Override
    protected MyResponse doInBackground(Object... objects) {
        try {
            // Callers must pass the VIN String as the first argument.
            VIN = (String) objects[0];
            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            Me me = D.getMe();

            L.d(String.format("/cars/%s", VIN));
            // When D.getMe() returns null, the header is still added, with an empty value.
            Request request = new Request.Builder()
                    .url("https://service.example/api" + String.format("/cars/%s", VIN))
                    .addHeader("Authorization", (me != null ? me.accessToken : ""))
                    .delete()
                    .build();
            Response response = client.newCall(request).execute();

            int responseCode = response.code();
            String responseText = response.body().string();
            L.d(String.valueOf(responseCode));
            L.d(responseText);

            return new MyResponse(responseCode, responseText);
        } catch (IOException e) {
            e.printStackTrace();
            // A network failure becomes status -1 with an empty body. That matches no success code
            // in onPostExecute, so nothing is broadcast.
            return new MyResponse(-1, "");
        }
    }

    @Override
    protected void onPostExecute(MyResponse result) {
        super.onPostExecute(result);
        // Only 204 counts as success here; a 200 or any error status is ignored without a
        // broadcast.
        if (result.statusCode == 204) {
            final BroadCastData bcd = new BroadCastData();
            bcd.messageType = VVReceiver.TYPE_DELETE_CAR;
            T.sendBroadcast(bcd);
        }
    }
}
