// Stand-in for the app's own event API (not in the tree): the comments of a mission event, their likes and deletes.
// The event itself is VoteRoutes' (the event API counts from 0, VoteRoutes from 1). Data lives in memory per server;
// each call does the work (a like is counted once per user, only the author deletes, pages follow order/offset/limit).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class EventRoutes {
    /** A comment of an event. */
    public static final class Comment {
        public final int idx, author; public final String text;
        public final Set<Integer> likes = new HashSet<>();
        Comment(int idx, int author, String text) { this.idx = idx; this.author = author; this.text = text; }
    }

    /** The comments of each event (by the event API's index), oldest first. */
    public static final class Data {
        public final Map<Integer, List<Comment>> comments = new HashMap<>();
        int next = 1;

        public synchronized int comment(int event, int author, String text) {
            comments.computeIfAbsent(event, k -> new ArrayList<>()).add(new Comment(next, author, text));
            return next++;
        }
    }

    private static final Map<WhosfanServer, Data> DATA = new WeakHashMap<>();

    private EventRoutes() {}

    public static synchronized Data data(WhosfanServer server) {
        return DATA.computeIfAbsent(server, s -> new Data());
    }

    /** Registered in WhosfanServer.handle: event/{idx}/comments[/{id}[/like]] (null for other paths). */
    static String handle(WhosfanServer server, String method, String path, Map<String, String> q, String body, WhosfanServer.User user) {
        String[] p = path.split("/");
        if (p.length < 3 || !p[0].equals("event") || !p[1].matches("\\d+") || !p[2].equals("comments")) return null;
        int event = Integer.parseInt(p[1]), me = user == null ? 0 : user.userIdx;
        if (VoteRoutes.event(event + 1) == null) return server.envelope("404", null).toString();
        Data d = data(server);
        synchronized (d) {
            List<Comment> list = d.comments.computeIfAbsent(event, k -> new ArrayList<>());
            if (p.length == 3 && method.equals("GET")) {
                List<Comment> sorted = new ArrayList<>(list);
                if ("like_count".equals(q.get("order"))) sorted.sort((a, b) -> b.likes.size() - a.likes.size());
                else sorted.sort((a, b) -> b.idx - a.idx);
                int offset = Integer.parseInt(q.getOrDefault("offset", "0")), limit = Integer.parseInt(q.getOrDefault("limit", "25"));
                JsonArray page = new JsonArray();
                for (int i = offset; i < Math.min(sorted.size(), offset + limit); i++) page.add(json(server, sorted.get(i), event, me));
                JsonObject o = new JsonObject();
                o.add("data", page);
                o.addProperty("total_count", sorted.size());
                return server.envelope(WhosfanServer.OK, o).toString();
            }
            if (p.length == 3 && method.equals("POST")) {
                if (me == 0) return state(server, "LOGIN_REQUIRED");
                d.comment(event, me, JsonParser.parseString(body).getAsJsonObject().get("comment").getAsString());
                JsonObject c = json(server, list.get(list.size() - 1), event, me);
                c.addProperty("state", "SUCCESS");
                return server.envelope(WhosfanServer.OK, c).toString();
            }
            Comment c = null;
            for (Comment x : list) if (p.length > 3 && String.valueOf(x.idx).equals(p[3])) c = x;
            if (c == null) return server.envelope("404", null).toString();
            String route = method + (p.length > 4 ? " " + p[4] : "");
            switch (route) {
                case "DELETE":
                    if (me != c.author) return state(server, "NOT_AUTHOR");
                    list.remove(c);
                    return state(server, "SUCCESS");
                case "POST like": if (me == 0) return state(server, "LOGIN_REQUIRED"); c.likes.add(me); return state(server, "SUCCESS");
                case "DELETE like": c.likes.remove(me); return state(server, "SUCCESS");
            }
            return null;
        }
    }

    private static String state(WhosfanServer server, String state) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        return server.envelope(state.equals("SUCCESS") ? WhosfanServer.OK : "400", o).toString();
    }

    private static JsonObject json(WhosfanServer server, Comment c, int event, int me) {
        JsonObject o = new JsonObject();
        o.addProperty("idx", c.idx);
        o.addProperty("depth", 0);
        o.addProperty("comment", c.text);
        o.addProperty("contents_code", event);
        o.addProperty("likeCount", c.likes.size());
        o.addProperty("is_like", c.likes.contains(me) ? 1 : 0);
        o.addProperty("rdate", "2024-01-01 00:00:00");
        JsonObject a = new JsonObject();
        a.addProperty("user_num", c.author);
        WhosfanServer.User u = server.users.get(c.author);
        a.addProperty("nickname", u == null ? "user" + c.author : u.nickname);
        o.add("author", a);
        return o;
    }
}
