// Stand-in for the app's own content API (not in the tree): posts of a star, their comments, likes, reports and
// deletes, writing posts and comments, the files (images) posts point at, and video posts with their play info (the
// video address and the play-log URLs of PlayerRoutes) and the star's next video. Data lives in memory per server;
// each call does the work (a like is counted once per user, only the author deletes, pages follow offset/limit).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class ContentRoutes {
    public static final class Post {
        public final int code, star, author;
        public final String text;
        public final JsonArray images;
        public final Set<Integer> likes = new HashSet<>();
        public final List<Comment> comments = new ArrayList<>();
        public int reports;
        /** A video post: its length in seconds (0: not a video). */
        public int playtime;
        Post(int code, int star, int author, String text, JsonArray images) {
            this.code = code; this.star = star; this.author = author; this.text = text; this.images = images;
        }
    }

    public static final class Comment {
        public final int idx, parent, author;
        public final String text;
        public final Set<Integer> likes = new HashSet<>();
        public int reports;
        Comment(int idx, int parent, int author, String text) {
            this.idx = idx; this.parent = parent; this.author = author; this.text = text;
        }
    }

    /** The content data of one server. */
    public static final class Data {
        public final Map<Integer, Post> posts = new LinkedHashMap<>();
        public final Map<String, String> files = new LinkedHashMap<>();
        int nextCode = 1, nextComment = 1;

        /** Stores a post of a user about a star; returns its code. */
        public synchronized int post(int star, int author, String text, JsonArray images) {
            Post p = new Post(nextCode++, star, author, text, images == null ? new JsonArray() : images);
            posts.put(p.code, p);
            return p.code;
        }

        /** Stores a video of a star, [playtime] seconds long; returns its code. */
        public synchronized int video(int star, int author, String title, int playtime) {
            int code = post(star, author, title, null);
            posts.get(code).playtime = playtime;
            return code;
        }

        /** The star's video posted before this one (the next in the newest-first list), 0 if none. */
        int nextVideo(Post post) {
            int next = 0;
            for (Post x : posts.values()) if (x.code < post.code && x.star == post.star && x.playtime > 0) next = x.code;
            return next;
        }

        /** Stores a comment (parent 0: top level); returns its index. */
        public synchronized int comment(int code, int parent, int author, String text) {
            Comment c = new Comment(nextComment++, parent, author, text);
            List<Comment> list = posts.get(code).comments;
            if (parent == 0) { list.add(0, c); return c.idx; }
            int at = 0;
            for (int i = 0; i < list.size(); i++) if (list.get(i).idx == parent || list.get(i).parent == parent) at = i + 1;
            list.add(at, c);
            return c.idx;
        }
    }

    private static final Map<WhosfanServer, Data> DATA = new WeakHashMap<>();

    public static synchronized Data data(WhosfanServer server) {
        return DATA.computeIfAbsent(server, s -> new Data());
    }

    /** Registered in WhosfanServer.handle: the answer of one of these endpoints (null for others). */
    static String handle(WhosfanServer server, String method, String path, Map<String, String> q, String body, WhosfanServer.User user) {
        Data d = data(server);
        String[] p = path.split("/");
        if (p[0].equals("files") && p.length == 2 && method.equals("GET")) return d.files.get(p[1]);
        if (!p[0].equals("contents")) return null;
        int me = user == null ? 0 : user.userIdx;
        synchronized (d) {
            if (p.length == 1 && method.equals("GET")) return page(server, d, new ArrayList<>(d.posts.values()), q, me);
            if (p.length == 2 && p[1].equals("meta") && method.equals("POST")) {
                if (user == null) return state(server, "LOGIN_REQUIRED");
                JsonObject b = JsonParser.parseString(body).getAsJsonObject();
                JsonArray images = b.has("imageList") ? b.getAsJsonArray("imageList") : new JsonArray();
                d.post(b.get("star_num").getAsInt(), me, b.get("contents").getAsString(), images);
                StampRoutes.earn(server, me, "CONTENTS_WRITE", b.get("contents").getAsString());
                return state(server, "SUCCESS");
            }
            if (p.length == 4 && p[1].equals("stars") && p[3].equals("video") && method.equals("GET")) {
                // A star's posts in the asked order (no play counts are kept: play_count keeps the newest first).
                List<Post> list = new ArrayList<>();
                for (Post x : d.posts.values()) if (x.star == Integer.parseInt(p[2])) list.add(0, x);
                String order = q.getOrDefault("order", "new");
                if (order.equals("old")) java.util.Collections.reverse(list);
                if (order.equals("like_count")) list.sort((x, y) -> y.likes.size() - x.likes.size());
                if (order.equals("comment_count")) list.sort((x, y) -> y.comments.size() - x.comments.size());
                return page(server, d, list, q, me);
            }
            if (p.length == 3 && p[1].equals("play") && method.equals("GET")) {
                // The play info of a video: its address and the play logs (at 1 s, and the stamp log at 2 s of watching).
                Post v = d.posts.get(Integer.parseInt(p[2]));
                if (v == null || v.playtime == 0) return server.envelope("404", null).toString();
                JsonObject o = new JsonObject();
                o.addProperty("state", "SUCCESS");
                o.addProperty("contents_code", v.code);
                o.addProperty("title", v.text);
                o.add("video", video(server, v));
                JsonObject logs = new JsonObject();
                String log = server.baseUrl() + "log/video/play?contents_code=" + v.code;
                logs.addProperty("1", log + "&sec=1");
                logs.addProperty("2", log + "&sec=2&stamp=1");
                o.add("play_log", logs);
                return server.envelope(WhosfanServer.OK, o).toString();
            }
            Post post = p.length > 1 && p[1].matches("\\d+") ? d.posts.get(Integer.parseInt(p[1])) : null;
            if (post == null) return p.length > 1 && p[1].matches("\\d+") ? server.envelope("404", null).toString() : null;
            String route = method + " " + (p.length > 2 ? String.join("/", java.util.Arrays.copyOfRange(p, 2, p.length)).replaceAll("\\d+", "#") : "");
            switch (route) {
                case "GET ": {
                    JsonObject o = item(server, post, me);
                    if (post.playtime > 0) o.addProperty("next_contents_code", d.nextVideo(post));
                    return server.envelope(WhosfanServer.OK, o).toString();
                }
                case "DELETE ":
                    if (me == 0 || me != post.author) return state(server, "NOT_AUTHOR");
                    d.posts.remove(post.code);
                    return state(server, "SUCCESS");
                case "POST report": post.reports++; return state(server, "SUCCESS");
                case "POST like": if (me == 0) return state(server, "LOGIN_REQUIRED"); post.likes.add(me); return state(server, "SUCCESS");
                case "DELETE like": post.likes.remove(me); return state(server, "SUCCESS");
                case "GET comments": {
                    int offset = Integer.parseInt(q.getOrDefault("offset", "0")), limit = Integer.parseInt(q.getOrDefault("limit", "10"));
                    JsonArray list = new JsonArray();
                    for (int i = offset; i < Math.min(post.comments.size(), offset + limit); i++) list.add(comment(server, post.comments.get(i), post, me));
                    JsonObject o = new JsonObject();
                    o.add("data", list);
                    o.addProperty("total_count", post.comments.size());
                    return server.envelope(WhosfanServer.OK, o).toString();
                }
                case "POST comments": {
                    if (me == 0) return state(server, "LOGIN_REQUIRED");
                    JsonObject b = JsonParser.parseString(body).getAsJsonObject();
                    int parent = b.has("parent_idx") ? b.get("parent_idx").getAsInt() : 0;
                    int idx = d.comment(post.code, parent, me, b.get("comment").getAsString());
                    JsonObject c = comment(server, find(post, idx), post, me);
                    c.addProperty("state", "SUCCESS");
                    return server.envelope(WhosfanServer.OK, c).toString();
                }
            }
            Comment c = p.length > 3 && p[2].equals("comments") && p[3].matches("\\d+") ? find(post, Integer.parseInt(p[3])) : null;
            if (c == null) return server.envelope("404", null).toString();
            switch (route) {
                case "DELETE comments/#":
                    if (me != c.author) return state(server, "NOT_AUTHOR");
                    post.comments.removeIf(x -> x == c || x.parent == c.idx);
                    return state(server, "SUCCESS");
                case "POST comments/#/like": if (me == 0) return state(server, "LOGIN_REQUIRED"); c.likes.add(me); return state(server, "SUCCESS");
                case "DELETE comments/#/like": c.likes.remove(me); return state(server, "SUCCESS");
                case "POST comments/#/report": c.reports++; return state(server, "SUCCESS");
            }
            return null;
        }
    }

    private static Comment find(Post post, int idx) {
        for (Comment c : post.comments) if (c.idx == idx) return c;
        return null;
    }

    private static String state(WhosfanServer server, String state) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        return server.envelope(state.equals("SUCCESS") ? WhosfanServer.OK : "400", o).toString();
    }

    static String page(WhosfanServer server, Data d, List<Post> posts, Map<String, String> q, int me) {
        int offset = Integer.parseInt(q.getOrDefault("offset", "0")), limit = Integer.parseInt(q.getOrDefault("limit", "20"));
        JsonArray list = new JsonArray();
        for (int i = offset; i < Math.min(posts.size(), offset + limit); i++) list.add(item(server, posts.get(i), me));
        JsonObject o = new JsonObject();
        o.add("data", list);
        o.addProperty("total_count", posts.size());
        return server.envelope(WhosfanServer.OK, o).toString();
    }

    private static JsonObject author(WhosfanServer server, int userIdx) {
        JsonObject a = new JsonObject();
        a.addProperty("user_num", userIdx);
        WhosfanServer.User u = server.users.get(userIdx);
        a.addProperty("nickname", u == null ? "user" + userIdx : u.nickname);
        return a;
    }

    private static JsonObject item(WhosfanServer server, Post post, int me) {
        JsonObject o = new JsonObject();
        o.addProperty("type", post.playtime > 0 ? "1" : post.images.size() > 0 ? "2" : "4");
        if (post.playtime > 0) o.add("video", video(server, post));
        o.addProperty("writer_type", "2");
        o.addProperty("contents_code", post.code);
        o.addProperty("contents", post.text);
        o.addProperty("comment_count", post.comments.size());
        o.addProperty("like_count", post.likes.size());
        o.addProperty("like_yn", post.likes.contains(me) ? 1 : 0);
        o.add("author", author(server, post.author));
        o.add("imageList", post.images);
        return o;
    }

    private static JsonObject video(WhosfanServer server, Post post) {
        JsonObject v = new JsonObject();
        v.addProperty("playtime", post.playtime);
        v.addProperty("video_url", server.baseUrl() + "media/" + post.code + ".mp4");
        return v;
    }

    private static JsonObject comment(WhosfanServer server, Comment c, Post post, int me) {
        JsonObject o = new JsonObject();
        o.addProperty("idx", c.idx);
        o.addProperty("parent_idx", c.parent);
        o.addProperty("depth", c.parent == 0 ? 0 : 1);
        o.addProperty("comment", c.text);
        o.addProperty("contents_code", post.code);
        o.addProperty("likeCount", c.likes.size());
        o.addProperty("is_like", c.likes.contains(me) ? 1 : 0);
        o.addProperty("rdate", "2024-01-01 00:00:00");
        o.add("author", author(server, c.author));
        return o;
    }
}
