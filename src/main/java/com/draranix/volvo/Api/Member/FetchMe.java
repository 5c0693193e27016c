/*
 * Loads the signed-in member's profile with a GET to member/me, sending the stored access token as
 * the Authorization header. onPostExecute keeps the local member store in step with the reply. On
 * 200 the parsed member replaces the stored one. On other statuses the member is either dropped or
 * kept, depending on the code. Every path reassigns D.me from D.getMe() and sends a TYPE_FETCH_ME
 * BroadCastData, so the message type alone does not tell success from failure.
 */
package com.draranix.volvo.Api.Member;

import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.DaoApplication;
import com.draranix.volvo.Entity.Member.Car;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchMe extends VVApi<Object, Void, VVApi.MyResponse> {

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            OkHttpClient client = builder.build();

            Me me = D.getMe();

            Request.Builder requestBuilder = new Request.Builder();
            Request request = requestBuilder
                .url("https://api.golf-app.example/api/member/me")
                .addHeader("Authorization", (me!=null)?me.accessToken:"")
                .build();

            Response response = client.newCall(request).execute();
            int code = response.code();
            String body = response.body().string();

            // the response carries the access token, so only the status is logged
            L.d(String.valueOf(code));
            return new MyResponse(code, body);
        } catch (IOException e) {
            e.printStackTrace();
            return new MyResponse(-1, "");
        }
    }

    @Override
    protected void onPostExecute(MyResponse response) {
        super.onPostExecute(response);

        // For example, 401 or 404 drops the stored member, while -1 or 503 keeps it. Only 200 goes
        // to the else branch.
        if (response.statusCode != 200) {
            // Only the server's refusal drops the stored member: no connection (-1) or a server error (5xx) keeps it.
            if (response.statusCode != -1 && response.statusCode < 500) {
                ((DaoApplication)D.c.getApplication()).getDaoSession().getMeDao().deleteAll();
                ((DaoApplication)D.c.getApplication()).getDaoSession().clear();
            }
            // D.me is reassigned from D.getMe() whether or not the rows were deleted above.
            D.me = D.getMe();

            BroadCastData data = new BroadCastData();
            data.messageType = VVReceiver.TYPE_FETCH_ME;
            T.sendBroadcast(data);
        } else {
            // The reply's fields overwrite the stored member. This parse reads no
            // certificatedVinCode, so that field stays at its default on the replacement.
            Me me = parse(response.body);
            ((DaoApplication)D.c.getApplication()).getDaoSession().getMeDao().deleteAll();
            ((DaoApplication)D.c.getApplication()).getDaoSession().clear();
            ((DaoApplication)D.c.getApplication()).getDaoSession().getMeDao().insert(me);
            // Reassigned after the insert, so D.me is read only once the new row is in place.
            D.me = D.getMe();

            BroadCastData data = new BroadCastData();
            data.messageType = VVReceiver.TYPE_FETCH_ME;
            T.sendBroadcast(data);
        }
    }

    private Me parse(String body) {
        Me me = new Me();
        // An empty body yields a Me with default fields. Unlike the parsers in CertificateCar and
        // RefreshToken, this one also reads phone for the member and for each car.
        if (!T.isNullOrEmpty(body)) {
            try {
                JSONObject object = new JSONObject(body);
                me.id = (long) object.optInt("id");
                me.accessToken = object.optString("accessToken");
                me.email = object.optString("email");
                me.name = object.optString("name");
                me.phone = object.optString("phone");

                JSONArray array = object.optJSONArray("cars");
                me.cars = new ArrayList<Car>();
                // The null test in the loop condition turns a missing cars array into an empty
                // list.
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject _object = array.getJSONObject(i);
                    Car car = new Car();
                    car.VIN = _object.optString("vinCode");
                    car.licensePlate = _object.optString("vehicleNumber");
                    car.image = _object.optString("image");
                    car.phone = _object.optString("phone");
                    me.cars.add(car);
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }
        return me;
    }
}
