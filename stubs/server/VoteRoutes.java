// Stand-in for the app's own API server (not in the tree): the vote, chart, comment, share and QR-sync endpoints
// that the vote, chart and web screens call. Data lives in memory; each call does the work (a vote is counted).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class VoteRoutes {
    /** An HTTP status and a JSON body. */
    public static final class Reply {
        public final int status;
        public final String json;
        Reply(int status, String json) { this.status = status; this.json = json; }
    }

    /** A vote or mission event with its comments. */
    public static final class Event {
        public final int idx; public final String title, type, state, period; public final Integer productIdx;
        public final List<JsonObject> comments = new ArrayList<>();
        public final List<String> entrants = new ArrayList<>();
        Event(int idx, String title, String type, String state, String period, Integer productIdx) {
            this.idx = idx; this.title = title; this.type = type; this.state = state; this.period = period; this.productIdx = productIdx;
        }
    }

    /** One entry of a chart: name and counted value; ranks are computed from the values. */
    static final class Entry {
        final String idx, name; final double value; final int previousRank;
        Entry(String idx, String name, double value, int previousRank) { this.idx = idx; this.name = name; this.value = value; this.previousRank = previousRank; }
    }

    private static final Map<Integer, Event> events = new LinkedHashMap<>();
    private static final Map<String, List<Entry>> charts = new HashMap<>();       // chart type -> entries
    private static final Map<String, String[]> sessions = new HashMap<>();        // session id -> {service, state, redirect}
    public static final List<String> shareLog = new ArrayList<>();
    private static final List<String> orders = new ArrayList<>();                     // voter/product code of each order
    private static final Map<String, Map<Integer, Integer>> inventory = new HashMap<>();  // voter -> product -> tickets
    private static final List<JsonObject> authLog = new ArrayList<>();               // album authentications, oldest first
    public static final Map<String, String[]> links = new LinkedHashMap<>();      // short link id -> {web link, app link}
    private static int nextComment = 1;

    private VoteRoutes() {}

    public static synchronized void reset() {
        events.clear(); charts.clear(); sessions.clear(); shareLog.clear(); links.clear(); authLog.clear(); inventory.clear(); orders.clear(); nextComment = 1;
        addEvent(new Event(1, "Best vocal of the year", "VOTE", "ongoing", "2026.01.01 00:00 ~ 2026.12.31 23:59", 1));
        addEvent(new Event(2, "Fan art mission", "MISSION", "ongoing", "2026.01.01 00:00 ~ 2026.12.31 23:59", 2));
        addEvent(new Event(3, "Rookie of the year", "VOTE", "end", "2025.01.01 00:00 ~ 2025.12.31 23:59", 1));
        addEvent(new Event(4, "Stage of the month", "VOTE", "prearranged", "2027.01.01 00:00 ~ 2027.01.31 23:59", 2));
        for (String type : new String[] {"GLOBAL", "ALBUM", "SOUND", "MUSIC", "STAR"}) {
            List<Entry> list = new ArrayList<>();
            list.add(new Entry("101", "Blue Hour", 1200, 2));
            list.add(new Entry("102", "Starlight", 3400, 1));
            list.add(new Entry("103", "Moon Walk", 800, 3));
            charts.put(type, list);
        }
    }

    static { reset(); }

    public static synchronized void addEvent(Event e) { events.put(e.idx, e); }

    /** An album authentication somewhere in the world; the chart's realtime banner shows the latest. */
    public static synchronized void addAuthentication(int albumIdx, String country, String time) {
        JsonObject o = new JsonObject();
        o.addProperty("album_idx", albumIdx); o.addProperty("country_name", country); o.addProperty("reg_ymdt", time);
        authLog.add(o);
    }

    public static synchronized Event event(int idx) { return events.get(idx); }

    /** The chart of this type has not been counted yet: its dashboard answers without data. */
    public static synchronized void removeChart(String type) { charts.remove(type); }

    /** Another service asks to log in with the user's account; the QR code carries this session id. */
    public static synchronized String openSession(String serviceName, String redirect) {
        String id = "S" + (sessions.size() + 1);
        sessions.put(id, new String[] {serviceName, "waiting", redirect});
        return id;
    }

    public static synchronized String sessionState(String id) { return sessions.containsKey(id) ? sessions.get(id)[1] : null; }

    /** Answers the request when it is one of these endpoints, else null. */
    public static synchronized Reply handle(String method, String path, Map<String, String> query, String body, String authorization) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        String[] s = p.split("/");
        String voter = authorization;
        if (method.equals("GET") && p.startsWith("v4/event/list/") && s.length == 4) return eventList(s[3], query);
        if (method.equals("GET") && p.startsWith("ranking/dashboard/") && s.length == 3) return chart(s[2].toUpperCase(Locale.ROOT));
        if (method.equals("GET") && p.equals("realTime/global/first")) {
            JsonArray list = new JsonArray();
            for (int i = authLog.size() - 1; i >= 0; i--) list.add(authLog.get(i));
            JsonObject o = new JsonObject(); o.add("logData", list);
            return new Reply(200, o.toString());
        }
        if (method.equals("GET") && p.equals("session/requester")) {
            String[] session = sessions.get(query.get("sessionId"));
            if (session == null) return code("404");
            JsonObject name = new JsonObject(); name.addProperty("name", session[0]);
            JsonObject data = new JsonObject(); data.add("data", name);
            return ok(data);
        }
        if (method.equals("POST") && p.equals("session/authorize")) {
            String[] session = sessions.get(query.get("sessionId"));
            if (voter == null) return code("821");
            if (session == null || !"waiting".equals(session[1])) return code("404");
            session[1] = "authorized:" + voter;
            JsonObject data = new JsonObject(); data.addProperty("data", session[2]);
            return ok(data);
        }
        if (method.equals("POST") && s.length == 3 && s[0].equals("vote") && s[2].equals("comments")) {
            Event e = events.get(toInt(s[1]));
            JsonObject in = parse(body);
            if (e == null) return state("NOT_FOUND");
            if (voter == null) return state("LOGIN_REQUIRED");
            JsonObject c = new JsonObject();
            c.addProperty("idx", nextComment++);
            c.addProperty("contents", in.has("contents") ? in.get("contents").getAsString() : "");
            c.addProperty("parentId", in.has("parentId") ? in.get("parentId").getAsString() : null);
            c.addProperty("state", "SUCCESS");
            e.comments.add(c);
            return ok(c);
        }
        if (method.equals("POST") && p.equals("v4/link/share")) {
            String web = query.get("webLink"), app = query.get("appLink");
            if (web == null || app == null) return code("400");
            String id = "L" + (links.size() + 1);
            links.put(id, new String[] {web, app});
            JsonObject data = new JsonObject();
            for (String lang : new String[] {"ko", "en", "es"}) data.addProperty(lang, "https://share.example/" + id + "?hl=" + lang);
            return ok(data);
        }
        if (s.length == 2 && s[0].equals("event") && (method.equals("GET") || method.equals("POST"))) {
            Event e = events.get(toInt(s[1]) + 1);           // the event API counts from 0, the v4 list from 1
            if (e == null) return state("NOT_FOUND");
            if (method.equals("POST")) {
                if (voter == null) return state("LOGIN_REQUIRED");
                if (!e.type.equals("MISSION") || !e.state.equals("ongoing")) return state("CLOSED");
                if (e.entrants.contains(voter)) return state("ALREADY_ENTERED");
                e.entrants.add(voter);
            }
            JsonObject data = new JsonObject();
            data.addProperty("idx", e.idx); data.addProperty("title", e.title);
            data.addProperty("entrants", e.entrants.size()); data.addProperty("entered", voter != null && e.entrants.contains(voter));
            JsonObject o = new JsonObject(); o.addProperty("state", "SUCCESS"); o.add("data", data);
            return new Reply(200, o.toString());
        }
        if (method.equals("PUT") && p.equals("v4/product/user/orderNum")) {    // an order number for a store purchase
            if (voter == null) return code("821");
            orders.add(voter + "/" + query.get("productCode"));
            return new Reply(200, "{\"code\":\"100\",\"data\":" + orders.size() + "}");
        }
        if (method.equals("PUT") && p.equals("v4/product/user/earn")) {         // a paid purchase (query) or a rewarded ad (body)
            if (voter == null) return code("821");
            JsonObject in = parse(body);
            String idx = query.containsKey("productIdx") ? query.get("productIdx") : in.has("productIdx") ? in.get("productIdx").getAsString() : null;
            if (idx == null || toInt(idx) < 1) return code("400");
            if (query.containsKey("isPurchase") && !query.containsKey("orderIdx")) return code("400");
            Map<Integer, Integer> mine = inventory.computeIfAbsent(voter, k -> new HashMap<>());
            mine.merge(toInt(idx), 1, Integer::sum);
            JsonObject data = new JsonObject(); data.addProperty("productIdx", toInt(idx)); data.addProperty("tickets", mine.get(toInt(idx)));
            return ok(data);
        }
        if (method.equals("PUT") && p.equals("v4/product/user/exchange")) {   // tickets for the vote store
            if (voter == null) return code("821");
            JsonObject in = parse(body);
            int product = in.has("productIdx") ? in.get("productIdx").getAsInt() : -1, count = in.has("count") ? in.get("count").getAsInt() : 0;
            if (product < 1 || count < 1) return code("400");
            Map<Integer, Integer> mine = inventory.computeIfAbsent(voter, k -> new HashMap<>());
            mine.merge(product, count, Integer::sum);
            JsonObject data = new JsonObject(); data.addProperty("productIdx", product); data.addProperty("tickets", mine.get(product));
            return ok(data);
        }
        if (method.equals("POST") && p.equals("log/share")) {
            shareLog.add(query.get("type") + "/" + query.get("id") + "/" + query.get("key"));
            return state("SUCCESS");
        }
        return null;
    }

    private static Reply eventList(String orderBy, Map<String, String> query) {
        String type = query.get("eventType"), keyword = query.get("keyword"), product = query.get("productIdx");
        JsonArray list = new JsonArray(), banners = new JsonArray();
        for (Event e : events.values()) {
            if (!e.state.equalsIgnoreCase(orderBy)) continue;
            if (type != null && !type.isEmpty() && !e.type.equalsIgnoreCase(type)) continue;
            if (product != null && !product.isEmpty() && (e.productIdx == null || e.productIdx != toInt(product))) continue;
            if (keyword != null && !keyword.isEmpty() && !e.title.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("idx", e.idx);
            o.addProperty("category", e.type);
            o.addProperty("title", e.title);
            JsonObject status = new JsonObject();
            status.addProperty("state", e.state);
            status.addProperty("period", e.period);
            o.add("eventStatus", status);
            list.add(o);
            if (e.state.equals("ongoing")) {
                JsonObject b = new JsonObject(); b.addProperty("eventIdx", e.idx); b.addProperty("lang", query.get("lang"));
                banners.add(b);
            }
        }
        JsonObject data = new JsonObject();
        data.add("eventList", list);
        data.add("bannerList", banners);
        return ok(data);
    }

    /** Every term of the chart ranks the entries by value, highest first. */
    private static Reply chart(String type) {
        List<Entry> entries = charts.get(type);
        if (entries == null) return code("404");
        List<Entry> sorted = new ArrayList<>(entries);
        sorted.sort((a, b) -> Double.compare(b.value, a.value));
        JsonArray list = new JsonArray();
        for (int i = 0; i < sorted.size(); i++) {
            Entry en = sorted.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("rank", i + 1);
            o.addProperty("rankDiff", en.previousRank - (i + 1));
            o.addProperty("targetIdx", en.idx);
            o.addProperty("targetName", en.name);
            o.addProperty("value", String.valueOf(en.value));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        for (String term : new String[] {"real", "daily", "weekly", "monthly", "yearly"}) {
            JsonObject t = new JsonObject();
            t.addProperty("resultDatetime", "2026.12.14 00:00");
            t.add("list", list);
            data.add(term, t);
        }
        return ok(data);
    }

    private static Reply ok(JsonObject data) {
        JsonObject o = new JsonObject(); o.addProperty("code", "100"); o.add("data", data);
        return new Reply(200, o.toString());
    }

    private static Reply code(String code) {
        JsonObject o = new JsonObject(); o.addProperty("code", code);
        return new Reply(200, o.toString());
    }

    private static Reply state(String state) {
        JsonObject o = new JsonObject(); o.addProperty("state", state);
        return new Reply(200, o.toString());
    }

    private static JsonObject parse(String body) {
        try { return body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject(); }
        catch (RuntimeException e) { return new JsonObject(); }
    }

    private static int toInt(String s) {
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { return -1; }
    }
}
