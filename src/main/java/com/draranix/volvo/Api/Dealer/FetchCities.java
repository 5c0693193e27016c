/*
 * Downloads the city list without an Authorization header and replaces the locally stored City
 * rows with it. doInBackground returns the code and body of a GET, or -1 and an empty body on
 * IOException. On 200, onPostExecute parses the body, deletes all City rows, clears the DAO
 * session and inserts the parsed rows in one transaction, then sends TYPE_FETCH_CITIES. Other
 * codes leave the table as it was.
 */
package com.draranix.volvo.Api.Dealer;

import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.DaoApplication;
import com.draranix.volvo.Entity.City;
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

public class FetchCities extends VVApi<Object, Void, VVApi.MyResponse> {

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            OkHttpClient client = new OkHttpClient.Builder().build();

            Request request = new Request.Builder()
                    .url("https://dealer-api.example/api/dealers/cities")
                    .build();

            Response response = client.newCall(request).execute();
            int statusCode = response.code();
            String responseBody = response.body().string();
            L.d(String.valueOf(statusCode));
            L.d(responseBody);

            return new MyResponse(statusCode, responseBody);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new MyResponse(-1, "");
    }

    @Override
    protected void onPostExecute(MyResponse response) {
        super.onPostExecute(response);

        switch (response.statusCode) {
            case 200:
                // Deleting before inserting drops cities the server no longer lists. This runs for
                // every 200, so a body that parses to no cities leaves the table empty.
                final ArrayList<City> cities = parse(response.body);
                ((DaoApplication) D.c.getApplication()).getDaoSession().getCityDao().deleteAll();
                ((DaoApplication) D.c.getApplication()).getDaoSession().clear();
                ((DaoApplication) D.c.getApplication()).getDaoSession().getCityDao().insertOrReplaceInTx(cities);

                BroadCastData data = new BroadCastData();
                data.messageType = VVReceiver.TYPE_FETCH_CITIES;
                T.sendBroadcast(data);
                break;

            default:
                break;
        }
    }

    private ArrayList<City> parse(String raw) {
        ArrayList<City> cities = new ArrayList<>();

        if (T.isNullOrEmpty(raw)) return cities;

        try {
            JSONArray results = new JSONArray(raw);
            for (int i = 0; i < results.length(); i++) {
                JSONObject item = results.getJSONObject(i);
                City city = new City();
                // optInt gives 0 for a missing or non-numeric id, and optString gives an empty
                // name. Two entries with the same id end as a single row, because
                // insertOrReplaceInTx keeps the later one.
                city.id = (long) item.optInt("id");
                city.name = item.optString("name");
                cities.add(city);
            }
        } catch (JSONException e) {
            L.e(e);
        }

        return cities;
    }
}
