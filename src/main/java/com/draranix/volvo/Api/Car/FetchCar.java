/*
 * Downloads one car's details from /cars/{VIN}, maps the JSON object into a Car and makes it the
 * only stored Car row for that VIN. doInBackground stores the VIN in a field, performs the GET and
 * returns the code and body. On status 200, onPostExecute parses the body, deletes the old rows,
 * clears the DAO session and inserts the new entity, then broadcasts TYPE_FETCH_CAR. parse and the
 * delete query both read the VIN field, so they rely on doInBackground having run first on the
 * same instance.
 */
package com.draranix.volvo.Api.Car;

import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.DaoApplication;
import com.draranix.volvo.Entity.Car;
import com.draranix.volvo.Entity.CarDao;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchCar extends VVApi<Object, Void, VVApi.MyResponse> {
    private String VIN = null;

    @Override
    protected MyResponse doInBackground(Object... objects) {
        try {
            VIN = (String) objects[0];
            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            Me me = D.getMe();

            L.d(String.format("/cars/%s", VIN));
            Request request = new Request.Builder()
                    .url("https://service.example/api" + String.format("/cars/%s", VIN))
                    .addHeader("Authorization", (me != null ? me.accessToken : ""))
                    .build();
            okhttp3.Response response = client.newCall(request).execute();

            int responseCode = response.code();
            String responseText = response.body().string();
            L.d(String.valueOf(responseCode));
            L.d(responseText);

            return new MyResponse(responseCode, responseText);
        } catch (IOException e) {
            e.printStackTrace();
            return new MyResponse(-1, "");
        }
    }

    @Override
    protected void onPostExecute(MyResponse result) {
        super.onPostExecute(result);
        if (result.statusCode == 200) {
            // The old rows are removed with a bulk delete that, in greenDAO, leaves already loaded
            // entities in the session cache, so clear() follows it to drop stale Car objects.
            // parse never returns null, so even an empty or malformed body yields a Car that
            // replaces what was stored.
            Car car = parse(result.body);
            ((DaoApplication) D.c.getApplication()).getDaoSession().getCarDao().queryBuilder()
                    .where(CarDao.Properties.VIN.eq(VIN))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            ((DaoApplication) D.c.getApplication()).getDaoSession().clear();
            ((DaoApplication) D.c.getApplication()).getDaoSession().getCarDao().insertOrReplace(car);

            // The broadcast carries no Car; receivers have to read it back from the database.
            final BroadCastData bcd = new BroadCastData();
            bcd.messageType = VVReceiver.TYPE_FETCH_CAR;
            T.sendBroadcast(bcd);
        }
    }

    /**
     * Maps the top-level JSON object onto a Car, with optString giving an empty string for absent
     * keys. For example, {"image":"a.png"} gives img "a.png" and empty licensePlate, type, bonus
     * and expire fields. If the text is empty or fails to parse, the Car comes back with no fields
     * set, VIN included, because VIN is assigned only after the JSONObject is built.
     */
    private Car parse(String originalJSON) {
        Car car = new Car();

        if (!T.isNullOrEmpty(originalJSON)) {
            try {
                JSONObject jo = new JSONObject(originalJSON);
                car.VIN = VIN;
                car.img = jo.optString("image");
                car.licensePlate = jo.optString("vehicleNumber");
                car.type = jo.optString("type");
                car.bonus = jo.optString("bonus");
                car.expireBonus6 = jo.optString("expireBonus6");
                car.expireBonus12 = jo.optString("expireBonus12");
            } catch (JSONException ex) {
                L.e(ex);
            }
        }

        return car;
    }
}
