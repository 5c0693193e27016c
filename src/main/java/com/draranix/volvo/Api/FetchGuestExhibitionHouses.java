/*
 * Fetches showcase locations (type=showcase) from the guest dealers endpoint and broadcasts them
 * as TYPE_FETCH_GUEST_EXHIBITION_HOUSES. Each showcase is stored as a Dealer with the same field
 * mapping FetchGuestDealers uses. doInBackground needs no parameters and returns the status and
 * raw body, or -1 and an empty body on an IOException. onPostExecute parses and broadcasts only
 * for status 200.
 */
package com.draranix.volvo.Api;

import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.Dealer;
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

public class FetchGuestExhibitionHouses extends VVApi<Object, Void, VVApi.MyResponse> {

    @Override
    protected MyResponse doInBackground(Object... params) {

        MyResponse myResponse = null;

        try {
            int statusCode = -1;
            String responseBody = "";

            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            // Only the type query value differs from the dealer fetch; the response is read as the
            // same JSON array of dealer-shaped objects.
            Request request = new Request.Builder()
                    .url("https://app-backend.example/api/guest/dealers?type=showcase")
                    .build();

            Response response = client.newCall(request).execute();
            statusCode = response.code();
            responseBody = response.body().string();

            L.d(String.valueOf(statusCode));
            L.d(responseBody);

            // Status and body are passed on unparsed; parsing waits for onPostExecute.
            myResponse = new MyResponse(statusCode,responseBody);
        } catch (IOException e) {
            e.printStackTrace();
            myResponse = new MyResponse(-1,"");
        }

        return myResponse;
    }

    @Override
    protected void onPostExecute(MyResponse result) {
        super.onPostExecute(result);

        int statusCode = result.statusCode;

        // Non-200 statuses, including -1 from a failed request, produce no broadcast, so receivers
        // get no message on failure.
        switch (statusCode) {
            case 200:
                ArrayList<Dealer> dealers = parse(result.body);
                BroadCastData data = new BroadCastData();
                data.dealers = dealers;
                data.messageType = VVReceiver.TYPE_FETCH_GUEST_EXHIBITION_HOUSES;
                T.sendBroadcast(data);
                break;
        }
    }

    /**
     * An empty body returns an empty list; a JSONException ends the loop, and the items parsed
     * before it are still returned.
     */
    private ArrayList<Dealer> parse(String responseBody) {
        ArrayList<Dealer> exhibitionHouses = new ArrayList<>();

        if(!T.isNullOrEmpty(responseBody)) {
            try {
                JSONArray results = new JSONArray(responseBody);

                for(int i = 0;i < results.length();i++) {
                    JSONObject jsonObject = results.getJSONObject(i);
                    Dealer dealer = new Dealer();
                    // Missing string keys become empty strings through optString, and a missing
                    // cityId becomes 0 through optInt.
                    dealer.id = jsonObject.optString("id");
                    dealer.name = jsonObject.optString("name");
                    dealer.address = jsonObject.optString("address");
                    // Coordinates arrive as separate latitude and longitude strings and are
                    // combined by CoordinateConverter.
                    dealer.coordinate = Dealer.CoordinateConverter.convertToEntityProperty(jsonObject.optString("latitude"),jsonObject.optString("longitude"));
                    dealer.fixPhone = jsonObject.optString("fix_Phone");
                    dealer.phone = jsonObject.optString("phone");
                    dealer.serviceTime = jsonObject.optString("serviceTime");
                    dealer.examTime = jsonObject.optString("examTime");
                    dealer.attachNote = jsonObject.optString("attachNote");
                    dealer.image = jsonObject.optString("image");
                    dealer.cityId = jsonObject.optInt("cityId");
                    exhibitionHouses.add(dealer);
                }
            }
            catch (JSONException e) {
                L.e(e);
            }
        }

        return exhibitionHouses;
    }
}
