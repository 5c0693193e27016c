/*
 * Part of the backend stand-in (see Backend.java): members (SMS codes, car certification, tokens, e-mail,
 * device tokens), CMS banners and their pictures, and the member's cars. Also the small helpers that the other
 * routes classes of this helper share: member by token, distance in km, JSON list filters.
 */
package backend;

import backend.Backend.Reply;
import backend.Backend.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

class MemberRoutes {
    private static final String API = "/api";

    static void register() {
        String member = "api.golf-app.example";
        Backend.route("POST", member, API + "/sms/sendSMS", MemberRoutes::sendSms);
        Backend.route("POST", member, API + "/auth/certificate", MemberRoutes::certificate);
        Backend.route("GET", member, API + "/member/me", MemberRoutes::me);
        Backend.route("POST", member, API + "/member/setEmail", MemberRoutes::setEmail);
        Backend.route("POST", member, API + "/token/registerFCMToken", MemberRoutes::registerToken);
        Backend.route("POST", member, API + "/auth/refreshToken", MemberRoutes::refreshToken);

        Backend.route("GET", "cms.example", API + "/guest/banners", r -> new Reply(200, list("guestBanners")));
        Backend.route("GET", "cms.example", API + "/banners", r -> {
            if (member(r) == null) return unauthorized();
            return new Reply(200, list("memberBanners"));
        });
        Backend.route("GET", "cms.example", "/img/([^/]+)\\.(png|jpg)", MemberRoutes::image);

        Backend.route("GET", "service.example", API + "/cars/([^/]+)", MemberRoutes::car);
        Backend.route("DELETE", "service.example", API + "/cars/([^/]+)", MemberRoutes::deleteCar);
        Backend.route("GET", "service.example", API + "/cars/([^/]+)/maintenanceRecords", MemberRoutes::carRecords);
    }

    // ---- shared helpers ----

    static JSONArray list(String key) throws Exception {
        return Backend.data.getJSONArray(key);
    }

    /** The member whose current or earlier access token is the request's Authorization value, or null. */
    static JSONObject member(Request r) throws Exception {
        return memberByToken(r.auth);
    }

    static JSONObject memberByToken(String token) throws Exception {
        if (token == null || token.isEmpty()) return null;
        JSONArray members = list("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject m = members.getJSONObject(i);
            if (token.equals(m.optString("accessToken"))) return m;
            JSONArray tokens = m.optJSONArray("tokens");
            for (int j = 0; tokens != null && j < tokens.length(); j++) {
                if (token.equals(tokens.optString(j))) return m;
            }
        }
        return null;
    }

    /** Where a member is optional: no token means a guest; a token that matches no member is refused. */
    static boolean badToken(Request r) throws Exception {
        return !r.auth.isEmpty() && member(r) == null;
    }

    static Reply unauthorized() throws Exception {
        return new Reply(401, new JSONObject().put("message", "unauthorized"));
    }

    static Reply error(int status, String message) throws Exception {
        return new Reply(status, new JSONObject().put("message", message));
    }

    /** Great-circle distance in km (haversine). */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The first object of the array whose field equals the value (compared as text), or null. */
    static JSONObject find(JSONArray array, String field, Object value) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            if (String.valueOf(value).equals(o.optString(field))) return o;
        }
        return null;
    }

    /** A copy of the array's objects, in the comparator's order. */
    static JSONArray sorted(JSONArray array, Comparator<JSONObject> order) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) items.add(array.getJSONObject(i));
        items.sort(order);
        return new JSONArray(items);
    }

    /** A copy of the object holding only the named fields. */
    static JSONObject pick(JSONObject o, String... fields) throws Exception {
        JSONObject out = new JSONObject();
        for (String f : fields) {
            if (o.has(f)) out.put(f, o.get(f));
        }
        return out;
    }

    /** The CMS's picture for an image URL that the data names: the file's name on a colour made from it. */
    private static Reply image(Request r) throws Exception {
        if (!Backend.data.toString().replace("\\/", "/").contains("http://" + r.host + r.path)) return error(404, "no such image");
        String name = r.group(1).replace('_', ' ');
        BufferedImage img = new BufferedImage(720, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(Math.floorMod(name.hashCode(), 360) / 360f, 0.5f, 0.55f));
        g.fillRect(0, 0, 720, 360);
        try {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 40));
            g.drawString(name, (720 - g.getFontMetrics().stringWidth(name)) / 2, 195);
        } catch (Throwable noFonts) {
            // a machine without fonts gets the colour alone
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        Reply reply = new Reply(200, null);
        reply.bytes = out.toByteArray();
        return reply;
    }

    // ---- member ----

    /** The code this stand-in texts to a phone number: six digits, the same each time for that number. */
    public static String smsCode(String phone) {
        return String.format("%06d", Math.floorMod(("sms:" + phone).hashCode(), 1000000));
    }

    private static Reply sendSms(Request r) throws Exception {
        String phone = r.json().optString("phone").replaceAll("[^0-9]", "");
        if (phone.isEmpty()) return error(400, "phone required");
        Backend.data.getJSONObject("smsCodes").put(phone, smsCode(phone));
        return new Reply(204, null);
    }

    private static Reply certificate(Request r) throws Exception {
        JSONObject body = r.json();
        String lastSix = body.optString("vinCodeLastSix").trim().toUpperCase();
        String plate = body.optString("vehicleNumber").trim().toUpperCase();
        String code = body.optString("smsCode").trim();
        if (lastSix.length() != 6 || plate.isEmpty() || code.isEmpty()) return error(400, "incomplete");
        JSONArray members = list("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject m = members.getJSONObject(i);
            JSONArray cars = m.getJSONArray("cars");
            for (int j = 0; j < cars.length(); j++) {
                JSONObject car = cars.getJSONObject(j);
                if (!car.optString("vinCode").toUpperCase().endsWith(lastSix)
                        || !car.optString("vehicleNumber").toUpperCase().equals(plate)) continue;
                JSONObject codes = Backend.data.getJSONObject("smsCodes");
                String phone = car.optString("phone", m.optString("phone"));
                if (!code.equals(codes.optString(phone, null))) return error(403, "wrong sms code");
                codes.remove(phone);
                m.put("certificatedVinCode", car.getString("vinCode"));
                return new Reply(201, memberJson(m, newToken(m)));
            }
        }
        return error(404, "no such car");
    }

    private static Reply me(Request r) throws Exception {
        JSONObject m = member(r);
        if (m == null) return unauthorized();
        return new Reply(200, memberJson(m, m.getString("accessToken")));
    }

    private static Reply setEmail(Request r) throws Exception {
        JSONObject m = member(r);
        if (m == null) return unauthorized();
        JSONObject body = r.json();
        String email = body.optString("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+")) return error(400, "bad email");
        if (find(m.getJSONArray("cars"), "vinCode", body.optString("vinCode")) == null) return error(404, "no such car");
        m.put("email", email);
        return new Reply(204, null);
    }

    private static Reply registerToken(Request r) throws Exception {
        String deviceToken = r.json().optString("deviceToken");
        if (deviceToken.isEmpty()) return error(400, "deviceToken required");
        JSONObject m = member(r);
        JSONArray devices = list("deviceTokens");
        JSONObject d = find(devices, "deviceToken", deviceToken);
        if (d == null) {
            d = new JSONObject().put("deviceToken", deviceToken);
            devices.put(d);
        }
        d.put("memberId", m == null ? JSONObject.NULL : m.get("id"));
        return new Reply(201, d);
    }

    private static Reply refreshToken(Request r) throws Exception {
        JSONObject m = memberByToken(r.json().optString("oldToken"));
        if (m == null) return unauthorized();
        return new Reply(200, memberJson(m, newToken(m)));
    }

    /** Issues a fresh access token; the earlier ones stay valid. */
    private static String newToken(JSONObject m) throws Exception {
        String token = "tok-member-" + m.get("id") + "-" + UUID.randomUUID().toString().substring(0, 8);
        if (!m.has("tokens")) m.put("tokens", new JSONArray());
        m.getJSONArray("tokens").put(m.optString("accessToken"));
        m.put("accessToken", token);
        return token;
    }

    private static JSONObject memberJson(JSONObject m, String token) throws Exception {
        JSONObject out = pick(m, "id", "email", "name", "phone", "certificatedVinCode");
        out.put("accessToken", token);
        JSONArray cars = new JSONArray();
        JSONArray own = m.optJSONArray("cars");
        for (int i = 0; own != null && i < own.length(); i++) {
            cars.put(pick(own.getJSONObject(i), "vinCode", "vehicleNumber", "image", "phone"));
        }
        // a member record without cars is sent without them
        out.put("cars", own != null ? cars : null);
        return out;
    }

    // ---- cars ----

    private static JSONObject ownCar(JSONObject m, Request r) throws Exception {
        return find(m.getJSONArray("cars"), "vinCode", r.group(1));
    }

    private static Reply car(Request r) throws Exception {
        JSONObject m = member(r);
        if (m == null) return unauthorized();
        JSONObject car = ownCar(m, r);
        if (car == null) return error(404, "no such car");
        return new Reply(200, pick(car, "image", "vehicleNumber", "type", "bonus", "expireBonus6", "expireBonus12"));
    }

    private static Reply deleteCar(Request r) throws Exception {
        JSONObject m = member(r);
        if (m == null) return unauthorized();
        JSONArray cars = m.getJSONArray("cars");
        for (int i = 0; i < cars.length(); i++) {
            if (cars.getJSONObject(i).optString("vinCode").equals(r.group(1))) {
                cars.remove(i);
                return new Reply(204, null);
            }
        }
        return error(404, "no such car");
    }

    /** The car's maintenance records, newest first. */
    private static Reply carRecords(Request r) throws Exception {
        JSONObject m = member(r);
        if (m == null) return unauthorized();
        JSONObject car = ownCar(m, r);
        if (car == null) return error(404, "no such car");
        JSONArray records = car.optJSONArray("maintenanceRecords");
        return new Reply(200, sorted(records == null ? new JSONArray() : records,
                (a, b) -> b.optString("outDate").compareTo(a.optString("outDate"))));
    }
}
