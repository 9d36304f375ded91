// Stand-in for the app's own API server, continued (see WhosfanServer): the account endpoints of the login and My
// screens (SNS login rules, e-mail sign-up and verification, password reset, migration, profile, recommender code,
// withdraw, credits, follow order). Data lives in memory beside WhosfanServer's users; each call does the work.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class UserRoutes {
    /** What the account endpoints keep beyond WhosfanServer.User. */
    static final class Extra {
        String password, birthday, myCode, targetCode, targetDate, profileUrl;
        boolean withdrawn, blocked, snsClosed;
        final List<JsonObject> coinLog = new ArrayList<>();
    }

    /** One server's account data. */
    static final class State {
        final Map<Integer, Extra> extras = new HashMap<>();
        final Map<String, String> codes = new HashMap<>();     // verification code (or "auth:" + login code) -> e-mail
        /** The mail the server sent: address -> last verification code (what the user reads in the mail). */
        final Map<String, String> mailbox = new HashMap<>();
    }

    private static final Gson GSON = new Gson();
    private static final Map<WhosfanServer, State> states = new WeakHashMap<>();
    private static Map<Integer, Extra> extras;
    private static Map<String, String> codes;

    private UserRoutes() {}

    /** Answers the request when it is one of these endpoints, else null (WhosfanServer then answers it). */
    public static String handle(WhosfanServer s, String method, String path, Map<String, String> query, String body,
                                WhosfanServer.User me) {
        synchronized (s) {
            State st = state(s);
            extras = st.extras;
            codes = st.codes;
            return route(s, method, path.endsWith("/") ? path.substring(0, path.length() - 1) : path, query, body, me);
        }
    }

    private static String route(WhosfanServer s, String method, String p, Map<String, String> query, String body,
                                WhosfanServer.User me) {
        JsonObject in = parseObject(body);
        switch (method + " " + p) {
            case "POST oauth/token/whosfan_sns": {
                WhosfanServer.User u = bySns(s, query.get("join_type"), query.get("sns_idx"));
                if (u == null || extra(u).snsClosed) return reply("820", null);
                if (extra(u).withdrawn) return reply("824", null);
                if (extra(u).blocked) return reply("825", null);
                return reply("100", token(s, u.userIdx));
            }
            case "POST oauth/token": {   // authorization code of the web login page
                WhosfanServer.User u = byEmail(s, codes.remove("auth:" + query.get("code")));
                return u == null || extra(u).withdrawn ? reply("803", null) : reply("100", token(s, u.userIdx));
            }
            case "POST oauth/authorize": {   // the web login page posts e-mail and password; its redirect carries the code
                WhosfanServer.User u = byEmail(s, str(in, "email"));
                if (u == null || extra(u).password == null || !extra(u).password.equals(str(in, "password"))) return reply("802", null);
                String c = UUID.randomUUID().toString();
                codes.put("auth:" + c, u.email);
                return reply("100", "whosfanglobal://authorize?code=" + c);
            }
            case "GET v4/user/info":
                return me == null ? reply("821", null) : reply("100", account(me));
            case "PUT v4/user/info": {
                if (me == null) return reply("821", null);
                String nick = str(in, "nickname");
                if (nick == null || nick.trim().length() < 2 || nick.trim().length() > 20) return reply("830", "830");
                me.nickname = nick.trim();
                extra(me).birthday = str(in, "birthday");
                me.gender = str(in, "gender");
                return reply("100", "100");
            }
            case "PUT v4/user/join": {
                String type = str(in, "joinType"), sns = str(in, "snsId");
                if (type == null || sns == null) return reply("810", null);
                if (bySns(s, type, sns) != null) return reply("811", null);
                WhosfanServer.User u = s.users.get(s.join(type, sns, str(in, "userName")));
                u.gender = str(in, "gender");
                u.language = str(in, "language");
                extra(u).birthday = str(in, "birthDate");
                earn(u, 300, "JOIN");
                return reply("100", account(u));
            }
            case "POST v4/user/email/check": {
                JsonObject d = new JsonObject();
                d.addProperty("count", byEmail(s, str(in, "email")) == null ? 0 : 1);
                return reply("100", d);
            }
            case "POST v4/user/email/verification": {
                String email = str(in, "email");
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return reply("100", false);
                String c = String.valueOf(100000 + (UUID.randomUUID().hashCode() & 0x7fffffff) % 900000);
                codes.put(c, email);
                state(s).mailbox.put(email, c);
                return reply("100", true);
            }
            case "GET v4/user/email/verification":
                return codes.containsKey(query.get("code")) ? reply("100", "100") : reply("812", "812");
            case "PUT v4/user/join/with-email": {
                String email = str(in, "email");
                if (byEmail(s, email) != null) return reply("811", "811");
                if (email == null || !email.equals(codes.get(str(in, "code"))) || empty(str(in, "password"))) return reply("810", "810");
                codes.remove(str(in, "code"));
                String type = str(in, "joinType"), sns = str(in, "snsIdx");
                WhosfanServer.User u = s.users.get(s.join(type == null ? "" : type, sns == null ? "" : sns, null));
                u.email = email;
                extra(u).password = str(in, "password");
                earn(u, 300, "JOIN");
                return reply("100", "100");
            }
            case "PUT v4/user/migrate/with-email": {
                if (me == null) return reply("821", null);
                String email = str(in, "email");
                if (email == null || !email.equals(codes.get(str(in, "code"))) || empty(str(in, "password"))) return reply("810", "810");
                WhosfanServer.User other = byEmail(s, email);
                if (other != null && other != me) return reply("811", "811");
                codes.remove(str(in, "code"));
                me.email = email;
                extra(me).password = str(in, "password");
                extra(me).snsClosed = true;
                return reply("100", "100");
            }
            case "PUT v4/user/sns": {
                if (me == null) return reply("821", null);
                WhosfanServer.User sns = bySns(s, str(in, "joinType"), str(in, "snsIdx"));
                if (sns != null && sns != me) extra(sns).snsClosed = true;
                return reply("100", "100");
            }
            case "POST v4/user/password/reset": {
                String email = str(in, "email");
                WhosfanServer.User u = byEmail(s, email);
                if (u == null || !email.equals(codes.get(str(in, "code"))) || empty(str(in, "password"))) return reply("810", false);
                codes.remove(str(in, "code"));
                extra(u).password = str(in, "password");
                return reply("100", true);
            }
            case "DELETE v4/user/withdraw":
                if (me == null) return reply("821", null);
                extra(me).withdrawn = true;
                s.tokens.values().removeIf(v -> v == me.userIdx);
                return reply("100", "100");
            case "DELETE v4/user/detail":
                if (me == null) return reply("821", null);
                extra(me).profileUrl = null;
                return reply("100", "100");
            case "PUT v4/user/detail":
                if (me == null) return reply("821", null);
                if (!body.contains("filename=")) return reply("810", "810");
                extra(me).profileUrl = "http://127.0.0.1/profile/" + me.userIdx + "/" + UUID.randomUUID() + ".jpg";
                return reply("100", "100");
            case "PUT v4/follow/user/order": {
                if (me == null) return reply("821", null);
                List<JsonObject> order = new ArrayList<>();
                for (JsonElement e : parseArray(body)) order.add(e.getAsJsonObject());
                order.sort((a, b) -> a.get("sortNum").getAsInt() - b.get("sortNum").getAsInt());
                List<Integer> now = new ArrayList<>();
                for (JsonObject o : order) if (me.following.contains(o.get("starNum").getAsInt())) now.add(o.get("starNum").getAsInt());
                for (Integer star : me.following) if (!now.contains(star)) now.add(star);
                me.following.clear();
                me.following.addAll(now);
                return reply("100", "100");
            }
            case "GET v4/coin/user":
                return me == null ? reply("821", null) : reply("100", coinStatus(me));
            case "GET v4/coin/user/log": {
                if (me == null) return reply("821", null);
                JsonArray a = new JsonArray();
                String state = query.get("state");
                for (JsonObject o : extra(me).coinLog)
                    if (empty(state) || "ALL".equals(state) || state.equals(o.get("state").getAsString())) a.add(o);
                return reply("100", a);
            }
            default:
                break;
        }
        if (method.equals("PUT") && p.startsWith("v4/recommend/user/")) {
            if (me == null) return reply("821", null);
            String c = p.substring("v4/recommend/user/".length());
            if (extra(me).targetCode != null) return reply("201", "201");
            WhosfanServer.User owner = null;
            for (WhosfanServer.User u : s.users.values()) if (c.equals(extra(u).myCode)) owner = u;
            if (owner == null || owner == me) return reply("202", "202");
            extra(me).targetCode = c;
            extra(me).targetDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            earn(me, 200, "RECOMMEND");
            earn(owner, 200, "RECOMMENDED");
            return reply("100", "100");
        }
        return null;
    }

    private static synchronized State state(WhosfanServer s) {
        return states.computeIfAbsent(s, k -> new State());
    }

    /** The last verification code mailed to this address. */
    public static String mailedCode(WhosfanServer s, String email) {
        synchronized (s) {
            return state(s).mailbox.get(email);
        }
    }

    private static Extra extra(WhosfanServer.User u) {
        return extras.computeIfAbsent(u.userIdx, k -> {
            Extra e = new Extra();
            e.myCode = "WF" + (1000 + k);
            return e;
        });
    }

    private static void earn(WhosfanServer.User u, int amount, String type) {
        u.credit += amount;
        JsonObject o = new JsonObject();
        o.addProperty("goodsIdx", 1);
        o.addProperty("amount", amount);
        o.addProperty("state", "EARN");
        o.addProperty("information", type);
        o.addProperty("regDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        extra(u).coinLog.add(0, o);
    }

    private static JsonArray coinStatus(WhosfanServer.User u) {
        JsonArray a = new JsonArray();
        JsonObject o = new JsonObject();
        o.addProperty("goodsIdx", 1);
        o.addProperty("value", u.credit);
        o.addProperty("name", "credit");
        a.add(o);
        return a;
    }

    private static JsonObject account(WhosfanServer.User u) {
        Extra x = extra(u);
        JsonObject d = new JsonObject();
        d.addProperty("userIdx", u.userIdx);
        d.addProperty("nickname", u.nickname);
        d.addProperty("email", u.email);
        d.addProperty("gender", u.gender);
        d.addProperty("birthday", x.birthday);
        d.addProperty("language", u.language);
        d.addProperty("myRecommenderCode", x.myCode);
        d.addProperty("targetRecommenderCode", x.targetCode);
        d.addProperty("targetRecommendDate", x.targetDate);
        d.addProperty("profileUrl", x.profileUrl);
        d.addProperty("profileWidth", 300);
        d.addProperty("profileHeight", 300);
        d.addProperty("hasPassword", x.password != null);
        JsonObject a = new JsonObject();
        a.add("userDetail", d);
        a.add("productStatus", new JsonArray());
        a.add("coinStatus", coinStatus(u));
        return a;
    }

    private static JsonObject token(WhosfanServer s, int idx) {
        String t = UUID.randomUUID().toString();
        s.tokens.put(t, idx);
        JsonObject o = new JsonObject();
        o.addProperty("token", t);
        return o;
    }

    private static WhosfanServer.User bySns(WhosfanServer s, String type, String sns) {
        for (WhosfanServer.User u : s.users.values())
            if (type != null && type.equals(u.joinType) && sns != null && sns.equals(u.snsIdx)) return u;
        return null;
    }

    private static WhosfanServer.User byEmail(WhosfanServer s, String email) {
        for (WhosfanServer.User u : s.users.values()) if (email != null && email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    private static String reply(String code, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("resultCode", code);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return GSON.toJson(o);
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject parseObject(String body) {
        try {
            JsonElement e = JsonParser.parseString(body == null || body.isEmpty() ? "{}" : body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) { return new JsonObject(); }
    }

    private static JsonArray parseArray(String body) {
        try { return JsonParser.parseString(body).getAsJsonArray(); } catch (RuntimeException e) { return new JsonArray(); }
    }
}
