/*
 * Fetches the maintenance history of one car from /cars/{VIN}/maintenanceRecords and replaces
 * every stored MaintenanceRecord for that VIN with the downloaded list. doInBackground keeps the
 * VIN in a field and returns the status and body. On status 200, onPostExecute parses the JSON
 * array, bulk-deletes the VIN's old rows, clears the session and saves the new list in one
 * transaction, then broadcasts TYPE_FETCH_CAR_RECORDS. parse and the delete query read the VIN
 * field, so they depend on doInBackground having set it first.
 */
package com.draranix.volvo.Api.Car;

import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.DaoApplication;
import com.draranix.volvo.Entity.MaintenanceRecord;
import com.draranix.volvo.Entity.MaintenanceRecordDao;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchCarRecord extends VVApi<Object, Void, VVApi.MyResponse> {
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
                    .url("https://service.example/api" + String.format("/cars/%s/maintenanceRecords", VIN))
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
            // A -1 status skips all database work in onPostExecute, so stored records survive a
            // network failure.
            return new MyResponse(-1, "");
        }
    }

    @Override
    protected void onPostExecute(MyResponse result) {
        super.onPostExecute(result);
        if (result.statusCode == 200) {
            // An empty body, an empty array or a parse failure gives an empty list, so the VIN's
            // old records are deleted and none are saved. The bulk delete does not update the
            // session cache, hence the clear() before saving.
            ArrayList<MaintenanceRecord> maintenanceRecords = parse(result.body);
            ((DaoApplication) D.c.getApplication()).getDaoSession().getMaintenanceRecordDao().queryBuilder()
                    .where(MaintenanceRecordDao.Properties.VIN.eq(VIN))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            ((DaoApplication) D.c.getApplication()).getDaoSession().clear();
            ((DaoApplication) D.c.getApplication()).getDaoSession().getMaintenanceRecordDao().saveInTx(maintenanceRecords);

            final BroadCastData bcd = new BroadCastData();
            bcd.messageType = VVReceiver.TYPE_FETCH_CAR_RECORDS;
            T.sendBroadcast(bcd);
        }
    }

    /**
     * Builds one MaintenanceRecord per array element, copying dealerId into factory and workDesc
     * into service and tagging each record with the VIN field. A JSONException part-way through is
     * logged, and the records built before it are still returned. For example, an array whose
     * third element is not an object yields two records.
     */
    private ArrayList<MaintenanceRecord> parse(String originalJSON) {
        ArrayList<MaintenanceRecord> result = new ArrayList<>();

        if (!T.isNullOrEmpty(originalJSON)) {
            try {
                JSONArray ja = new JSONArray(originalJSON);
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    MaintenanceRecord item = new MaintenanceRecord();
                    item.VIN = VIN;
                    item.factory = jo.optString("dealerId");

                    String tmpDate = jo.optString("outDate");
                    // A missing or empty outDate falls back to the current time, so leaveDate is
                    // set for every record built.
                    if (!T.isNullOrEmpty(tmpDate)) {
                        item.leaveDate = C.dtf.parseDateTime(tmpDate);
                    } else {
                        item.leaveDate = new DateTime();
                    }

                    item.service = jo.optString("workDesc");
                    result.add(item);
                }
            } catch (JSONException ex) {
                L.e(ex);
            }
        }

        return result;
    }
}
