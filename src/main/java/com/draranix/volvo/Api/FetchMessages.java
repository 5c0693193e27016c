/*
 * Loads one page of news messages for this device and broadcasts them as Message objects with
 * TYPE_FETCH_MESSAGES. The device's Firebase messaging token is required: without it, the task
 * fails before any network call. A page is selected by the offset argument and the fixed LIMIT,
 * and every page after the first waits 1.5 seconds before the request. Parsing maps the server's
 * type strings onto C.MessageType, including two hyphenated names handled by hand. It also reads
 * each message's fragments and parses createdAt with dtf2, falling back to the current time.
 */
package com.draranix.volvo.Api;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.MFragment;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Entity.Message;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.MFirebaseMessagingService;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchMessages extends VVApi<Object, Void, VVApi.MyResponse> {
    /**
     * Page size, sent as the limit query parameter on every request.
     */
    public static final int LIMIT = 10;
    public static final DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
    public static final DateTimeFormatter dtf2 = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss");

    private BaseActivity baseActivity = null;
    /**
     * Set from the first execute argument before the request, so after a run it holds the offset
     * that was requested. It stays 0 when no argument is given.
     */
    public int offset = 0;

    public FetchMessages(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            String token = MFirebaseMessagingService.getRefreshedToken();

            // Throwing here lands in the generic catch, which gives status -1, so nothing is
            // broadcast while no token exists.
            if (T.isNullOrEmpty(token)) {
                throw new Exception();
            }

            if (params.length > 0) {
                // The argument must be an Integer. Any other type throws ClassCastException, which
                // also ends as status -1.
                offset = (int) params[0];
            }

            // Only follow-up pages wait; the first page at offset 0 is requested at once.
            if (offset > 0) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                        }
                    }).build();
            Me me = D.getMe();

            HttpUrl.Builder builder = HttpUrl.parse("https://carservice.example/api")
                    .newBuilder()
                    .addPathSegments("news");

            // With offset 10, the query carries deviceToken, offset=10 and limit=10, asking for
            // the 11th to 20th messages.
            builder.addQueryParameter("deviceToken", token);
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
        } catch (IOException e) {
            e.printStackTrace();
            return new MyResponse(-1, "");
        } catch (Exception e) {
            e.printStackTrace();
            return new MyResponse(-1, "");
        }
    }

    @Override
    protected void onPostExecute(MyResponse response) {
        super.onPostExecute(response);

        if (response.statusCode == 200) {
            List<Message> data = parse(response.body);

            BroadCastData broadCastData = new BroadCastData();
            broadCastData.messageType = VVReceiver.TYPE_FETCH_MESSAGES;
            broadCastData.messages = data;

            T.sendBroadcast(broadCastData);
        }
    }

    private List<Message> parse(String body) {
        List<Message> data = new ArrayList<>();
        if (!T.isNullOrEmpty(body)) {
            JSONArray content;
            try {
                content = new JSONArray(body);

                for (int i = 0; i < content.length(); i++) {
                    JSONObject jsonObject = content.getJSONObject(i);

                    Message message = new Message();

                    message.id = jsonObject.optInt("id");
                    String type = jsonObject.optString("type");
                    try {
                        // valueOf needs the exact constant name. Names with hyphens cannot match,
                        // so they fail here and are mapped in the catch.
                        message.type = C.MessageType.valueOf(type);
                    } catch (IllegalArgumentException e) {
                        // "questionnaire-newcar" maps to questionnaire_newcar and
                        // "questionnaire-appointment" maps to questionnaire_appointment. Any other
                        // unknown type is logged, and message.type keeps its default.
                        if (type.equals("questionnaire-newcar")) {
                            message.type = C.MessageType.questionnaire_newcar;
                        } else if (type.equals("questionnaire-appointment")) {
                            message.type = C.MessageType.questionnaire_appointment;
                        } else {
                            L.e(e);
                        }
                    }
                    message.title = jsonObject.optString("title");
                    message.message = jsonObject.optString("message");
                    message.link = jsonObject.optString("link");

                    // fragments is always a non-null list, and it stays empty when the message has
                    // no fragments array.
                    message.fragments = new ArrayList<>();
                    JSONArray fragments = jsonObject.optJSONArray("fragments");
                    if (fragments != null) {
                        for (int j = 0; j < fragments.length(); j++) {
                            MFragment fragment = new MFragment();
                            JSONObject f = fragments.optJSONObject(j);
                            String fType = f.optString("type");
                            try {
                                // An unknown fragment type is logged, and the fragment is still
                                // added with its title and content.
                                fragment.type = C.FragmentType.valueOf(fType);
                            } catch (IllegalArgumentException e) {
                                L.e(e);
                            }
                            fragment.title = f.optString("title");
                            fragment.content = f.optString("content");

                            message.fragments.add(fragment);
                        }
                    }

                    // A missing "isReaded" is read as false.
                    message.isReaded = jsonObject.optBoolean("isReaded");

                    String createdAt = jsonObject.optString("createdAt");

                    try {
                        // Only the dtf2 form, with slashes and seconds, is accepted. A value in
                        // the dash-separated dtf form, or the empty string from a missing key,
                        // fails, and the message gets the current time instead.
                        message.createdAt = dtf2.parseDateTime(createdAt);
                    } catch (IllegalArgumentException e) {
                        L.e(e);
                        message.createdAt = new DateTime();
                    }

                    data.add(message);
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }

        return data;
    }
}
