/*
 * Part of the backend stand-in (see Backend.java): golf courses (app-backend.example and api.golf-app.example),
 * gas stations and parking lots around a place, and the VzTaiwan touring sites of service.example.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.DealerRoutes.byDistance;
import static backend.DealerRoutes.indexOf;
import static backend.DealerRoutes.integer;
import static backend.MemberRoutes.km;
import static backend.DealerRoutes.list;
import static backend.DealerRoutes.num;
import static backend.DealerRoutes.page;

class GuideRoutes {
    /** Sites per page of the map lists; next_page_token is the offset of the next page, left out on the last. */
    private static final int MAP_PAGE = 10;
    /** Touring sites per page; the caller pages by the count it already holds. */
    private static final int SITE_PAGE = 20;
    private static final int NEARBY_COUNT = 10;
    private static final double NEARBY_KM = 30;

    static void register() {
        // ---- golf ----
        Backend.route("GET", "app-backend.example", "/api/golfs", req -> {
            if (!req.query.containsKey("lat") || !req.query.containsKey("lng")) return badLocation();
            JSONArray out = new JSONArray();
            for (JSONObject g : byDistance(list("golfs"), num(req, "lat", 0), num(req, "lng", 0), "lat", "lng")) {
                JSONObject city = find("golfCities", g.getInt("cityId"));
                out.put(new JSONObject()
                        .put("id", g.getInt("id"))
                        .put("name", g.getString("name"))
                        .put("phone", g.getString("phone"))
                        .put("address", g.getString("address"))
                        .put("distance", round(g.getDouble("_km"), 1))
                        .put("section", find("golfSections", city.getInt("sectionId")))
                        .put("city", new JSONObject().put("id", city.getInt("id")).put("name", city.getString("name"))));
            }
            // The caller handles only 201.
            return new Backend.Reply(201, out);
        });
        Backend.route("GET", "app-backend.example", "/api/golfs/(\\d+)", req -> {
            if (!req.query.containsKey("lat") || !req.query.containsKey("lng")) return badLocation();
            JSONObject g = find("golfs", Integer.parseInt(req.group(1)));
            if (g == null) return new Backend.Reply(404, new JSONObject().put("message", "golf not found"));
            JSONObject city = find("golfCities", g.getInt("cityId"));
            JSONObject golf = new JSONObject()
                    .put("id", g.getInt("id"))
                    .put("city", city.getString("name"))
                    .put("distance", round(km(num(req, "lat", 0), num(req, "lng", 0), g.optDouble("lat"), g.optDouble("lng")), 1))
                    .put("GolfSectionId", city.getInt("sectionId"))
                    .put("GolfCityId", city.getInt("id"))
                    // a course without coordinates is sent without lat and lng
                    .put("lat", g.has("lat") ? String.valueOf(g.getDouble("lat")) : null)
                    .put("lng", g.has("lng") ? String.valueOf(g.getDouble("lng")) : null);
            for (String k : new String[]{"name", "engName", "phone", "faxPhone", "address", "businessHours", "fairway",
                    "fairwayLength", "greenFee", "poleFee", "website", "cctvText", "cctvLink"}) {
                golf.put(k, g.getString(k));
            }
            return new Backend.Reply(200, new JSONObject().put("weather", g.getJSONObject("weather")).put("golf", golf));
        });
        Backend.route("GET", "api.golf-app.example", "/api/golfs/sections", req -> new Backend.Reply(200, Backend.data.getJSONArray("golfSections")));
        Backend.route("GET", "api.golf-app.example", "/api/golfs/cities", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : list("golfCities")) out.put(new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name")));
            return new Backend.Reply(200, out);
        });

        // ---- map ----
        Backend.route("GET", "app-backend.example", "/api/gasStation", req -> sites(req, "gasStations"));
        Backend.route("GET", "carservice.example", "/api/parkingStation", req -> sites(req, "parkingLots"));

        // ---- VzTaiwan ----
        Backend.route("GET", "service.example", "/api/vzTaiwan/cities", req -> new Backend.Reply(200, Backend.data.getJSONArray("vzCities")));
        Backend.route("GET", "service.example", "/api/vzTaiwan/themes", req -> {
            String type = req.query.getOrDefault("type", "");
            JSONArray out = new JSONArray();
            for (JSONObject t : list("vzThemes")) {
                if (t.getString("type").equals(type)) out.put(new JSONObject().put("id", t.getString("id")).put("name", t.getString("name")));
            }
            return new Backend.Reply(200, out);
        });
        Backend.route("GET", "service.example", "/api/vzTaiwan", req -> {
            if (!req.query.containsKey("lat") || !req.query.containsKey("lng")) return badLocation();
            String type = req.query.getOrDefault("type", "");
            String cityId = req.query.get("cityId");
            String themeId = req.query.get("themeId");
            int from = integer(req, "priceFrom", -1);
            int to = integer(req, "priceTo", -1);
            List<JSONObject> matches = new ArrayList<>();
            for (JSONObject s : list("touringSites")) {
                if (!s.getString("type").equals(type)) continue;
                if (cityId != null && !cityId.equals(s.getString("cityId"))) continue;
                if (themeId != null && indexOf(s.getJSONArray("themeIds"), themeId) < 0) continue;
                int price = s.getInt("price");
                // A site without a known price (negative) matches no price filter.
                if ((from != -1 || to != -1) && price < 0) continue;
                if (from != -1 && price < from) continue;
                if (to != -1 && price > to) continue;
                matches.add(s);
            }
            JSONArray out = new JSONArray();
            List<JSONObject> sorted = byDistance(matches, num(req, "lat", 0), num(req, "lng", 0), "lat", "lng");
            for (JSONObject s : page(sorted, integer(req, "offset", 0), SITE_PAGE)) out.put(site(s));
            return new Backend.Reply(200, out);
        });
        Backend.route("GET", "service.example", "/api/vzTaiwan/pois", req -> {
            if (!req.query.containsKey("lat") || !req.query.containsKey("lng")) return badLocation();
            JSONObject origin = null;
            for (JSONObject s : list("touringSites")) {
                if (s.getString("id").equals(req.query.get("id"))) origin = s;
            }
            if (origin == null) return new Backend.Reply(404, new JSONObject().put("message", "site not found"));
            String type = req.query.getOrDefault("type", "");
            List<JSONObject> others = new ArrayList<>();
            for (JSONObject s : list("touringSites")) {
                if (s.getString("type").equals(type) && !s.getString("id").equals(origin.getString("id"))) others.add(s);
            }
            // Nearness to the site picks and orders them; "distance" is from the caller's position, as in the list.
            JSONArray out = new JSONArray();
            double lat = num(req, "lat", 0), lng = num(req, "lng", 0);
            for (JSONObject s : byDistance(others, origin.getDouble("lat"), origin.getDouble("lng"), "lat", "lng")) {
                if (s.getDouble("_km") > NEARBY_KM || out.length() >= NEARBY_COUNT) break;
                s.put("_km", km(lat, lng, s.getDouble("lat"), s.getDouble("lng")));
                out.put(site(s).put("rank", s.getDouble("rank")));
            }
            return new Backend.Reply(200, out);
        });
    }

    /** One page of gas stations or parking lots around lat/lng, nearest first; pageToken is the offset. */
    private static Backend.Reply sites(Backend.Request req, String key) throws Exception {
        if (!req.query.containsKey("lat") || !req.query.containsKey("lng")) return badLocation();
        List<JSONObject> sorted = byDistance(list(key), num(req, "lat", 0), num(req, "lng", 0), "lat", "lng");
        int offset = integer(req, "pageToken", 0);
        JSONArray results = new JSONArray();
        for (JSONObject s : page(sorted, offset, MAP_PAGE)) {
            results.put(new JSONObject()
                    .put("name", s.getString("name"))
                    .put("address", s.getString("address"))
                    .put("distance", round(s.getDouble("_km"), 2))
                    .put("lat", String.valueOf(s.getDouble("lat")))
                    .put("lng", String.valueOf(s.getDouble("lng"))));
        }
        String next = offset + MAP_PAGE < sorted.size() ? String.valueOf(offset + MAP_PAGE) : null;
        return new Backend.Reply(200, new JSONObject().put("next_page_token", next).put("results", results));
    }

    /** A touring site as the callers read it; distance in metres from the "_km" that byDistance set. */
    private static JSONObject site(JSONObject s) throws Exception {
        JSONArray themes = new JSONArray();
        JSONArray ids = s.optJSONArray("themeIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            for (JSONObject t : list("vzThemes")) {
                if (t.getString("id").equals(ids.getString(i))) themes.put(t.getString("name"));
            }
        }
        JSONObject o = new JSONObject()
                .put("distance", Math.round(s.getDouble("_km") * 1000))
                .put("themes", ids != null ? themes : null); // a site without themes is sent without them
        for (String k : new String[]{"id", "images", "name", "price", "address", "county", "description", "phone",
                "openTime", "website", "lat", "lng"}) {
            o.put(k, s.opt(k)); // a field the site lacks is sent without it
        }
        return o;
    }

    /** The object with that integer id in a top-level array, or null. */
    private static JSONObject find(String key, int id) throws Exception {
        return MemberRoutes.find(MemberRoutes.list(key), "id", id);
    }

    private static Backend.Reply badLocation() throws Exception {
        return new Backend.Reply(400, new JSONObject().put("message", "lat and lng are required"));
    }

    private static double round(double value, int decimals) {
        double f = Math.pow(10, decimals);
        return Math.round(value * f) / f;
    }
}
