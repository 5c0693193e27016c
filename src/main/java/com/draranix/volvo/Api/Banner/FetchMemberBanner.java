/*
 * Follows the same flow as the guest fetch but for the signed-in member. The GET carries the
 * stored access token, a 200 body is parsed into banners with inHomepage false, and only rows with
 * inHomepage false are replaced before TYPE_FETCH_MEMBER_BANNER_SUCCESS is sent. The two tasks
 * split the banner table by that flag, so each refresh replaces only its own half.
 */
package com.draranix.volvo.Api.Banner;

import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.DaoApplication;
import com.draranix.volvo.Entity.Banner;
import com.draranix.volvo.Entity.BannerDao;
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

public class FetchMemberBanner extends VVApi<Object, Void, VVApi.MyResponse> {

    @Override
    protected MyResponse doInBackground(Object... params) {

        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .build();
            // Stays empty when D.getMe() returns null, so the request is still sent with an empty
            // Authorization value.
            String token = "";
            Me me = D.getMe();

            if (me != null) {
                // The token goes into the header as-is, with no scheme prefix added.
                token = me.accessToken;
            }

            Request request = new Request.Builder()
                    .url(CMS_URL + "/banners")
                    .addHeader("Authorization", token)
                    .build();

            Response response = client.newCall(request).execute();
            int responseCode = response.code();
            String body = response.body().string();

            L.d(String.valueOf(responseCode));
            L.d(body);

            return new MyResponse(responseCode, body);

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Only reached after an IOException. The -1 status keeps onPostExecute from deleting the
        // member banners.
        return new MyResponse(-1, "");
    }

    @Override
    protected void onPostExecute(VVApi.MyResponse response) {
        super.onPostExecute(response);

        // Any non-200 answer, such as 401 for a rejected token, leaves the stored member banners
        // in place.
        if (response.statusCode == 200) {
            // An empty body at 200 yields an empty list, so the member banners are deleted and
            // nothing is inserted.
            ArrayList<Banner> banners = parse(response.body);

            ((DaoApplication) D.c.getApplication()).getDaoSession().getBannerDao().queryBuilder()
                    .where(BannerDao.Properties.InHomepage.eq(false))
                    .buildDelete().executeDeleteWithoutDetachingEntities();


            ((DaoApplication) D.c.getApplication()).getDaoSession().clear();
            ((DaoApplication) D.c.getApplication()).getDaoSession().getBannerDao().insertInTx(banners);

            // notify listeners that the member banners were replaced
            BroadCastData data = new BroadCastData();
            data.messageType = VVReceiver.TYPE_FETCH_MEMBER_BANNER_SUCCESS;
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
                    // A missing bannerId becomes id 0 through optInt, and image and link fall back
                    // to empty strings through optString.
                    banner.id = (long) object.optInt(VVApi.BANNER_ID);
                    banner.image = object.optString(VVApi.IMAGE);
                    banner.link = object.optString(VVApi.LINK);
                    banner.inHomepage = false;
                    banners.add(banner);
                }

            } catch (JSONException e) {
                // Items read before the failing element are still returned.
                L.e(e);
            }
        }
        return banners;
    }
}
