// Stand-in for the app's own API server, continued (see WhosfanServer): the account endpoints of the login and My
// screens that WhosfanServer does not serve: the web login page's authorization code, the recommender code, the
// credit balance and log, and the order of the followed stars. Data lives in memory beside WhosfanServer's users.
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
    /** What one user has beyond WhosfanServer.User. */
    static final class Extra {
        String myCode, targetCode, targetDate;
        final List<JsonObject> coinLog = new ArrayList<>();
    }

    /** One server's data. */
    static final class State {
        final Map<Integer, Extra> extras = new HashMap<>();
        final Map<String, String> loginCodes = new HashMap<>();   // authorization code -> e-mail
    }

    private static final Gson GSON = new Gson();
    private static final Map<WhosfanServer, State> states = new WeakHashMap<>();

    private UserRoutes() {}

    /** Answers the request when it is one of these endpoints, else null (WhosfanServer then answers it). */
    public static String handle(WhosfanServer s, String method, String path, Map<String, String> query, String body,
                                WhosfanServer.User me) {
        synchronized (s) {
            return route(s, state(s), method, path.endsWith("/") ? path.substring(0, path.length() - 1) : path, query, body, me);
        }
    }

    private static synchronized State state(WhosfanServer s) {
        return states.computeIfAbsent(s, k -> new State());
    }

    private static String route(WhosfanServer s, State st, String method, String p, Map<String, String> query,
                                String body, WhosfanServer.User me) {
        switch (method + " " + p) {
            case "POST oauth/authorize": {   // the web login page posts e-mail and password; its redirect carries the code
                JsonObject in = parseObject(body);
                WhosfanServer.User u = byEmail(s, str(in, "email"));
                if (u == null || u.password == null || !u.password.equals(str(in, "password"))) return reply("802", null);
                String c = UUID.randomUUID().toString();
                st.loginCodes.put(c, u.email);
                return reply("100", "whosfanglobal://authorize?code=" + c);
            }
            case "POST oauth/token": {   // the authorization code of the web login page
                WhosfanServer.User u = byEmail(s, st.loginCodes.remove(query.get("code")));
                if (u == null) return reply("803", null);
                String t = UUID.randomUUID().toString();
                s.tokens.put(t, u.userIdx);
                JsonObject o = new JsonObject();
                o.addProperty("token", t);
                return reply("100", o);
            }
            case "PUT v4/follow/user/order": {
                if (me == null) return reply(WhosfanServer.BAD_TOKEN, null);
                List<JsonObject> order = new ArrayList<>();
                for (JsonElement e : parseArray(body)) order.add(e.getAsJsonObject());
                order.sort((a, b) -> a.get("sortNum").getAsInt() - b.get("sortNum").getAsInt());
                List<Integer> now = new ArrayList<>();
                for (JsonObject o : order) if (me.following.contains(o.get("starNum").getAsInt())) now.add(o.get("starNum").getAsInt());
                now.addAll(me.following);
                me.following.clear();
                me.following.addAll(now);
                return reply("100", "100");
            }
            case "GET v4/user/info": {   // the account with its recommender codes and credit
                if (me == null) return null;
                me.language = query.get("lang");
                JsonObject a = s.account(me);
                Extra x = extra(st, me);
                a.getAsJsonObject("userDetail").addProperty("myRecommenderCode", x.myCode);
                a.getAsJsonObject("userDetail").addProperty("targetRecommenderCode", x.targetCode);
                a.getAsJsonObject("userDetail").addProperty("targetRecommendDate", x.targetDate);
                a.add("coinStatus", coinStatus(me));
                return reply("100", a);
            }
            case "GET v4/coin/user":
                return me == null ? reply(WhosfanServer.BAD_TOKEN, null) : reply("100", coinStatus(me));
            case "GET v4/coin/user/log": {
                if (me == null) return reply(WhosfanServer.BAD_TOKEN, null);
                JsonArray a = new JsonArray();
                String state = query.get("state");
                for (JsonObject o : extra(st, me).coinLog)
                    if (state == null || "ALL".equals(state) || state.equals(o.get("state").getAsString())) a.add(o);
                return reply("100", a);
            }
            default:
                break;
        }
        if (method.equals("PUT") && p.startsWith("v4/recommend/user/")) {
            if (me == null) return reply(WhosfanServer.BAD_TOKEN, null);
            String c = p.substring("v4/recommend/user/".length());
            if (extra(st, me).targetCode != null) return reply("201", "201");
            WhosfanServer.User owner = null;
            for (WhosfanServer.User u : s.users.values()) if (c.equals(extra(st, u).myCode)) owner = u;
            if (owner == null || owner == me) return reply("202", "202");
            extra(st, me).targetCode = c;
            extra(st, me).targetDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            earn(st, me, 200, "RECOMMEND");
            earn(st, owner, 200, "RECOMMENDED");
            StampRoutes.earn(s, owner.userIdx, "RECOMMENDED", me.nickname);
            return reply("100", "100");
        }
        return null;
    }

    /** The recommender code of a user, as the My page shows it. */
    public static String recommenderCode(WhosfanServer s, int userIdx) {
        synchronized (s) {
            return extra(state(s), s.users.get(userIdx)).myCode;
        }
    }

    private static Extra extra(State st, WhosfanServer.User u) {
        return st.extras.computeIfAbsent(u.userIdx, k -> {
            Extra e = new Extra();
            e.myCode = "WF" + (1000 + k);
            return e;
        });
    }

    /** Adds a credit log entry of a user: state EARN adds the amount, USE takes it. */
    public static void credit(WhosfanServer s, int userIdx, int amount, String state, String type) {
        synchronized (s) {
            earn(state(s), s.users.get(userIdx), "USE".equals(state) ? -amount : amount, type);
        }
    }

    private static void earn(State st, WhosfanServer.User u, int amount, String type) {
        u.credit += amount;
        JsonObject o = new JsonObject();
        o.addProperty("goodsIdx", 1);
        o.addProperty("value", amount);
        o.addProperty("state", amount < 0 ? "USE" : "EARN");
        o.addProperty("information", type);
        o.addProperty("regDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        extra(st, u).coinLog.add(0, o);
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

    private static WhosfanServer.User byEmail(WhosfanServer s, String email) {
        for (WhosfanServer.User u : s.users.values()) if (email != null && email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    private static String reply(String code, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("resultCode", code);
        o.addProperty("message", "100".equals(code) ? "success" : "failure");
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return GSON.toJson(o);
    }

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
