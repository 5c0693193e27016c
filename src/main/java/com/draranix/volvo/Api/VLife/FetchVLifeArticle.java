/*
 * Loads one article in full, with its content fragments and related items, and broadcasts it. The
 * article id comes from the first execute argument or from the public articleId field, and forms
 * the path vLives/{id} of an authorised GET request. doInBackground returns the status and body,
 * or status -1 with an empty body on any exception. On status 200, onPostExecute turns the JSON
 * object into an Article and broadcasts it as TYPE_FETCH_VLIFE_ARTICLE; any other status sends
 * nothing.
 */
package com.draranix.volvo.Api.VLife;

import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.MFragment;
import com.draranix.volvo.Entity.MInfo;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Entity.VLife.Article;
import com.draranix.volvo.Global.C;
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

public class FetchVLifeArticle extends VVApi<Object, Void, VVApi.MyResponse> {

    /**
     * -1 means no id was given; with no execute argument and no value set, the request goes to
     * vLives/-1.
     */
    public int articleId = -1;

    @Override
    protected MyResponse doInBackground(Object... objects) {
        try{
            if (objects.length > 0) {
                articleId = (Integer) objects[0];
            }

            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            Me me = D.getMe();

            HttpUrl httpUrl = HttpUrl.parse("https://backend.example/api")
                    .newBuilder()
                    .addPathSegments("vLives")
                    .addPathSegments(String.valueOf(articleId))
                    .build();

            URL url = httpUrl.url();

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
            Article article = parse(myResponse.body);
            BroadCastData broadCastData = new BroadCastData();
            broadCastData.messageType = VVReceiver.TYPE_FETCH_VLIFE_ARTICLE;
            broadCastData.article = article;
            T.sendBroadcast(broadCastData);
        }
    }

    private Article parse(String json) {
        // An Article is returned even when the body is empty or not a JSON object; in that case it
        // keeps its default field values.
        Article article = new Article();

        if (!T.isNullOrEmpty(json)) {
            try {
                // Only this constructor can throw a JSONException in the block, since everything
                // after it uses opt accessors. A caught error therefore means no field was filled
                // in.
                JSONObject jsonObject = new JSONObject(json);
                article.title = jsonObject.optString("title");
                article.cover = jsonObject.optString("cover");
                article.date = jsonObject.optString("date");
                article.isFavorited = jsonObject.optBoolean("isFavorited");
                article.shareLink = jsonObject.optString("shareLink");

                // Both lists are created before their arrays are read. So once the body parses as
                // an object, the receiver gets non-null lists even when fragments or relatedInfos
                // is absent.
                article.fragments = new ArrayList<>();
                JSONArray fragments = jsonObject.optJSONArray("fragments");
                if (fragments != null) {
                    for (int i = 0; i < fragments.length(); i++) {
                        MFragment fragment = new MFragment();
                        JSONObject fragmentJSONObject = fragments.optJSONObject(i);
                        String typeString = fragmentJSONObject.optString("type");
                        try {
                            // The type string must match a C.FragmentType constant name exactly,
                            // including case. An unknown or missing type is logged and leaves
                            // fragment.type at its default, and the fragment is still added with
                            // its title and content.
                            fragment.type = C.FragmentType.valueOf(typeString);
                        }
                        catch (IllegalArgumentException illegalArgumentException) {
                            L.e(illegalArgumentException);
                        }

                        fragment.title = fragmentJSONObject.optString("title");
                        fragment.content = fragmentJSONObject.optString("content");
                        article.fragments.add(fragment);
                    }
                }

                article.infos = new ArrayList<>();
                // Related items are read from the relatedInfos key; a missing id becomes 0 and
                // missing strings become empty.
                JSONArray infos = jsonObject.optJSONArray("relatedInfos");
                if (infos != null) {
                    for (int i = 0; i < infos.length(); i++) {
                        MInfo info = new MInfo();
                        JSONObject infoJSONObject = infos.optJSONObject(i);
                        info.id = infoJSONObject.optInt("id");
                        info.title = infoJSONObject.optString("title");
                        info.cover = infoJSONObject.optString("cover");
                        info.date = infoJSONObject.optString("date");
                        article.infos.add(info);
                    }
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }

        return article;
    }

}
