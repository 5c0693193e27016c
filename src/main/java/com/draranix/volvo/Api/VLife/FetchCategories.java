/*
 * Fetches the list of article categories from the vLives/categories endpoint and announces it to
 * the rest of the app by broadcast. doInBackground sends an authorised GET request and wraps the
 * status code and body in a MyResponse. If the request throws an IOException, it returns status -1
 * with an empty body instead. onPostExecute acts only on status 200: it turns the body into
 * Category objects and broadcasts them as TYPE_FETCH_VLIFE_CATEGORIES, so any other status or a
 * failed request produces no broadcast.
 */
package com.draranix.volvo.Api.VLife;

import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Entity.VLife.Category;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchCategories extends VVApi<Object, Void, VVApi.MyResponse> {

    @Override
    protected MyResponse doInBackground(Object... objects) {
        try{
            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            HttpUrl httpUrl = HttpUrl.parse("https://backend.example/api")
                    .newBuilder()
                    .addPathSegments("vLives")
                    .addPathSegments("categories")
                    .build();

            URL url = httpUrl.url();
            Me me = D.getMe();
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Authorization", me != null ? me.accessToken : "")
                    .build();


            Response response = client.newCall(request).execute();
            int statusCode = response.code();
            String body = response.body().string();

            L.d(String.valueOf(statusCode));
            L.d(body);

            return new MyResponse(statusCode, body);
        }
        catch (IOException e) {
            e.printStackTrace();
            // -1 is never a real HTTP status, so the 200 check in onPostExecute skips the
            // broadcast for this case.
            return new MyResponse(-1, "");
        }
    }

    @Override
    protected void onPostExecute(MyResponse myResponse) {
        super.onPostExecute(myResponse);
        if (myResponse.statusCode == 200) {
            ArrayList<Category> categories = parse(myResponse.body);
            BroadCastData broadCastData = new BroadCastData();
            broadCastData.categories = categories;
            broadCastData.messageType = VVReceiver.TYPE_FETCH_VLIFE_CATEGORIES;
            T.sendBroadcast(broadCastData);
        }
    }

    private ArrayList<Category> parse(String json) {
        ArrayList<Category> categories = new ArrayList<>();

        if (!T.isNullOrEmpty(json)) {
            try {
                // The body must be a JSON array. If it is an object or malformed, or an entry is
                // not an object, the JSONException is logged and the categories read before the
                // failure are still returned. Missing id or name fields become 0 or an empty
                // string.
                JSONArray jsonObjects = new JSONArray(json);
                for (int i = 0; i < jsonObjects.length(); i++) {
                    JSONObject jsonObject = jsonObjects.getJSONObject(i);
                    Category category = new Category();
                    category.id = jsonObject.optInt("id");
                    category.name = jsonObject.optString("name");
                    categories.add(category);
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }

        return categories;
    }

}
