// Stand-in for the app's own API server (not in the tree): the star catalogue, star page, a user's followed
// stars, popular hashtags, search and star requests endpoints that the search, follow, star page and home feed
// screens call (album endpoints: HatsRoutes). Data lives in memory; each call does the work (search filters and
// pages, hashtags are counted from the posts).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StarRoutes {
    /** An HTTP status and a JSON body. */
    public static final class Reply {
        public final int status;
        public final String json;
        Reply(int status, String json) { this.status = status; this.json = json; }
    }

    /** Registered in WhosfanServer.handle: the answer of one of these endpoints (null for others). */
    static synchronized Object handle(WhosfanServer server, String method, String path, Map<String, String> query, String body, WhosfanServer.User user) {
        if (StarRoutes.server != server) { StarRoutes.server = server; reset(); }
        Reply r = handle(method, path, query, body, user == null ? null : String.valueOf(user.userIdx));
        return r == null || r.status != 200 ? null : JsonParser.parseString(r.json);
    }

    private static WhosfanServer server;

    /** The number of the star of that name in this server's catalogue. */
    public static synchronized int starNum(WhosfanServer s, String name) {
        if (server != s) { server = s; reset(); }
        for (Star star : stars.values()) if (star.name.equals(name)) return star.num;
        return 0;
    }

    static final class Star {
        final int num; final String name; int follow, point; final String entertainment;
        Star(int num, String name, String entertainment, int follow, int point) {
            this.num = num; this.name = name; this.entertainment = entertainment; this.follow = follow; this.point = point;
        }
    }

    static final class Post {
        final int code; final int star; final String type, text; final List<String> tags;
        Post(int code, int star, String type, String text, List<String> tags) {
            this.code = code; this.star = star; this.type = type; this.text = text; this.tags = tags;
        }
    }

    private static final Gson GSON = new Gson();
    private static final Map<Integer, Star> stars = new LinkedHashMap<>();
    private static final List<Post> posts = new ArrayList<>();
    /** Star names that users asked to add (POST users/{n}/star/request). */
    public static final List<String> starRequests = new ArrayList<>();

    static { reset(); }

    private StarRoutes() {}

    /** The catalogue a fresh server starts with: its own stars, then these. */
    public static synchronized void reset() {
        stars.clear(); posts.clear(); starRequests.clear();
        if (server != null)
            for (Map.Entry<Integer, String[]> e : server.stars.entrySet()) stars.put(e.getKey(), new Star(e.getKey(), e.getValue()[0], "", 0, 0));
        String[][] seed = {{"BLUE MOON", "Moon Ent"}, {"Starlight", "Sky Music"}, {"Blue Ocean", "Wave"},
                {"Nova", "Sky Music"}, {"Red Velvet Cake", "Bakery"}, {"Sunny Day", "Moon Ent"}};
        int[] num = new int[seed.length];
        for (int i = 0; i < seed.length; i++) num[i] = addStar(seed[i][0], seed[i][1], 100 * (seed.length - i), 1000 * (i + 1));
        addPost(num[0], "FEED", "Concert tonight", "concert", "live");
        addPost(num[0], "VIDEO", "Stage video", "concert", "stage");
        addPost(num[1], "FEED", "New album out", "album", "concert");
        addPost(num[2], "NEWS", "Blue Ocean wins", "award");
    }

    public static synchronized int addStar(String name, String entertainment, int follow, int point) {
        int num = 1;
        for (int k : stars.keySet()) num = Math.max(num, k + 1);
        stars.put(num, new Star(num, name, entertainment, follow, point));
        if (server != null) server.stars.put(num, new String[]{name, "https://cdn.example/stars/" + num + ".png"});
        return num;
    }

    public static synchronized void addPost(int star, String type, String text, String... tags) {
        posts.add(new Post(posts.size() + 1, star, type, text, java.util.Arrays.asList(tags)));
    }

    /** Answers the request when it is one of these endpoints, else null. */
    public static synchronized Reply handle(String method, String path, Map<String, String> query, String body, String authorization) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        String[] seg = p.split("/");
        String mp = method + " " + p;
        if (mp.equals("GET stars")) return stars(query);
        if (method.equals("GET") && seg.length == 2 && seg[0].equals("stars")) {
            Star s = stars.get(toInt(seg[1], 0));
            // An unknown star is a success without data: the star page then offers to request it.
            return s == null ? reply(200, "100", null) : ok(star(s));
        }
        if (method.equals("GET") && seg.length == 3 && seg[0].equals("users") && seg[2].equals("stars")) {
            // the stars a user follows (PUT v4/follow/user), in their follow order
            WhosfanServer.User u = server == null ? null : server.users.get(toInt(seg[1], 0));
            List<Star> followed = new ArrayList<>();
            if (u != null) for (int num : u.following) if (stars.containsKey(num)) followed.add(stars.get(num));
            return ok(page(followed, query));
        }
        if (mp.equals("GET hashtags/popular")) return popularHashtags();
        if (mp.equals("GET search/stars")) return searchStars(query);
        if (mp.equals("GET search/contents")) return contents(query.get("keyword"), 0, null, query);
        if (method.equals("GET") && seg.length == 4 && seg[0].equals("contents") && seg[1].equals("stars") && seg[3].equals("video"))
            return contents(null, toInt(seg[2], 0), "VIDEO", query);
        if (method.equals("POST") && seg.length == 4 && seg[0].equals("users") && seg[2].equals("star") && seg[3].equals("request")) {
            String name = query.get("name") != null ? query.get("name") : str(parseObject(body), "name");
            if (name == null || name.trim().isEmpty()) return reply(400, "400", null);
            starRequests.add(name.trim());
            JsonObject state = new JsonObject();
            state.addProperty("state", "SUCCESS");
            return ok(state);
        }
        return null;
    }

    private static Reply stars(Map<String, String> q) {
        List<Star> list = filter(q.get("keyword"));
        JsonObject data = new JsonObject();
        data.add("star", page(list, q));
        if (q.get("type") != null) {
            List<Star> reco = new ArrayList<>(stars.values());
            reco.sort((a, b) -> b.follow - a.follow);
            data.add("recommend", page(reco.subList(0, Math.min(3, reco.size())), new HashMap<>()));
        }
        return ok(data);
    }

    private static Reply searchStars(Map<String, String> q) {
        String keyword = q.get("keyword");
        if (keyword == null || keyword.trim().isEmpty()) return reply(400, "400", null);
        return ok(page(filter(keyword), q));
    }

    private static List<Star> filter(String keyword) {
        List<Star> out = new ArrayList<>();
        String k = keyword == null ? null : keyword.trim().toLowerCase(Locale.ROOT);
        for (Star s : stars.values()) if (k == null || s.name.toLowerCase(Locale.ROOT).contains(k)) out.add(s);
        return out;
    }

    private static JsonObject page(List<Star> list, Map<String, String> q) {
        int offset = toInt(q.get("offset"), 0), limit = toInt(q.get("limit"), 25);
        JsonArray arr = new JsonArray();
        for (int i = offset; i < Math.min(list.size(), offset + limit); i++) arr.add(star(list.get(i)));
        JsonObject o = new JsonObject();
        o.add("data", arr);
        o.addProperty("total_count", list.size());
        return o;
    }

    private static Reply popularHashtags() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Post p : posts) for (String t : p.tags) counts.merge(t, 1, Integer::sum);
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray arr = new JsonArray();
        for (Map.Entry<String, Integer> e : sorted) {
            JsonObject t = new JsonObject();
            t.addProperty("tag", e.getKey());
            t.addProperty("count", e.getValue());
            arr.add(t);
        }
        JsonObject o = new JsonObject();
        o.add("data", arr);
        o.addProperty("total_count", arr.size());
        return ok(o);
    }

    private static Reply contents(String keyword, int star, String type, Map<String, String> q) {
        String k = keyword == null ? null : keyword.toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (Post p : posts) {
            if (star != 0 && p.star != star) continue;
            if (type != null && !type.equals(p.type)) continue;
            if (k != null && !p.text.toLowerCase(Locale.ROOT).contains(k) && !p.tags.contains(k)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("contents_code", p.code);
            o.addProperty("type", p.type);
            o.addProperty("contents", p.text);
            JsonArray tags = new JsonArray();
            for (String t : p.tags) { JsonObject h = new JsonObject(); h.addProperty("tag", t); tags.add(h); }
            o.add("hashtagList", tags);
            o.add("star", star(stars.get(p.star)));
            found.add(o);
        }
        int offset = toInt(q.get("offset"), 0), limit = toInt(q.get("limit"), 25);
        JsonArray arr = new JsonArray();
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) arr.add(found.get(i));
        JsonObject o = new JsonObject();
        o.add("data", arr);
        o.addProperty("total_count", found.size());
        return ok(o);
    }

    static JsonObject star(Star s) {
        JsonObject o = new JsonObject();
        if (s == null) return o;
        o.addProperty("star_num", s.num);
        o.addProperty("name", s.name);
        o.addProperty("entertainment", s.entertainment);
        int followers = s.follow;
        if (server != null) for (WhosfanServer.User u : server.users.values()) if (u.following.contains(s.num)) followers++;
        o.addProperty("follow", followers);
        o.addProperty("point", s.point);
        return o;
    }

    private static Reply ok(JsonElement data) { return reply(200, "100", data); }

    private static Reply reply(int status, String code, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        if (data != null) o.add("data", data);
        return new Reply(status, GSON.toJson(o));
    }

    private static JsonObject parseObject(String body) {
        try {
            JsonElement e = body == null || body.isEmpty() ? null : JsonParser.parseString(body);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int toInt(String s, int def) {
        try { return s == null ? def : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
    }
}
