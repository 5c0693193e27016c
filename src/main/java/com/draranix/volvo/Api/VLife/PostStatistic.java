/*
 * Reports one user action on an item, such as a click or a share, to the statistics endpoint,
 * keyed by the device's push token. Execute arguments give the item id, item type and behaviour in
 * that order, matching the V_LIFE, CLICK and SHARE constants. doInBackground sends them as a JSON
 * POST without an Authorization header and returns the status and body, or -1 on any exception. On
 * status 200, onPostExecute broadcasts a bare TYPE_STATISTIC message.
 */
package com.draranix.volvo.Api.VLife;

import com.draranix.volvo.Api.VVApi;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.MFirebaseMessagingService;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;
import java.net.URL;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PostStatistic extends VVApi<Object, Void, VVApi.MyResponse> {

    public static final String V_LIFE = "vLife";

    public static final String CLICK = "click";
    public static final String SHARE = "share";

    /**
     * The -1 default is sent as instanceId when no first argument is given.
     */
    public int instanceId = -1;
    public String instanceType = null;
    public String instanceBehavior = null;

    @Override
    protected MyResponse doInBackground(Object... objects) {
        try{
            if (objects.length > 0) {
                instanceId = (Integer) objects[0];
            }

            if (objects.length > 1) {
                instanceType = (String) objects[1];
            }

            if (objects.length > 2) {
                instanceBehavior = (String) objects[2];
            }

            String token = MFirebaseMessagingService.getRefreshedToken();

            // Without a device token there is nothing to report
            if (T.isNullOrEmpty(token)) {
                // The thrown Exception lands in the general catch below, so no request is sent and
                // the result is status -1.
                throw new Exception();
            }


            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            D.getMe();

            HttpUrl httpUrl = HttpUrl.parse("https://backend.example/api")
                    .newBuilder()
                    .addPathSegments("statistics")
                    .build();

            URL url = httpUrl.url();

            L.d(url.toString());

            JSONObject body = new JSONObject();
            try {
                // org.json drops a key whose value is null, so an instanceType or instanceBehavior
                // left null is simply absent from the body. A full body looks like
                // {"deviceToken":"…","instanceId":5,"instanceType":"vLife","instanceBehavior":"click"}.
                body.put("deviceToken", token);
                body.put("instanceId", instanceId);
                body.put("instanceType", instanceType);
                body.put("instanceBehavior", instanceBehavior);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            L.d(String.valueOf(body.toString()));

            RequestBody requestBody = RequestBody.create(JSON, body.toString());

            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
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
            // The broadcast carries no data beyond its message type.
            broadCastData.messageType = VVReceiver.TYPE_STATISTIC;
            T.sendBroadcast(broadCastData);
        }
    }
}
