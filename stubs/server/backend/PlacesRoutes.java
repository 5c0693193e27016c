/*
 * Part of the backend stand-in (see Backend.java): places and timetables. Charge stations (bounds, keyword,
 * detail with nearby places, driving estimate), airports and flights, air quality and weather, high-speed rail
 * and railway timetables computed from the stored stops of each train.
 */
package backend;

import static backend.MemberRoutes.error;
import static backend.MemberRoutes.find;
import static backend.MemberRoutes.km;
import static backend.MemberRoutes.list;
import static backend.MemberRoutes.pick;
import static backend.MemberRoutes.sorted;

import backend.Backend.Reply;
import backend.Backend.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

class PlacesRoutes {
    private static final String API = "/api";
    /** Nearby places are those within this many km of the station. */
    private static final double POI_KM = 2.0;
    /** An air-quality site serves points within this many km. */
    private static final double SITE_KM = 30.0;
    /** Roads are longer than the straight line by this factor; the average driving speed is in km/h. */
    private static final double ROAD_FACTOR = 1.3, DRIVE_KMH = 45.0;

    static void register() {
        String carService = "carservice.example", backend = "backend.example";
        Backend.route("GET", carService, API + "/charger/stations", PlacesRoutes::stationsInBounds);
        Backend.route("GET", carService, API + "/charger/search", PlacesRoutes::stationsByKeyword);
        Backend.route("GET", carService, API + "/charger/estimate", PlacesRoutes::estimate);
        Backend.route("GET", carService, API + "/charger/(\\d+)", PlacesRoutes::station);
        Backend.route("GET", carService, API + "/airport", r -> new Reply(200, list("airports")));
        Backend.route("GET", "app-backend.example", API + "/airport/([A-Za-z]{3})/(departure|arrival)", PlacesRoutes::flights);
        Backend.route("GET", carService, API + "/environment/list", PlacesRoutes::observatories);
        Backend.route("GET", "service.example", API + "/environment", PlacesRoutes::environment);

        Backend.route("GET", backend, API + "/thsr/stations", r -> new Reply(200, stations(list("thsrStations"))));
        Backend.route("GET", backend, API + "/thsr", PlacesRoutes::thsrTimes);
        Backend.route("GET", backend, API + "/railway/cities", r -> new Reply(200, list("railwayCities")));
        Backend.route("GET", backend, API + "/railway/trainType", PlacesRoutes::railwayTypes);
        Backend.route("GET", backend, API + "/railway/cities/(\\d+)", PlacesRoutes::railwayStations);
        Backend.route("GET", backend, API + "/railway", PlacesRoutes::railwayTimes);
    }

    private static double number(Request r, String key) {
        return Double.parseDouble(r.query.getOrDefault(key, ""));
    }

    // ---- charge stations ----

    private static final String[] STATION_FIELDS =
            {"id", "name", "latitude", "longitude", "ranking", "address", "parkingFee", "openHour", "phone"};

    private static Reply stationsInBounds(Request r) throws Exception {
        double latMin = number(r, "latMin"), latMax = number(r, "latMax"), lngMin = number(r, "lngMin"), lngMax = number(r, "lngMax");
        JSONArray all = list("chargeStations"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            double lat = s.getDouble("latitude"), lng = s.getDouble("longitude");
            if (lat >= latMin && lat <= latMax && lng >= lngMin && lng <= lngMax) out.put(pick(s, STATION_FIELDS));
        }
        return new Reply(200, out);
    }

    private static Reply stationsByKeyword(Request r) throws Exception {
        String keyword = r.query.getOrDefault("keyword", "").trim().toLowerCase();
        if (keyword.isEmpty()) return error(400, "keyword required");
        JSONArray all = list("chargeStations"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (s.optString("name").toLowerCase().contains(keyword) || s.optString("address").toLowerCase().contains(keyword)) {
                out.put(pick(s, STATION_FIELDS));
            }
        }
        return new Reply(200, out);
    }

    /** The station's detail; its nearby places are those within POI_KM of the given point, nearest first. */
    private static Reply station(Request r) throws Exception {
        JSONObject s = find(list("chargeStations"), "id", r.group(1));
        if (s == null) return error(404, "no such station");
        double lat = r.query.containsKey("latitude") ? number(r, "latitude") : s.getDouble("latitude");
        double lng = r.query.containsKey("longitude") ? number(r, "longitude") : s.getDouble("longitude");
        JSONArray pois = list("chargePois"), near = new JSONArray();
        for (int i = 0; i < pois.length(); i++) {
            JSONObject p = pois.getJSONObject(i);
            double d = km(lat, lng, p.getDouble("latitude"), p.getDouble("longitude"));
            if (d <= POI_KM) near.put(pick(p, "id", "name", "photos", "rank", "webLink").put("distance", d));
        }
        near = sorted(near, (a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
        for (int i = 0; i < near.length(); i++) near.getJSONObject(i).remove("distance");
        JSONObject out = pick(s, "id", "name", "photo", "chargerList", "chargerPhase", "kmHr");
        out.put("nearByPOIS", near);
        return new Reply(200, out);
    }

    /** Driving distance (metres) and time (seconds) between origins and destinations ("lat,lng"). */
    private static Reply estimate(Request r) throws Exception {
        String[] from = r.query.getOrDefault("origins", "").split(","), to = r.query.getOrDefault("destinations", "").split(",");
        if (from.length != 2 || to.length != 2) return error(400, "origins and destinations are lat,lng");
        double straight = km(Double.parseDouble(from[0].trim()), Double.parseDouble(from[1].trim()),
                Double.parseDouble(to[0].trim()), Double.parseDouble(to[1].trim()));
        double roadKm = straight * ROAD_FACTOR;
        JSONObject leg = new JSONObject()
                .put("distance", new JSONObject().put("value", Math.round(roadKm * 1000)))
                .put("duration", new JSONObject().put("value", Math.round(roadKm / DRIVE_KMH * 3600)));
        JSONObject route = new JSONObject().put("legs", new JSONArray().put(leg));
        return new Reply(200, new JSONObject().put("routes", new JSONArray().put(route)));
    }

    // ---- flights ----

    /** Today's flights of the airport in one direction, by schedule, with the airlines and airports they name. */
    private static Reply flights(Request r) throws Exception {
        String airport = r.group(1).toUpperCase(), type = r.group(2);
        if (find(list("airports"), "airportIATA", airport) == null) return error(404, "no such airport");
        JSONObject airlines = Backend.data.getJSONObject("airlines"), places = Backend.data.getJSONObject("flightPlaces");
        JSONArray all = list("flights"), chosen = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject f = all.getJSONObject(i);
            if (f.getString("airport").equals(airport) && f.getString("type").equals(type)) chosen.put(f);
        }
        chosen = sorted(chosen, (a, b) -> a.optString("time").compareTo(b.optString("time")));
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Taipei"));
        Map<String, JSONObject> usedAirlines = new LinkedHashMap<>(), usedAirports = new LinkedHashMap<>();
        JSONArray flights = new JSONArray();
        for (int i = 0; i < chosen.length(); i++) {
            JSONObject f = chosen.getJSONObject(i);
            JSONObject airline = new JSONObject().put("airlineId", f.getString("airlineId"))
                    .put("airlineName", airlines.getString(f.getString("airlineId")));
            JSONObject target = new JSONObject().put("airportId", f.getString("target"))
                    .put("airportName", places.getString(f.getString("target")));
            usedAirlines.putIfAbsent(f.getString("airlineId"), airline);
            usedAirports.putIfAbsent(f.getString("target"), target);
            // Airport wall-clock time (Taiwan), without an offset, as the timetables show it.
            LocalDateTime schedule = LocalDateTime.of(today, LocalTime.parse(f.getString("time")));
            flights.put(new JSONObject().put("airline", airline).put("flightNumber", f.getString("flightNumber"))
                    .put("remark", f.getString("remark")).put("targetAirport", target)
                    .put("terminal", f.optString("terminal")).put("gate", f.optString("gate"))
                    .put("scheduleTime", schedule.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME))
                    .put("actualTime", schedule.plusMinutes(f.optInt("delay")).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)));
        }
        return new Reply(200, new JSONObject().put("airline", new JSONArray(usedAirlines.values()))
                .put("airport", new JSONArray(usedAirports.values())).put("flight", flights));
    }

    // ---- air quality ----

    /** The status text of an AQI value. */
    static String aqiStatus(int aqi) {
        if (aqi <= 50) return "良好";
        if (aqi <= 100) return "普通";
        if (aqi <= 150) return "橘色提醒";
        if (aqi <= 200) return "紅色不良";
        if (aqi <= 300) return "非常不良";
        return "有害";
    }

    private static Reply observatories(Request r) throws Exception {
        JSONArray all = list("observatories"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            out.put(new JSONObject().put("site", o.getString("site")).put("aqi", String.valueOf(o.getInt("aqi")))
                    .put("status", aqiStatus(o.getInt("aqi"))));
        }
        return new Reply(200, out);
    }

    /** Air quality of the nearest site within SITE_KM of lat/lng, with the weather of its city; else 404. */
    private static Reply environment(Request r) throws Exception {
        double lat = number(r, "lat"), lng = number(r, "lng");
        JSONArray all = list("observatories");
        JSONObject nearest = null;
        double best = SITE_KM;
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            double d = km(lat, lng, o.getDouble("lat"), o.getDouble("lng"));
            if (d <= best) {
                best = d;
                nearest = o;
            }
        }
        if (nearest == null) return error(404, "no site near");
        JSONObject weather = find(list("weather"), "city", nearest.getString("city"));
        if (weather == null) return error(404, "no weather for " + nearest.getString("city"));
        JSONObject w = pick(weather, "city", "flag", "icons", "temperature", "weatherIcon", "rainProbability");
        w.put("site", nearest.getString("site")).put("aqi", String.valueOf(nearest.getInt("aqi")))
                .put("status", aqiStatus(nearest.getInt("aqi"))).put("publishTime", Backend.data.getString("environmentPublishTime"));
        JSONObject data = pick(nearest, "o3_8hr", "o3", "pm2_5Avg", "pm2_5", "pm10Avg", "pm10", "cO_8hr", "cO");
        return new Reply(200, new JSONObject().put("weather", w).put("data", data));
    }

    // ---- timetables ----

    private static JSONArray stations(JSONArray all) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) out.put(pick(all.getJSONObject(i), "stationId", "stationName"));
        return out;
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    private static boolean badDateTime(Request r) {
        return !r.query.getOrDefault("date", "").matches("\\d{4}-\\d{2}-\\d{2}")
                || !r.query.getOrDefault("time", "").matches("\\d{2}:\\d{2}");
    }

    /**
     * Trains that stop at start and later at end, leaving start at or after the time, by departure. Each
     * result holds the train and its departure and arrival stops.
     */
    private static JSONArray trips(JSONArray trains, String start, String end, String time) throws Exception {
        int from = minutes(time);
        JSONArray out = new JSONArray();
        for (int i = 0; i < trains.length(); i++) {
            JSONObject train = trains.getJSONObject(i);
            JSONArray stops = train.getJSONArray("stops");
            JSONObject dep = null, arr = null;
            for (int j = 0; j < stops.length(); j++) {
                JSONObject s = stops.getJSONObject(j);
                if (dep == null && s.getString("stationId").equals(start)) dep = s;
                else if (dep != null && s.getString("stationId").equals(end)) arr = s;
            }
            if (dep != null && arr != null && minutes(dep.getString("time")) >= from) {
                out.put(new JSONObject().put("train", train).put("dep", dep).put("arr", arr));
            }
        }
        return sorted(out, (a, b) -> a.optJSONObject("dep").optString("time").compareTo(b.optJSONObject("dep").optString("time")));
    }

    private static Reply thsrTimes(Request r) throws Exception {
        if (badDateTime(r)) return error(400, "date is yyyy-MM-dd and time HH:mm");
        JSONArray stations = list("thsrStations");
        JSONObject a = find(stations, "stationId", r.query.getOrDefault("start", ""));
        JSONObject b = find(stations, "stationId", r.query.getOrDefault("end", ""));
        if (a == null || b == null) return error(404, "no such station");
        double distance = Math.abs(a.getDouble("km") - b.getDouble("km"));
        long price = Math.max(40, Math.round(distance * 4.3 / 5) * 5);
        JSONArray trips = trips(list("thsrTrains"), a.getString("stationId"), b.getString("stationId"), r.query.get("time"));
        JSONArray out = new JSONArray();
        for (int i = 0; i < trips.length(); i++) {
            JSONObject t = trips.getJSONObject(i);
            String dep = t.getJSONObject("dep").getString("time"), arr = t.getJSONObject("arr").getString("time");
            int span = minutes(arr) - minutes(dep);
            out.put(new JSONObject().put("trainNO", t.getJSONObject("train").getString("trainNO"))
                    .put("time", dep + " - " + arr).put("timeInterval", String.format("%02d:%02d", span / 60, span % 60))
                    .put("price", String.valueOf(price)));
        }
        return new Reply(200, out);
    }

    private static Reply railwayTypes(Request r) throws Exception {
        JSONArray all = list("railwayTypes"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) out.put(pick(all.getJSONObject(i), "typeId", "typeName"));
        return new Reply(200, out);
    }

    private static Reply railwayStations(Request r) throws Exception {
        int city = Integer.parseInt(r.group(1));
        if (find(list("railwayCities"), "id", city) == null) return error(404, "no such city");
        JSONArray all = list("railwayStations"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (s.getInt("cityId") == city) out.put(pick(s, "stationId", "stationName"));
        }
        return new Reply(200, out);
    }

    /** Railway trips; trainType filters by type id, where type 0 (all types) or no trainType keeps every train. */
    private static Reply railwayTimes(Request r) throws Exception {
        if (badDateTime(r)) return error(400, "date is yyyy-MM-dd and time HH:mm");
        JSONArray stations = list("railwayStations"), types = list("railwayTypes");
        JSONObject a = find(stations, "stationId", r.query.getOrDefault("start", ""));
        JSONObject b = find(stations, "stationId", r.query.getOrDefault("end", ""));
        if (a == null || b == null) return error(404, "no such station");
        int type = Integer.parseInt(r.query.getOrDefault("trainType", "0"));
        if (find(types, "typeId", type) == null) return error(404, "no such train type");
        double distance = Math.abs(a.getDouble("km") - b.getDouble("km"));
        JSONArray trips = trips(list("railwayTrains"), a.getString("stationId"), b.getString("stationId"), r.query.get("time"));
        JSONArray out = new JSONArray();
        for (int i = 0; i < trips.length(); i++) {
            JSONObject t = trips.getJSONObject(i), train = t.getJSONObject("train");
            if (type != 0 && train.getInt("typeId") != type) continue;
            JSONObject trainType = find(types, "typeId", train.getInt("typeId"));
            long price = Math.max(15, Math.round(distance * trainType.getDouble("rate")));
            out.put(new JSONObject().put("trainNO", train.getString("trainNO")).put("trainType", trainType.getString("typeName"))
                    .put("time", t.getJSONObject("dep").getString("time") + " - " + t.getJSONObject("arr").getString("time"))
                    .put("price", String.valueOf(price)));
        }
        return new Reply(200, out);
    }
}
