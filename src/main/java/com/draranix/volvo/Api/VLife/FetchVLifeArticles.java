/*
 * Loads one page of the article list, optionally filtered by category and search term, and
 * broadcasts the page together with the server's total count. Arguments arrive in a fixed order:
 * category id, search term, offset; any that are left out keep the values of the public fields.
 * doInBackground builds the vLives query, pauses briefly for later pages, and returns the status
 * and body, or -1 on any exception. On status 200, onPostExecute parses the body, which also
 * stores the total in searchCount, then broadcasts both as TYPE_FETCH_VLIFE_ARTICLES.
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

public class FetchVLifeArticles extends VVApi<Object, Void, VVApi.MyResponse> {

    /**
     * -1 leaves out the categoryId parameter, so the list is not filtered by category.
     */
    public int categoryId = -1;

    /**
     * Null or empty leaves out the searchTerm parameter.
     */
    public String searchTerm = null;

    public int offset = 0;

    /**
     * Total number of matches, taken from count in the last parsed body; 0 until parse runs or
     * when count is missing.
     */
    private int searchCount = 0;

    public static final int LIMIT = 10;

    @Override
    protected VVApi.MyResponse doInBackground(Object... objects) {
        try{
            if (objects.length > 0) {
                categoryId = (Integer) objects[0];
            }

            if (objects.length > 1) {
                searchTerm = (String) objects[1];
            }

            if (objects.length > 2) {
                offset = (Integer) objects[2];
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
                    .build();


            HttpUrl.Builder builder = httpUrl.newBuilder();

            if (categoryId != -1) {
                builder.addQueryParameter("categoryId", String.valueOf(categoryId));
            }

            if (!T.isNullOrEmpty(searchTerm)) {
                builder.addQueryParameter("searchTerm", searchTerm);
            }

            // For example, category 3, an empty search term and offset 20 give
            // vLives?categoryId=3&offset=20&limit=10, sent after the 1500 ms pause because offset
            // is above 0.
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
            // parse must run before count is read below, because parse is what sets searchCount
            // from the body.
            ArrayList<Article> articles = parse(myResponse.body);
            BroadCastData broadCastData = new BroadCastData();
            broadCastData.messageType = VVReceiver.TYPE_FETCH_VLIFE_ARTICLES;
            broadCastData.count = searchCount;
            broadCastData.articles = articles;
            T.sendBroadcast(broadCastData);
        }
    }

    private ArrayList<Article> parse(String json) {
        ArrayList<Article> articles = new ArrayList<>();

        if (!T.isNullOrEmpty(json)) {
            try {
                // The body is an object whose count holds the total and whose rows array holds
                // this page. A missing rows array gives an empty list, with the count still set.
                JSONObject jsonArticle = new JSONObject(json);
                searchCount = jsonArticle.optInt("count");
                JSONArray jsonObjects = jsonArticle.optJSONArray("rows");

                if (jsonObjects != null) {
                    for (int i = 0; i < jsonObjects.length(); i++) {
                        // A non-object row ends parsing with a logged JSONException, and the rows
                        // read before it are kept.
                        JSONObject jsonObject = jsonObjects.getJSONObject(i);
                        Article article = new Article();
                        article.id = jsonObject.optInt("id");
                        article.title = jsonObject.optString("title");
                        article.tag = jsonObject.optString("tag");
                        article.cover = jsonObject.optString("cover");
                        article.date = jsonObject.optString("date");
                        articles.add(article);
                    }
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }

        return articles;
    }
}
