/*
 * Part of the backend stand-in (see Backend.java): the member's coupons (service.example), I-Coupons
 * (carservice.example) and the V-Life articles with their favourites and statistics (backend.example).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static backend.DealerRoutes.idsOf;
import static backend.DealerRoutes.indexOf;
import static backend.DealerRoutes.integer;
import static backend.DealerRoutes.list;
import static backend.MemberRoutes.member;
import static backend.DealerRoutes.page;
import static backend.MemberRoutes.unauthorized;

class PromoRoutes {
    /** The coupons' issue time and the caller's ?date= share this pattern, so their text orders like the time. */
    private static final DateTimeFormatter ISSUED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final int RELATED_COUNT = 3;

    static void register() {
        // ---- coupons ----
        Backend.route("GET", "service.example", "/api/member/coupons", req -> {
            JSONObject me = member(req);
            if (me == null) return unauthorized();
            String after = req.query.get("date");
            if (after != null) {
                try {
                    after = ISSUED.format(LocalDateTime.parse(after, ISSUED));
                } catch (Exception e) {
                    return new Backend.Reply(400, new JSONObject().put("message", "date must be yyyy-MM-dd HH:mm"));
                }
            }
            JSONArray out = new JSONArray();
            for (JSONObject c : owned("coupons", me)) {
                if (after != null && c.getString("issuedAt").compareTo(after) <= 0) continue;
                out.put(new JSONObject().put("id", c.getInt("id")).put("frontEndText", c.getString("frontEndText")));
            }
            return new Backend.Reply(200, out);
        });
        Backend.route("GET", "service.example", "/api/member/coupons/(\\d+)", req -> {
            JSONObject me = member(req);
            if (me == null) return unauthorized();
            JSONObject c = ownedOne("coupons", me, req.group(1));
            if (c == null) return notFound();
            JSONObject o = new JSONObject();
            for (String k : new String[]{"image", "gift", "snType", "couponCode", "deadLine", "howToUse", "notice", "link"}) {
                o.put(k, c.getString(k));
            }
            return new Backend.Reply(200, o);
        });

        // ---- I-Coupons: an activity (id) holds the member's QR codes; group/{id} and pool/{id} both name it ----
        Backend.route("GET", "carservice.example", "/api/cashActivities", req -> {
            JSONObject me = member(req);
            if (me == null) return unauthorized();
            JSONArray out = new JSONArray();
            for (JSONObject a : owned("cashActivities", me)) {
                out.put(new JSONObject()
                        .put("id", a.getInt("id"))
                        .put("title", a.getString("title"))
                        .put("name", a.getString("name"))
                        .put("startDate", a.getString("startDate"))
                        .put("endDate", a.getString("endDate"))
                        .put("avaliableCount", avaliable(a)));
            }
            return new Backend.Reply(200, out);
        });
        Backend.route("GET", "carservice.example", "/api/cashActivities/group/(\\d+)/qrcodes", req -> {
            JSONObject me = member(req);
            if (me == null) return unauthorized();
            JSONObject a = ownedOne("cashActivities", me, req.group(1));
            if (a == null) return notFound();
            return new Backend.Reply(200, a.getJSONArray("qrcodes"));
        });
        Backend.route("DELETE", "carservice.example", "/api/cashActivities/pool/(\\d+)/qrcodes", req -> {
            JSONObject me = member(req);
            if (me == null) return unauthorized();
            JSONObject a = ownedOne("cashActivities", me, req.group(1));
            if (a == null) return notFound();
            // As the list page says: one with codes still usable cannot be deleted.
            if (avaliable(a) > 0) return new Backend.Reply(409, new JSONObject().put("message", "coupon still has usable codes"));
            JSONArray all = Backend.data.getJSONArray("cashActivities");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i) == a) all.remove(i);
            }
            return new Backend.Reply(204, "");
        });

        // ---- V-Life ----
        Backend.route("GET", "backend.example", "/api/vLives/categories", req -> new Backend.Reply(200, Backend.data.getJSONArray("vLifeCategories")));
        Backend.route("GET", "backend.example", "/api/vLives", req -> {
            String categoryId = req.query.get("categoryId");
            String term = req.query.getOrDefault("searchTerm", "").trim().toLowerCase(Locale.ROOT);
            List<JSONObject> matches = new ArrayList<>();
            for (JSONObject a : articles()) {
                if (categoryId != null && !categoryId.equals(String.valueOf(a.getInt("categoryId")))) continue;
                if (!term.isEmpty() && !(a.getString("title") + "\n" + text(a)).toLowerCase(Locale.ROOT).contains(term)) continue;
                matches.add(a);
            }
            JSONArray rows = new JSONArray();
            for (JSONObject a : page(matches, integer(req, "offset", 0), integer(req, "limit", 10))) rows.put(row(a));
            return new Backend.Reply(200, new JSONObject().put("count", matches.size()).put("rows", rows));
        });
        Backend.route("GET", "backend.example", "/api/vLives/favorites", req -> {
            JSONObject me = member(req);
            if (me == null) return unauthorized();
            JSONArray favs = idsOf(Backend.data.getJSONObject("vLifeFavorites"), me);
            List<JSONObject> mine = new ArrayList<>();
            // Most recently added first.
            for (int i = favs.length() - 1; i >= 0; i--) {
                JSONObject a = article(favs.getInt(i));
                if (a != null) mine.add(a);
            }
            JSONArray out = new JSONArray();
            for (JSONObject a : page(mine, integer(req, "offset", 0), integer(req, "limit", 10))) out.put(row(a));
            return new Backend.Reply(200, out);
        });
        Backend.route("GET", "backend.example", "/api/vLives/(\\d+)", req -> {
            JSONObject a = article(Integer.parseInt(req.group(1)));
            if (a == null) return notFound();
            JSONObject me = member(req);
            boolean fav = me != null && indexOf(idsOf(Backend.data.getJSONObject("vLifeFavorites"), me), a.getInt("id")) >= 0;
            JSONArray related = new JSONArray();
            for (JSONObject r : articles()) {
                if (r.getInt("categoryId") != a.getInt("categoryId") || r.getInt("id") == a.getInt("id")) continue;
                if (related.length() < RELATED_COUNT) {
                    related.put(new JSONObject().put("id", r.getInt("id")).put("title", r.getString("title"))
                            .put("cover", r.getString("cover")).put("date", r.getString("date")));
                }
            }
            return new Backend.Reply(200, new JSONObject()
                    .put("title", a.getString("title"))
                    .put("cover", a.getString("cover"))
                    .put("date", a.getString("date"))
                    .put("isFavorited", fav)
                    .put("shareLink", a.getString("shareLink"))
                    .put("fragments", a.getJSONArray("fragments"))
                    .put("relatedInfos", related));
        });
        Backend.route("PUT", "backend.example", "/api/vLives/(\\d+)/toogleVLifeFavoriteStatus", req -> {
            JSONObject me = member(req);
            if (me == null) return unauthorized();
            int id = Integer.parseInt(req.group(1));
            if (article(id) == null) return notFound();
            JSONArray favs = idsOf(Backend.data.getJSONObject("vLifeFavorites"), me);
            int i = indexOf(favs, id);
            if (i >= 0) favs.remove(i);
            else favs.put(id);
            return new Backend.Reply(200, new JSONObject().put("id", id).put("isFavorited", i < 0));
        });
        Backend.route("POST", "backend.example", "/api/statistics", req -> {
            JSONObject body = req.json();
            String behavior = body.optString("instanceBehavior");
            if (body.optString("deviceToken").isEmpty() || !body.has("instanceId") || body.optString("instanceType").isEmpty()
                    || !(behavior.equals("click") || behavior.equals("share"))) {
                return new Backend.Reply(400, new JSONObject().put("message", "deviceToken, instanceId, instanceType and instanceBehavior (click or share) are required"));
            }
            body.put("at", ISSUED.format(LocalDateTime.now()));
            Backend.data.getJSONArray("statistics").put(body);
            return new Backend.Reply(200, new JSONObject().put("count", Backend.data.getJSONArray("statistics").length()));
        });
    }

    /** The items of a top-level array whose memberId is the member's id. */
    private static List<JSONObject> owned(String key, JSONObject me) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list(key)) {
            if (String.valueOf(o.get("memberId")).equals(String.valueOf(me.get("id")))) out.add(o);
        }
        return out;
    }

    private static JSONObject ownedOne(String key, JSONObject me, String id) throws Exception {
        for (JSONObject o : owned(key, me)) {
            if (String.valueOf(o.get("id")).equals(id)) return o;
        }
        return null;
    }

    private static int avaliable(JSONObject activity) throws Exception {
        int n = 0;
        JSONArray codes = activity.getJSONArray("qrcodes");
        for (int i = 0; i < codes.length(); i++) {
            if ("AVALIABLE".equals(codes.getJSONObject(i).getString("status"))) n++;
        }
        return n;
    }

    /** The articles, newest first. */
    private static List<JSONObject> articles() throws Exception {
        List<JSONObject> all = list("vLifeArticles");
        all.sort(Comparator.comparing((JSONObject a) -> a.optString("date")).reversed());
        return all;
    }

    private static JSONObject article(int id) throws Exception {
        return MemberRoutes.find(MemberRoutes.list("vLifeArticles"), "id", id);
    }

    /** The article's searchable content: the titles and texts of its TITLE and TEXT fragments. */
    private static String text(JSONObject a) throws Exception {
        StringBuilder sb = new StringBuilder();
        JSONArray fragments = a.getJSONArray("fragments");
        for (int i = 0; i < fragments.length(); i++) {
            JSONObject f = fragments.getJSONObject(i);
            sb.append(f.optString("title")).append('\n');
            if (f.optString("type").equals("TEXT") || f.optString("type").equals("TITLE")) sb.append(f.optString("content")).append('\n');
        }
        return sb.toString();
    }

    /** An article as a list row; its tag is its category's name. */
    private static JSONObject row(JSONObject a) throws Exception {
        String tag = "";
        for (JSONObject c : list("vLifeCategories")) {
            if (c.getInt("id") == a.getInt("categoryId")) tag = c.getString("name");
        }
        return new JSONObject().put("id", a.getInt("id")).put("title", a.getString("title")).put("tag", tag)
                .put("cover", a.getString("cover")).put("date", a.getString("date"));
    }

    private static Backend.Reply notFound() throws Exception {
        return new Backend.Reply(404, new JSONObject().put("message", "not found"));
    }
}
