/*
 * Fetches the guest banner list in doInBackground and packs the status and body into a MyResponse.
 * onPostExecute, which AsyncTask runs afterwards, parses a 200 body, replaces every stored banner
 * with inHomepage true, and hands a TYPE_FETCH_BANNER_SUCCESS BroadCastData to T.sendBroadcast.
 * Banners with inHomepage false belong to FetchMemberBanner and are never touched here.
 */
package com.draranix.volvo.Api.Banner;

import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.DaoApplication;
import com.draranix.volvo.Entity.Banner;
import com.draranix.volvo.Entity.BannerDao;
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

public class FetchBanner extends VVApi<Object, Void, VVApi.MyResponse> {

    @Override
    protected MyResponse doInBackground(Object... params) {

        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            Request request = new Request.Builder()
                    .url(CMS_URL + "/guest/banners")
                    .build();

            // execute() blocks, which is allowed only because doInBackground runs off the main
            // thread.
            Response response = client.newCall(request).execute();
            int responseCode = response.code();
            String body = response.body().string();

            L.d(String.valueOf(responseCode));
            L.d(body);

            return new MyResponse(responseCode, body);

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached after an IOException. Since -1 never equals 200, onPostExecute leaves the stored
        // banners as they were.
        return new MyResponse(-1, "");
    }

    @Override
    protected void onPostExecute(VVApi.MyResponse response) {
        super.onPostExecute(response);

        // A 200 with an empty or malformed body still deletes the homepage banners and then
        // inserts an empty or partial list.
        if (response.statusCode == 200) {
            // The delete below does not detach cached entities, so the session is cleared before
            // inserting. Otherwise later loads could return the deleted objects from the session's
            // identity cache.
            ArrayList<Banner> banners = parse(response.body);

            ((DaoApplication) D.c.getApplication()).getDaoSession().getBannerDao().queryBuilder()
                    .where(BannerDao.Properties.InHomepage.eq(true))
                    .buildDelete().executeDeleteWithoutDetachingEntities();


            ((DaoApplication) D.c.getApplication()).getDaoSession().clear();
            ((DaoApplication) D.c.getApplication()).getDaoSession().getBannerDao().insertInTx(banners);

            // notify listeners that the home banners were replaced
            BroadCastData data = new BroadCastData();
            data.messageType = VVReceiver.TYPE_FETCH_BANNER_SUCCESS;
            T.sendBroadcast(data);
        }
    }

    private ArrayList<Banner> parse(String response) {
        ArrayList<Banner> banners = new ArrayList<>();
        if (!T.isNullOrEmpty(response)) {
            try {
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i ++) {
                    JSONObject object = array.getJSONObject(i);
                    Banner banner = new Banner();
                    // optInt gives 0 when bannerId is missing or not a number.
                    banner.id = (long) object.optInt(VVApi.BANNER_ID);
                    banner.image = object.optString(VVApi.IMAGE);
                    banner.link = object.optString(VVApi.LINK);
                    banner.inHomepage = true;
                    banners.add(banner);
                }

            } catch (JSONException e) {
                // Banners parsed before the bad element are kept. For example, a failure at index
                // 2 returns the first two.
                L.e(e);
            }
        }
        return banners;
    }
}
