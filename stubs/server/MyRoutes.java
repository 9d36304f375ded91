// Stand-in for the app's own API server, continued (see WhosfanServer): the My page's lists: the user's event
// participation certificates by year, the share links made for them, the user's coupons in pages (offset, size), and
// a user's own posts (users/{n}/contents, from ContentRoutes' posts) in pages (offset, limit), and the newsletter
// (users/{n}/letter: the subscription; users/{n}/letter/code: a code for the mail's link, EMAIL_DUPLICATE when the
// address is subscribed already).
// Data lives in memory per server; addCert/addCoupon record what the event and store pages would, confirmLetter what
// the mail's link would.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class MyRoutes {
    /** One server's data: certificates and coupons per user index, share links made. */
    static final class State {
        final Map<Integer, List<JsonObject>> certs = new HashMap<>(), coupons = new HashMap<>();
        final List<JsonObject> links = new ArrayList<>();
        /** Newsletter: subscription per user (email, rdate), codes sent (code -> {userIdx, email}). */
        final Map<Integer, JsonObject> letters = new HashMap<>();
        final Map<String, JsonObject> letterCodes = new HashMap<>();
    }

    private static final Map<WhosfanServer, State> states = new WeakHashMap<>();

    private MyRoutes() {}

    private static synchronized State state(WhosfanServer s) {
        return states.computeIfAbsent(s, k -> new State());
    }

    /** Records a certificate of the user (certDate "yyyy-MM-dd HH:mm:ss"); returns its certIdx. */
    public static int addCert(WhosfanServer s, int userIdx, String voteId, String hatsId, String certDate) {
        synchronized (s) {
            List<JsonObject> list = state(s).certs.computeIfAbsent(userIdx, k -> new ArrayList<>());
            JsonObject o = new JsonObject();
            o.addProperty("certIdx", list.size() + 1);
            o.addProperty("certKey", "cert-" + userIdx + "-" + (list.size() + 1));
            o.addProperty("voteId", voteId);
            o.addProperty("hatsId", hatsId);
            o.addProperty("certDate", certDate);
            list.add(o);
            return list.size();
        }
    }

    /** Records a coupon of the user. */
    public static void addCoupon(WhosfanServer s, int userIdx, String name, String date) {
        synchronized (s) {
            List<JsonObject> list = state(s).coupons.computeIfAbsent(userIdx, k -> new ArrayList<>());
            JsonObject o = new JsonObject();
            o.addProperty("certIdx", list.size() + 1);
            o.addProperty("certKey", name);
            o.addProperty("certDate", date);
            list.add(o);
        }
    }

    /** The share links made so far. */
    public static List<JsonObject> links(WhosfanServer s) {
        synchronized (s) { return new ArrayList<>(state(s).links); }
    }

    /** The newsletter codes sent so far: code -> {userIdx, email}. */
    public static Map<String, JsonObject> letterCodes(WhosfanServer s) {
        synchronized (s) { return new HashMap<>(state(s).letterCodes); }
    }

    /** What opening the mail's link does: the code's user subscribes with the code's address. */
    public static void confirmLetter(WhosfanServer s, String code, String rdate) {
        synchronized (s) {
            JsonObject sent = state(s).letterCodes.remove(code), item = new JsonObject();
            item.add("email", sent.get("email"));
            item.addProperty("rdate", rdate);
            state(s).letters.put(sent.get("userIdx").getAsInt(), item);
        }
    }

    /** Answers the request when it is one of these endpoints, else null. */
    public static String handle(WhosfanServer s, String method, String path, Map<String, String> q, String body,
                                WhosfanServer.User me) {
        String[] p = path.split("/");
        if (method.equals("GET") && p.length == 3 && p[0].equals("users") && p[1].matches("\\d+") && p[2].equals("contents")) {
            ContentRoutes.Data d = ContentRoutes.data(s);   // the user's own posts (written through contents/meta)
            synchronized (d) {
                List<ContentRoutes.Post> posts = new ArrayList<>();
                for (ContentRoutes.Post post : d.posts.values()) if (post.author == Integer.parseInt(p[1])) posts.add(post);
                return ContentRoutes.page(s, d, posts, q, me == null ? 0 : me.userIdx);
            }
        }
        if (p.length >= 3 && p[0].equals("users") && p[1].matches("\\d+") && p[2].equals("letter")) synchronized (s) {
            State st = state(s);
            int user = Integer.parseInt(p[1]);
            JsonObject out = new JsonObject();
            if (method.equals("GET") && p.length == 3) {
                JsonObject item = st.letters.get(user);
                out.addProperty("state", "SUCCESS");
                out.add("item", item);
                if (item != null) out.add("email", item.get("email"));
                return s.envelope(WhosfanServer.OK, out).toString();
            }
            if (!method.equals("POST") || p.length != 4 || !p[3].equals("code")) return null;
            String email = com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("email").getAsString();
            for (JsonObject item : st.letters.values())
                if (item.get("email").getAsString().equalsIgnoreCase(email)) out.addProperty("state", "EMAIL_DUPLICATE");
            if (!out.has("state")) {
                String code = java.util.UUID.randomUUID().toString().replace("-", "");
                JsonObject sent = new JsonObject();
                sent.addProperty("userIdx", user);
                sent.addProperty("email", email);
                st.letterCodes.put(code, sent);
                out.addProperty("state", "SUCCESS");
                out.addProperty("code", code);
            }
            return s.envelope(WhosfanServer.OK, out).toString();
        }
        String mp = method + " " + path;
        if (!mp.equals("GET v4/event/user/log/list") && !mp.equals("GET v4/link/manager/search")
                && !mp.equals("GET v4/product/user/log")) return null;
        if (me == null) return s.envelope(WhosfanServer.BAD_TOKEN, null).toString();
        synchronized (s) {
            State st = state(s);
            JsonArray out = new JsonArray();
            switch (mp) {
                case "GET v4/event/user/log/list": {
                    String year = q.getOrDefault("year", "");
                    for (JsonObject c : st.certs.getOrDefault(me.userIdx, List.of()))
                        if (c.get("certDate").getAsString().startsWith(year)) out.add(c);
                    return s.envelope(WhosfanServer.OK, out).toString();
                }
                case "GET v4/link/manager/search": {
                    String id = "L" + (st.links.size() + 1), enc = URLEncoder.encode(q.getOrDefault("deeplinkUrl", ""), StandardCharsets.UTF_8);
                    JsonObject link = new JsonObject();
                    link.addProperty("referIdx", q.get("referIdx"));
                    link.addProperty("title", q.get("title"));
                    for (String lang : new String[]{"ko", "en", "es"})
                        link.addProperty(lang + "Link", "https://link.example/" + id + "?lang=" + lang + "&to=" + enc);
                    st.links.add(link);
                    return s.envelope(WhosfanServer.OK, link).toString();
                }
                default: {   // coupons from offset, at most size of them
                    List<JsonObject> all = st.coupons.getOrDefault(me.userIdx, List.of());
                    int from = Math.min(all.size(), Integer.parseInt(q.getOrDefault("offset", "0")));
                    int to = Math.min(all.size(), from + Integer.parseInt(q.getOrDefault("size", "20")));
                    for (JsonObject c : all.subList(from, to)) out.add(c);
                    return s.envelope(WhosfanServer.OK, out).toString();
                }
            }
        }
    }
}
