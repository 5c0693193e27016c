/*
 * Downloads the dealer list with the accessToken from D.getMe() and replaces every locally stored
 * Dealer with it. doInBackground returns the code and body of a GET, or -1 and an empty body on
 * IOException. On 200, onPostExecute parses the body, deletes all Dealer rows, clears the DAO
 * session and inserts the parsed list in one transaction, then sends TYPE_FETCH_DEALERS. Other
 * codes change nothing.
 */
package com.draranix.volvo.Api.Dealer;

import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.DaoApplication;
import com.draranix.volvo.Entity.Dealer;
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

public class FetchDealers extends VVApi<Object, Void, VVApi.MyResponse> {

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            OkHttpClient client = new OkHttpClient.Builder().build();

            Me me = D.getMe();
            Request request = new Request.Builder()
                    .url("https://dealer-api.example/api/dealers")
                    .addHeader("Authorization", me != null ? me.accessToken : "")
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
                // The full replace sets each dealer's isFavorite back to the value in this
                // response, overwriting any flag AddFavorite wrote locally. A body that parses to
                // nothing empties the table.
                final ArrayList<Dealer> dealers = parse(response.body);
                ((DaoApplication) D.c.getApplication()).getDaoSession().getDealerDao().deleteAll();
                ((DaoApplication) D.c.getApplication()).getDaoSession().clear();
                ((DaoApplication) D.c.getApplication()).getDaoSession().getDealerDao().insertOrReplaceInTx(dealers);

                BroadCastData data = new BroadCastData();
                data.messageType = VVReceiver.TYPE_FETCH_DEALERS;
                T.sendBroadcast(data);
                break;

            default:
                break;
        }
    }

    private ArrayList<Dealer> parse(String raw) {
        ArrayList<Dealer> dealers = new ArrayList<>();

        if (T.isNullOrEmpty(raw)) return dealers;

        try {
            JSONArray results = new JSONArray(raw);
            for (int i = 0; i < results.length(); i++) {
                JSONObject item = results.getJSONObject(i);
                Dealer dealer = new Dealer();
                dealer.id = item.optString("id");
                dealer.name = item.optString("name");
                dealer.address = item.optString("address");
                // Latitude and longitude are read as strings and passed together to
                // Dealer.CoordinateConverter. Absent keys arrive as empty strings.
                dealer.coordinate = Dealer.CoordinateConverter.convertToEntityProperty(item.optString("latitude"),
                        item.optString("longitude"));
                // The fixed-line number is read from the key spelled fix_Phone, unlike the
                // camel-case keys around it.
                dealer.fixPhone = item.optString("fix_Phone");
                dealer.phone = item.optString("phone");
                dealer.serviceTime = item.optString("serviceTime");
                dealer.examTime = item.optString("examTime");
                dealer.attachNote = item.optString("attachNote");
                dealer.image = item.optString("image");
                // Missing keys fall back to false from optBoolean and 0 from optInt, so a dealer
                // without cityId is stored with cityId 0.
                dealer.isFavorite = item.optBoolean("isFavorite");
                dealer.cityId = item.optInt("cityId");
                dealers.add(dealer);
            }
        } catch (JSONException e) {
            L.e(e);
        }

        return dealers;
    }
}
