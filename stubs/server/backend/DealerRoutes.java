/*
 * Part of the backend stand-in (see Backend.java): the dealer endpoints of dealer-api.example (dealers, cities,
 * favourites, appointment days, times, mechanics and appointments) and the guest dealer lists, plus the small
 * helpers that the other routes classes of area B share (favourite ids, distance order, paging).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static backend.MemberRoutes.find;
import static backend.MemberRoutes.km;
import static backend.MemberRoutes.member;
import static backend.MemberRoutes.unauthorized;

class DealerRoutes {
    private static final String DEALER = "dealer-api.example";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    /** The appointment time as the app sends it: 12-hour with the marker, "02:00 PM". */
    private static final DateTimeFormatter HM_A = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    /** How many days ahead, from tomorrow, appointments can be made. */
    private static final int DAYS_AHEAD = 30;

    static void register() {
        Backend.route("GET", DEALER, "/api/dealers", req -> {
            JSONObject me = member(req);
            if (me == null) return unauthorized();
            JSONArray favs = idsOf(Backend.data.getJSONObject("dealerFavorites"), me);
            JSONArray out = new JSONArray();
            for (JSONObject d : list("dealers")) {
                if (!"dealer".equals(d.getString("type"))) continue;
                JSONObject o = dealerJson(d);
                o.put("isFavorite", indexOf(favs, d.getString("id")) >= 0);
                out.put(o);
            }
            return new Backend.Reply(200, out);
        });
        Backend.route("GET", DEALER, "/api/dealers/cities", req -> new Backend.Reply(200, Backend.data.getJSONArray("dealerCities")));
        Backend.route("POST", DEALER, "/api/member/addFavoriteDealer", req -> {
            JSONObject me = member(req);
            if (me == null) return unauthorized();
            String dealerId = req.json().optString("dealerId");
            if (dealer(dealerId) == null) return new Backend.Reply(404, new JSONObject().put("message", "dealer not found"));
            JSONArray favs = idsOf(Backend.data.getJSONObject("dealerFavorites"), me);
            int i = indexOf(favs, dealerId);
            if (i >= 0) {
                favs.remove(i);
                return new Backend.Reply(204, "");
            }
            favs.put(dealerId);
            return new Backend.Reply(201, new JSONObject().put("dealerId", dealerId).put("isFavorite", true));
        });
        Backend.route("GET", DEALER, "/api/dealers/([^/]+)/enterDate", req -> {
            if (member(req) == null) return unauthorized();
            JSONObject d = dealer(req.group(1));
            if (d == null) return new Backend.Reply(404, new JSONObject().put("message", "dealer not found"));
            JSONArray out = new JSONArray();
            LocalDate today = LocalDate.now();
            for (int i = 1; i <= DAYS_AHEAD; i++) {
                LocalDate day = today.plusDays(i);
                if (!freeSlots(d, day).isEmpty()) out.put(new JSONObject().put("date", DAY.format(day)));
            }
            return new Backend.Reply(200, out);
        });
        Backend.route("GET", DEALER, "/api/dealers/([^/]+)/enterTime", req -> {
            if (member(req) == null) return unauthorized();
            JSONObject d = dealer(req.group(1));
            if (d == null) return new Backend.Reply(404, new JSONObject().put("message", "dealer not found"));
            LocalDate day;
            try {
                day = LocalDate.parse(req.query.getOrDefault("date", ""), DAY);
            } catch (Exception e) {
                return new Backend.Reply(400, new JSONObject().put("message", "date must be yyyy/MM/dd"));
            }
            JSONArray out = new JSONArray();
            for (String t : freeSlots(d, day)) out.put(new JSONObject().put("time", t));
            return new Backend.Reply(200, out);
        });
        Backend.route("GET", DEALER, "/api/dealers/([^/]+)/machanic", req -> {
            if (member(req) == null) return unauthorized();
            JSONObject d = dealer(req.group(1));
            if (d == null) return new Backend.Reply(404, new JSONObject().put("message", "dealer not found"));
            return new Backend.Reply(200, d.getJSONArray("machanics"));
        });
        Backend.route("POST", DEALER, "/api/cars/([^/]+)/appointment", DealerRoutes::addAppointment);
        // Guest lists: type=dealer and type=showcase on app-backend, type=preowned on carservice.
        for (String host : new String[]{"app-backend.example", "carservice.example"}) {
            Backend.route("GET", host, "/api/guest/dealers", req -> {
                String type = req.query.getOrDefault("type", "");
                JSONArray out = new JSONArray();
                for (JSONObject d : list("dealers")) {
                    if (type.isEmpty() || type.equals(d.getString("type"))) out.put(dealerJson(d));
                }
                return new Backend.Reply(200, out);
            });
        }
    }

    /**
     * Stores the appointment: 204 when stored; 104 when the slot is already booked (the app's "taken" path:
     * OkHttp 3.12 hands a 1xx other than 100 to the caller as the final status, with an empty body).
     */
    private static Backend.Reply addAppointment(Backend.Request req) throws Exception {
        JSONObject me = member(req);
        if (me == null) return unauthorized();
        String vin = req.group(1);
        boolean ownCar = false;
        JSONArray cars = me.optJSONArray("cars");
        for (int i = 0; cars != null && i < cars.length(); i++) {
            if (vin.equals(cars.getJSONObject(i).optString("vinCode"))) ownCar = true;
        }
        if (!ownCar) return new Backend.Reply(404, new JSONObject().put("message", "car not found"));
        JSONObject body = req.json();
        JSONObject d = dealer(body.optString("plantId"));
        if (d == null) return new Backend.Reply(400, new JSONObject().put("message", "unknown plant"));
        String mechanicId = body.optString("mechanicId");
        if (!mechanicId.isEmpty() && find(d.getJSONArray("machanics"), "id", mechanicId) == null) {
            return new Backend.Reply(400, new JSONObject().put("message", "unknown mechanic"));
        }
        JSONArray items = body.optJSONArray("items");
        if (items == null || items.length() == 0 || body.optString("contactPhone").isEmpty()) {
            return new Backend.Reply(400, new JSONObject().put("message", "items and contactPhone are required"));
        }
        LocalDate day;
        String time = body.optString("time");
        try {
            day = LocalDate.parse(body.optString("date"), DAY);
            time = HM.format(LocalTime.parse(time, HM_A));
        } catch (Exception e) {
            return new Backend.Reply(400, new JSONObject().put("message", "date or time malformed"));
        }
        String date = DAY.format(day);
        if (!slots(d, day).contains(time) || !day.isAfter(LocalDate.now())) {
            return new Backend.Reply(400, new JSONObject().put("message", "not an opening slot"));
        }
        if (booked(d.getString("id"), date).contains(time)) return new Backend.Reply(104, "");
        JSONObject a = new JSONObject()
                .put("memberId", me.get("id"))
                .put("vinCode", vin)
                .put("plantId", d.getString("id"))
                .put("mechanicId", mechanicId)
                .put("date", date)
                .put("time", time)
                .put("items", items)
                .put("isWait", body.optString("isWait"))
                .put("remark", body.optString("remark"))
                .put("contactPhone", body.optString("contactPhone"));
        Backend.data.getJSONArray("appointments").put(a);
        return new Backend.Reply(204, "");
    }

    /** The dealer's appointment slots on that day from its opening data: openDays (1 Monday .. 7 Sunday), openFrom, openTo, slotMinutes. */
    private static List<String> slots(JSONObject d, LocalDate day) throws Exception {
        List<String> out = new ArrayList<>();
        JSONObject open = d.getJSONObject("opening");
        JSONArray days = open.getJSONArray("days");
        boolean isOpen = false;
        for (int i = 0; i < days.length(); i++) {
            if (DayOfWeek.of(days.getInt(i)) == day.getDayOfWeek()) isOpen = true;
        }
        if (!isOpen) return out;
        LocalTime to = LocalTime.parse(open.getString("to"), HM);
        int step = open.getInt("slotMinutes");
        for (LocalTime t = LocalTime.parse(open.getString("from"), HM); !t.plusMinutes(step).isAfter(to); t = t.plusMinutes(step)) {
            out.add(HM.format(t));
        }
        return out;
    }

    private static List<String> booked(String dealerId, String date) throws Exception {
        List<String> out = new ArrayList<>();
        for (JSONObject a : list("appointments")) {
            if (dealerId.equals(a.getString("plantId")) && date.equals(a.getString("date"))) out.add(a.getString("time"));
        }
        return out;
    }

    /** None from today back: addAppointment takes only days after today. */
    private static List<String> freeSlots(JSONObject d, LocalDate day) throws Exception {
        if (!day.isAfter(LocalDate.now())) return new ArrayList<>();
        List<String> free = slots(d, day);
        free.removeAll(booked(d.getString("id"), DAY.format(day)));
        return free;
    }

    private static JSONObject dealer(String id) throws Exception {
        return find(MemberRoutes.list("dealers"), "id", id);
    }

    /** The fields the callers read, without the stand-in's own (type, opening, machanics). */
    private static JSONObject dealerJson(JSONObject d) throws Exception {
        JSONObject o = new JSONObject();
        for (String k : new String[]{"id", "name", "address", "latitude", "longitude", "fix_Phone", "phone",
                "serviceTime", "examTime", "attachNote", "image", "cityId"}) {
            o.put(k, d.get(k));
        }
        return o;
    }

    // ---- helpers shared by the routes classes of area B ----

    /** The member's list of ids in a {memberId: [ids]} map, created empty on first use. */
    static JSONArray idsOf(JSONObject byMember, JSONObject member) throws Exception {
        String key = String.valueOf(member.get("id"));
        if (!byMember.has(key)) byMember.put(key, new JSONArray());
        return byMember.getJSONArray(key);
    }

    static int indexOf(JSONArray a, Object value) throws Exception {
        for (int i = 0; i < a.length(); i++) {
            if (String.valueOf(a.get(i)).equals(String.valueOf(value))) return i;
        }
        return -1;
    }

    /** The objects of a top-level array of the data. */
    static List<JSONObject> list(String key) throws Exception {
        JSONArray a = Backend.data.getJSONArray(key);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    /** Copies of the items sorted by distance from lat/lng, nearest first, each with its distance in km under "_km". */
    static List<JSONObject> byDistance(List<JSONObject> items, double lat, double lng, String latKey, String lngKey) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : items) {
            JSONObject c = new JSONObject(o.toString());
            c.put("_km", km(lat, lng, o.getDouble(latKey), o.getDouble(lngKey)));
            out.add(c);
        }
        out.sort(Comparator.comparingDouble(o -> o.optDouble("_km")));
        return out;
    }

    static double num(Backend.Request req, String key, double fallback) {
        try {
            return Double.parseDouble(req.query.get(key));
        } catch (Exception e) {
            return fallback;
        }
    }

    static int integer(Backend.Request req, String key, int fallback) {
        try {
            return Integer.parseInt(req.query.get(key));
        } catch (Exception e) {
            return fallback;
        }
    }

    /** items[offset, offset + limit). */
    static <E> List<E> page(List<E> items, int offset, int limit) {
        int from = Math.max(0, Math.min(offset, items.size()));
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + Math.max(0, limit))));
    }
}
