/*
 * Loads one page of the member's favourite articles and broadcasts it. The page start comes from
 * the first execute argument, or else from the public offset field, and the page size is fixed at
 * LIMIT. doInBackground pauses briefly for pages after the first, then sends an authorised GET to
 * vLives/favorites with offset and limit query parameters and returns the status and body. Any
 * exception yields status -1. onPostExecute parses the array of articles only on status 200 and
 * broadcasts them as TYPE_FETCH_FAV_ARTICLES.
 */
package com.draranix.volvo.Api.VLife;

import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Entity.VLife.Article;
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

public class FetchFavArticles extends VVApi<Object, Void, VVApi.MyResponse> {

    /**
     * Index of the first article to request; overwritten by the first execute argument when one is
     * given.
     */
    public int offset = 0;

    /**
     * Page size, sent as the limit query parameter on every request.
     */
    public static final int LIMIT = 10;

    @Override
    protected MyResponse doInBackground(Object... objects) {
        try{
            if (objects.length > 0) {
                // A non-Integer argument throws ClassCastException, which the general catch below
                // turns into status -1, so no broadcast follows.
                offset = (Integer) objects[0];
            }

            // Short pause before loading a further page
            if (offset > 0) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
            }

            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            Me me = D.getMe();

            HttpUrl httpUrl = HttpUrl.parse("https://backend.example/api")
                    .newBuilder()
                    .addPathSegments("vLives")
                    .addPathSegments("favorites")
                    .build();

            HttpUrl.Builder builder = httpUrl.newBuilder();

            // For example, offset 20 gives vLives/favorites?offset=20&limit=10.
            builder.addQueryParameter("offset", String.valueOf(offset));
            builder.addQueryParameter("limit", String.valueOf(LIMIT));

            URL url = builder.build().url();

            L.d(url.toString());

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
            return new MyResponse(-1, "");
        }
        catch (Exception e) {
            e.printStackTrace();
            return new MyResponse(-1, "");
        }
    }

    @Override
    protected void onPostExecute(MyResponse myResponse) {
        super.onPostExecute(myResponse);
        if (myResponse.statusCode == 200) {
            ArrayList<Article> articles = parse(myResponse.body);
            BroadCastData broadCastData = new BroadCastData();
            broadCastData.messageType = VVReceiver.TYPE_FETCH_FAV_ARTICLES;
            broadCastData.articles = articles;
            T.sendBroadcast(broadCastData);
        }
    }

    private ArrayList<Article> parse(String json) {
        ArrayList<Article> articles = new ArrayList<>();

        if (!T.isNullOrEmpty(json)) {
            try {
                // Each entry must be a JSON object. A non-object entry, or a body that is not an
                // array, stops parsing with a logged JSONException, and the articles read so far
                // are kept. Missing fields become 0 or an empty string.
                JSONArray jsonObjects = new JSONArray(json);

                for (int i = 0; i < jsonObjects.length(); i++) {
                    JSONObject jsonObject = jsonObjects.getJSONObject(i);
                    Article article = new Article();
                    article.id = jsonObject.optInt("id");
                    article.title = jsonObject.optString("title");
                    article.tag = jsonObject.optString("tag");
                    article.cover = jsonObject.optString("cover");
                    article.date = jsonObject.optString("date");
                    articles.add(article);
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }

        return articles;
    }
}
