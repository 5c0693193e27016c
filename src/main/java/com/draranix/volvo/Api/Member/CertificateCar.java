/*
 * Certifies the car owner by posting the last six VIN characters, the vehicle number, the SMS code
 * and the device's ANDROID_ID to auth/certificate. doInBackground builds and sends the request and
 * returns status and body. onPostExecute chooses between failure, success and asking for an email
 * address. On a 201 reply, the stored member rows are replaced with the parsed one and D.me is
 * reassigned from D.getMe(). Only after that does RegisterToken start and the email check run.
 */
package com.draranix.volvo.Api.Member;

import android.provider.Settings;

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
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CertificateCar extends VVApi<Object, Void, VVApi.MyResponse> {

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            OkHttpClient client = builder.build();

            JSONObject object = new JSONObject();
            String android_id = Settings.Secure.getString(D.c.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                // params must hold three Strings in this order: VIN tail, vehicle number, SMS
                // code. A missing or non-String entry throws an exception that the IOException
                // handler below does not catch.
                object.put("vinCodeLastSix", (String)params[0]);
                object.put("vehicleNumber", (String)params[1]);
                object.put("smsCode", (String)params[2]);
                // The same ANDROID_ID is sent as deviceId by RefreshToken, but under the key uid
                // here.
                object.put("uid", android_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(JSON, object.toString());

            Request.Builder requestBuilder = new Request.Builder();
            Request request = requestBuilder
                .url("https://api.golf-app.example/api/auth/certificate")
                .post(body)
                .build();

            Response response = client.newCall(request).execute();
            int code = response.code();
            String responseBody = response.body().string();

            // the response carries the access token, so only the status is logged
            L.d(String.valueOf(code));
            return new MyResponse(code, responseBody);
        } catch (IOException e) {
            e.printStackTrace();
            return new MyResponse(-1, "");
        }
    }

    @Override
    protected void onPostExecute(MyResponse response) {
        super.onPostExecute(response);
        // Only 201 counts as success. Any other status, including -1 from a network failure, sends
        // TYPE_CERTIFICATE_FAILED and leaves the stored member untouched.
        if (response.statusCode != 201) {
            BroadCastData data = new BroadCastData();
            data.messageType = VVReceiver.TYPE_CERTIFICATE_FAILED;
            T.sendBroadcast(data);
        } else {
            // All member rows are deleted before the parsed one is inserted, so the store ends up
            // holding just this member.
            Me me = parse(response.body);
            ((DaoApplication)D.c.getApplication()).getDaoSession().getMeDao().deleteAll();
            ((DaoApplication)D.c.getApplication()).getDaoSession().getMeDao().insert(me);
            D.me = D.getMe();

            // RegisterToken takes its Authorization header from D.getMe(), so it is started only
            // after the new member has been inserted.
            new RegisterToken().execute();

            // The check reads D.me as just reassigned. An empty email sends
            // TYPE_CERTIFICATE_NEED_MAIL instead of TYPE_CERTIFICATE_SUCCESS.
            if (!T.isNullOrEmpty(D.me.email)) {
                BroadCastData data = new BroadCastData();
                data.messageType = VVReceiver.TYPE_CERTIFICATE_SUCCESS;
                T.sendBroadcast(data);
            } else {
                BroadCastData data = new BroadCastData();
                data.messageType = VVReceiver.TYPE_CERTIFICATE_NEED_MAIL;
                // key carries certificatedVinCode, the same value SetEmail sends as vinCode in its
                // second parameter.
                data.key = me.certificatedVinCode;
                T.sendBroadcast(data);
            }
        }
    }

    private Me parse(String body) {
        Me me = new Me();
        // With an empty body the returned Me keeps its default fields and cars is never assigned.
        // A JSON error midway keeps whatever fields and cars were read before it.
        if (!T.isNullOrEmpty(body)) {
            try {
                JSONObject object = new JSONObject(body);
                me.id = (long) object.optInt("id");
                me.accessToken = object.optString("accessToken");
                me.email = object.optString("email");
                me.name = object.optString("name");
                me.certificatedVinCode = object.optString("certificatedVinCode");

                JSONArray array = object.optJSONArray("cars");
                me.cars = new ArrayList<Car>();
                // A missing cars array leaves cars as an empty list rather than unset, because the
                // list is created before the loop.
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject _object = array.getJSONObject(i);
                    Car car = new Car();
                    car.VIN = _object.optString("vinCode");
                    car.licensePlate = _object.optString("vehicleNumber");
                    car.image = _object.optString("image");
                    me.cars.add(car);
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }
        return me;
    }
}
