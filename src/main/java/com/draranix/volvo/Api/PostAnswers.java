package com.draranix.volvo.Api;

import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Entity.Qa;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostAnswers extends VVApi<Object, Void, VVApi.MyResponse> {

    // JSON type
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    @Override
    protected MyResponse doInBackground(Object... params) {
        try {
            if (params.length < 2) return new MyResponse(-1, "");

            String actionType = (String) params[0];
            HashMap<Qa, Object> answers = (HashMap<Qa, Object>) params[1];

            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            Me me = D.getMe();
            // request body
            JSONObject jObjectType = new JSONObject();
            try {
                jObjectType.put("actionType", actionType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            formatAnswers(jObjectType, answers);
            L.d(jObjectType.toString());
            RequestBody body = RequestBody.create(JSON, jObjectType.toString());
            Request request = new Request.Builder().url("https://backend.example/api/questionnaires")
                    .addHeader("Authorization", me != null ? me.accessToken : "")
                    .post(body)
                    .build();
            Response response = client.newCall(request).execute();
            final int statusCode = response.code();
            final String body_ = response.body().string();
            L.d(String.valueOf(statusCode));
            L.d(body_);

            return new MyResponse(statusCode, body_);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new MyResponse(-1, "");
    }

    @Override
    protected void onPostExecute(MyResponse response) {
        super.onPostExecute(response);
    }

    private JSONObject formatAnswers(JSONObject object, HashMap<Qa, Object> answers) {
        if (object == null) object = new JSONObject();
        JSONArray array = new JSONArray();

        if (answers != null) {
            Iterator iterator = answers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Qa, Object> entry = (Map.Entry<Qa, Object>) iterator.next();
                Qa qa = entry.getKey();
                JSONObject answer = new JSONObject();
                try {
                    answer.put("questionId", qa.id);

                    if (entry != null && entry.getValue() != null) {
                        switch (qa.category) {
                            case TRUEFALSE:
                                // index 0 is "yes"
                                if (((int) entry.getValue()) == 0)
                                    answer.put("answer", "Y");
                                else
                                    answer.put("answer", "N");
                                break;
                            case CHOICE:
                                // the selected index is sent as 10 minus the index
                                if (((int) entry.getValue()) >= 0)
                                    answer.put("answer", String.valueOf(10 - (int) entry.getValue()));
                                break;
                            case SHORTANSWER:
                                answer.put("answer", (String) entry.getValue());
                                break;
                            default:
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                array.put(answer);
            }
        }

        try {
            object.put("answers", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }
}
