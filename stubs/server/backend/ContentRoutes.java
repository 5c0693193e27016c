/*
 * Part of the backend stand-in (see Backend.java): owner messages with read flags per device token, app
 * version, questionnaires and answers, pay link, traffic, e-mails and notifications (backend.example), and
 * the car-service lists: boutiques, accessories, the service phone and insurers (carservice.example).
 */
package backend;

import static backend.MemberRoutes.badToken;
import static backend.MemberRoutes.error;
import static backend.MemberRoutes.find;
import static backend.MemberRoutes.list;
import static backend.MemberRoutes.member;
import static backend.MemberRoutes.pick;
import static backend.MemberRoutes.sorted;
import static backend.MemberRoutes.unauthorized;

import backend.Backend.Reply;
import backend.Backend.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class ContentRoutes {
    private static final String API = "/api";

    static void register() {
        String backend = "backend.example", carService = "carservice.example";
        Backend.route("GET", backend, API + "/news/deviceTokenUpdatedStatus", ContentRoutes::unreadCount);
        Backend.route("POST", backend, API + "/news/(\\d+)/setReaded", ContentRoutes::setRead);
        Backend.route("GET", carService, API + "/news", ContentRoutes::messages);
        Backend.route("GET", backend, API + "/updates", r -> new Reply(200, Backend.data.getJSONObject("appVersion")));
        Backend.route("GET", backend, API + "/questionnaires", ContentRoutes::questions);
        Backend.route("POST", backend, API + "/questionnaires", ContentRoutes::answers);
        Backend.route("GET", backend, API + "/unVerifiedPayLink", r -> new Reply(200, Backend.data.getJSONObject("payLink")));
        Backend.route("GET", backend, API + "/traffic", r -> new Reply(200, list("roadTypes")));
        Backend.route("GET", backend, API + "/traffic/(\\d+)", ContentRoutes::roads);
        Backend.route("POST", backend, API + "/carphone/sendEmail", ContentRoutes::sendEmail);
        Backend.route("POST", backend, API + "/notifications", ContentRoutes::notification);

        Backend.route("GET", carService, API + "/boutique", r -> member(r) == null ? unauthorized() : new Reply(200, list("boutiques")));
        Backend.route("GET", carService, API + "/accessories", r -> member(r) == null ? unauthorized() : new Reply(200, list("accessories")));
        Backend.route("GET", carService, API + "/volvophone", r -> new Reply(200, Backend.data.getJSONObject("carPhone")));
        Backend.route("GET", carService, API + "/insurances", r -> new Reply(200, list("insurances")));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }

    // ---- messages ----

    /** Messages the request may see (those for everyone, and the member's own), newest first. */
    private static JSONArray visibleMessages(Request r) throws Exception {
        JSONObject m = member(r);
        JSONArray all = list("news"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject n = all.getJSONObject(i);
            if (!n.has("memberId") || (m != null && n.optInt("memberId") == m.getInt("id"))) out.put(n);
        }
        return sorted(out, (a, b) -> b.optString("createdAt").compareTo(a.optString("createdAt")));
    }

    private static boolean readBy(JSONObject message, String deviceToken) throws Exception {
        JSONArray readBy = message.getJSONArray("readBy");
        for (int i = 0; i < readBy.length(); i++) {
            if (readBy.getString(i).equals(deviceToken)) return true;
        }
        return false;
    }

    private static Reply unreadCount(Request r) throws Exception {
        String deviceToken = r.query.getOrDefault("deviceToken", "");
        if (deviceToken.isEmpty()) return error(400, "deviceToken required");
        if (badToken(r)) return unauthorized();
        JSONArray visible = visibleMessages(r);
        int count = 0;
        for (int i = 0; i < visible.length(); i++) {
            if (!readBy(visible.getJSONObject(i), deviceToken)) count++;
        }
        return new Reply(200, new JSONObject().put("count", count));
    }

    private static Reply setRead(Request r) throws Exception {
        String deviceToken = r.query.getOrDefault("deviceToken", "");
        if (deviceToken.isEmpty()) return error(400, "deviceToken required");
        JSONObject message = find(list("news"), "id", r.group(1));
        if (message == null) return error(404, "no such message");
        if (!readBy(message, deviceToken)) message.getJSONArray("readBy").put(deviceToken);
        return new Reply(204, null);
    }

    /** One page (offset, limit) of the visible messages, each with isReaded for the device token. */
    private static Reply messages(Request r) throws Exception {
        String deviceToken = r.query.getOrDefault("deviceToken", "");
        if (deviceToken.isEmpty()) return error(400, "deviceToken required");
        if (badToken(r)) return unauthorized();
        int offset = Integer.parseInt(r.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(r.query.getOrDefault("limit", "10"));
        JSONArray visible = visibleMessages(r), page = new JSONArray();
        for (int i = Math.max(offset, 0); i < visible.length() && page.length() < limit; i++) {
            JSONObject n = visible.getJSONObject(i);
            JSONObject out = pick(n, "id", "type", "title", "message", "link", "fragments", "createdAt");
            out.put("isReaded", readBy(n, deviceToken));
            page.put(out);
        }
        return new Reply(200, page);
    }

    // ---- questionnaires ----

    private static Reply questions(Request r) throws Exception {
        JSONArray questions = Backend.data.getJSONObject("questionnaires").optJSONArray(r.query.getOrDefault("actionType", ""));
        if (questions == null) return error(404, "no such questionnaire");
        return new Reply(200, questions);
    }

    /** Stores the member's answers, each checked against the questionnaire of the action type. */
    private static Reply answers(Request r) throws Exception {
        JSONObject m = member(r);
        if (m == null) return unauthorized();
        JSONObject body = r.json();
        JSONArray questions = Backend.data.getJSONObject("questionnaires").optJSONArray(body.optString("actionType"));
        if (questions == null) return error(404, "no such questionnaire");
        JSONArray answers = body.optJSONArray("answers");
        if (answers == null) return error(400, "answers required");
        for (int i = 0; i < answers.length(); i++) {
            if (find(questions, "id", answers.getJSONObject(i).optInt("questionId")) == null) {
                return error(400, "no such question");
            }
        }
        JSONObject stored = new JSONObject().put("memberId", m.get("id")).put("actionType", body.getString("actionType"))
                .put("answers", answers).put("createdAt", now());
        list("answers").put(stored);
        return new Reply(201, stored);
    }

    // ---- traffic ----

    private static Reply roads(Request r) throws Exception {
        int type = Integer.parseInt(r.group(1));
        if (find(list("roadTypes"), "id", type) == null) return error(404, "no such road type");
        JSONArray roads = list("roads"), out = new JSONArray();
        for (int i = 0; i < roads.length(); i++) {
            JSONObject road = roads.getJSONObject(i);
            if (road.optInt("typeId") == type) out.put(pick(road, "name", "speedSouth", "speedNorth", "location", "cctv"));
        }
        return new Reply(200, out);
    }

    // ---- e-mail and notifications ----

    private static Reply sendEmail(Request r) throws Exception {
        if (badToken(r)) return unauthorized();
        JSONObject m = member(r);
        String text = r.json().optString("text");
        if (text.trim().isEmpty()) return error(400, "text required");
        JSONObject stored = new JSONObject().put("memberId", m == null ? JSONObject.NULL : m.get("id"))
                .put("text", text).put("createdAt", now());
        list("sentEmails").put(stored);
        return new Reply(201, stored);
    }

    private static Reply notification(Request r) throws Exception {
        JSONObject m = member(r);
        if (m == null) return unauthorized();
        String content = r.json().optString("content");
        if (content.isEmpty()) return error(400, "content required");
        JSONObject stored = new JSONObject().put("memberId", m.get("id")).put("content", content).put("createdAt", now());
        list("notifications").put(stored);
        return new Reply(201, stored);
    }
}
