/*
 * Sends an authenticated DELETE to the qrcodes path under a numbered cash-activity pool and
 * returns the raw status code and body. doInBackground reads the pool id from its first parameter,
 * builds the URL, makes the blocking call and wraps the outcome in MyResponse. onPostExecute only
 * defers to the parent class, so nothing is parsed or broadcast after the delete.
 */
package com.draranix.volvo.Api;

import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

public class DeleteICoupon extends VVApi<Object, Void, VVApi.MyResponse> {
    /**
     * Pool id placed in the URL path; it stays -1 when no parameter is passed, and the request
     * then targets pool -1.
     */
    public int id = -1;

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            if (params.length > 0) {
                // The first parameter must be a boxed Integer; any other type throws
                // ClassCastException, which the general catch below turns into status -1.
                id = (int) params[0];
            }
            final OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                        }
                    })
                    .build();
            Me me = D.getMe();
            // With id 7 the path becomes .../api/cashActivities/pool/7/qrcodes.
            URL url = HttpUrl.parse("https://carservice.example/api").newBuilder()
                    .addPathSegments("cashActivities")
                    .addPathSegments("pool")
                    .addPathSegments(String.valueOf(id))
                    .addPathSegments("qrcodes")
                    .build().url();
            L.d(url.toString());
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Authorization", (me != null) ? me.accessToken : "")
                    .delete()
                    .build();
            okhttp3.Response response = client.newCall(request).execute();
            int statusCode = response.code();
            String body = response.body().string();
            L.d(String.valueOf(statusCode));
            L.d(body);
            return new MyResponse(statusCode, body);
        } catch (IOException e) {
            e.printStackTrace();
            // Status -1 with an empty body marks a failure to complete the call, kept apart from
            // any real HTTP status.
            return new MyResponse(-1, "");
        } catch (Exception e) {
            e.printStackTrace();
            return new MyResponse(-1, "");
        }
    }

    @Override
    protected void onPostExecute(VVApi.MyResponse response) {
        super.onPostExecute(response);
    }
}
