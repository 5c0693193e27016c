/*
 * Flips the favourite state of one article on the server with a PUT to
 * vLives/{id}/toogleVLifeFavoriteStatus, using the member's access token. The article id comes
 * from the first execute argument or from the public articleId field. doInBackground returns the
 * status and body, or -1 with an empty body on any exception. On status 200, onPostExecute
 * broadcasts TYPE_TOGGLE_ARTICLE_FAV with no data, so the new state is never read from the
 * response.
 */
package com.draranix.volvo.Api.VLife;

import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;
import java.net.URL;

import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ToggleArticleFav extends VVApi<Object, Void, VVApi.MyResponse> {

    /**
     * With no execute argument and no value set, the path becomes
     * vLives/-1/toogleVLifeFavoriteStatus.
     */
    public int articleId = -1;

    @Override
    protected MyResponse doInBackground(Object... objects) {
        try{
            if (objects.length > 0) {
                // A non-Integer argument throws ClassCastException, which is caught below and
                // becomes status -1.
                articleId = (Integer) objects[0];
            }

            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            Me me = D.getMe();

            HttpUrl httpUrl = HttpUrl.parse("https://backend.example/api")
                    .newBuilder()
                    .addPathSegments("vLives")
                    .addPathSegments(String.valueOf(articleId))
                    .addPathSegments("toogleVLifeFavoriteStatus")
                    .build();

            URL url = httpUrl.url();

            L.d(url.toString());

            // PUT needs a non-empty body; the form content itself is a placeholder
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("test", "test")
                    .build();

            // When no member is signed in, the Authorization header is sent with an empty value.
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Authorization", me != null ? me.accessToken : "")
                    .put(body)
                    .build();


            Response response = client.newCall(request).execute();
            int statusCode = response.code();
            String stringBody = response.body().string();

            L.d(String.valueOf(statusCode));
            L.d(stringBody);

            return new MyResponse(statusCode, stringBody);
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
            BroadCastData broadCastData = new BroadCastData();
            broadCastData.messageType = VVReceiver.TYPE_TOGGLE_ARTICLE_FAV;
            T.sendBroadcast(broadCastData);
        }
    }
}
