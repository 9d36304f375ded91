// Stand-in for the app's own API server (not in the tree): the account, login, e-mail, profile, recommender,
// follow and credit endpoints that the login and My screens call. Data lives in memory; each call does the work.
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
import java.util.Map;

public final class UserRoutes {
    /** An HTTP status and a JSON body. */
    public static final class Reply {
        public final int status;
        public final String json;
        Reply(int status, String json) { this.status = status; this.json = json; }
    }

    static final class User {
        int idx; String joinType, snsIdx, email, password, nickname, gender, birthday, language = "en";
        String myCode, targetCode, targetDate, profileUrl; boolean withdrawn, blocked, snsClosed;
        int credit; final List<Integer> follows = new ArrayList<>(); final List<JsonObject> coinLog = new ArrayList<>();
    }

    private static final Gson GSON = new Gson();
    private static final Map<Integer, User> users = new LinkedHashMap<>();
    private static final Map<String, Integer> tokens = new HashMap<>();   // token -> user idx (0: client token)
    private static final Map<String, String> codes = new HashMap<>();     // verification code -> e-mail
    /** The mail the server sent: address -> last verification code (what the user reads in the mail). */
    public static final Map<String, String> mailbox = new HashMap<>();
    private static int next = 1;

    private UserRoutes() {}

    public static synchronized void reset() {
        users.clear(); tokens.clear(); codes.clear(); mailbox.clear(); next = 1;
    }

    /** Answers the request when it is one of these endpoints, else null. */
    public static synchronized Reply handle(String method, String path, Map<String, String> query, String body, String authorization) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        JsonObject in = parseObject(body);
        User me = userOf(authorization);
        switch (method + " " + p) {
            case "POST oauth/token/whosfan_client":
                return ok(token(0));
            case "POST oauth/token/whosfan_sns": {
                User u = bySns(query.get("join_type"), query.get("sns_idx"));
                if (u == null) return code("801");
                if (u.withdrawn) return code("824");
                if (u.blocked) return code("825");
                if (u.snsClosed) return code("820");
                return ok(token(u.idx));
            }
            case "POST oauth/token": {
                String email = codes.remove("auth:" + query.get("code"));
                User u = byEmail(email);
                return u == null || u.withdrawn ? code("803") : ok(token(u.idx));
            }
            case "POST oauth/authorize": {   // the web login page posts e-mail and password; its redirect carries the code
                User u = byEmail(str(in, "email"));
                if (u == null || u.password == null || !u.password.equals(str(in, "password"))) return code("802");
                String c = "A" + (next * 7919 + codes.size());
                codes.put("auth:" + c, u.email);
                return reply("100", "whosfanglobal://authorize?code=" + c);
            }
            case "POST oauth/token/logout":
                if (authorization != null) tokens.remove(bare(authorization));
                return reply("100", "logout");
            case "GET v4/user/info":
                return me == null ? code("821") : reply("100", account(me));
            case "PUT v4/user/info": {
                if (me == null) return code("821");
                String nick = str(in, "nickname");
                if (nick == null || nick.length() < 2 || nick.length() > 20) return code("830");
                me.nickname = nick;
                if (str(in, "birthday") != null) me.birthday = str(in, "birthday");
                if (str(in, "gender") != null) me.gender = str(in, "gender");
                return reply("100", "100");
            }
            case "PUT v4/user/join": {
                String type = str(in, "joinType"), sns = str(in, "snsId");
                if (type == null || sns == null) return code("810");
                if (bySns(type, sns) != null) return code("811");
                User u = newUser();
                u.joinType = type; u.snsIdx = sns; u.nickname = str(in, "userName"); u.gender = str(in, "gender");
                u.birthday = str(in, "birthDate"); if (str(in, "language") != null) u.language = str(in, "language");
                earn(u, 300, "JOIN");
                return reply("100", account(u));
            }
            case "POST v4/user/email/check": {
                JsonObject d = new JsonObject();
                d.addProperty("count", byEmail(str(in, "email")) == null ? 0 : 1);
                return reply("100", d);
            }
            case "POST v4/user/email/verification": {
                String email = str(in, "email");
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return reply("100", false);
                String c = String.valueOf(100000 + (Math.abs((email + next + codes.size()).hashCode()) % 900000));
                codes.put(c, email);
                mailbox.put(email, c);
                return reply("100", true);
            }
            case "GET v4/user/email/verification":
                return codes.containsKey(query.get("code")) ? reply("100", "100") : code("812");
            case "PUT v4/user/join/with-email": {
                String email = str(in, "email");
                if (byEmail(email) != null) return code("811");
                if (email == null || !email.equals(codes.get(str(in, "code"))) || empty(str(in, "password"))) return code("810");
                codes.remove(str(in, "code"));
                User u = newUser();
                u.email = email; u.password = str(in, "password");
                u.joinType = str(in, "joinType"); u.snsIdx = str(in, "snsIdx");
                earn(u, 300, "JOIN");
                return reply("100", "100");
            }
            case "PUT v4/user/migrate/with-email": {
                String email = str(in, "email");
                if (me == null) return code("821");
                if (!email.equals(codes.get(str(in, "code"))) || empty(str(in, "password"))) return code("810");
                User other = byEmail(email);
                if (other != null && other != me) return code("811");
                codes.remove(str(in, "code"));
                me.email = email; me.password = str(in, "password"); me.snsClosed = true;
                return reply("100", "100");
            }
            case "PUT v4/user/sns": {
                if (me == null) return code("821");
                me.joinType = str(in, "joinType"); me.snsIdx = str(in, "snsIdx");
                return reply("100", "100");
            }
            case "POST v4/user/password/reset": {
                String email = str(in, "email");
                User u = byEmail(email);
                if (u == null || !email.equals(codes.get(str(in, "code"))) || empty(str(in, "password"))) return reply("810", false);
                codes.remove(str(in, "code"));
                u.password = str(in, "password");
                return reply("100", true);
            }
            case "DELETE v4/user/withdraw":
                if (me == null) return code("821");
                me.withdrawn = true;
                tokens.values().removeIf(v -> v == me.idx);
                return reply("100", "100");
            case "DELETE v4/user/detail":
                if (me == null) return code("821");
                me.profileUrl = null;
                return reply("100", "100");
            case "PUT v4/user/detail":
                if (me == null) return code("821");
                me.profileUrl = "http://127.0.0.1/profile/" + me.idx + "-" + System.nanoTime() + ".jpg";
                return reply("100", me.profileUrl);
            case "GET v4/follow/user": {
                if (me == null) return code("821");
                JsonArray a = new JsonArray();
                for (int i = 0; i < me.follows.size(); i++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("sortNum", i + 1); o.addProperty("starNum", me.follows.get(i));
                    o.addProperty("name", "Star " + me.follows.get(i)); o.addProperty("follow", true);
                    a.add(o);
                }
                return reply("100", a);
            }
            case "PUT v4/follow/user":
                if (me == null) return code("821");
                for (JsonElement e : parseArray(body)) if (!me.follows.contains(e.getAsInt())) me.follows.add(e.getAsInt());
                return reply("100", "100");
            case "DELETE v4/follow/user":
                if (me == null) return code("821");
                for (JsonElement e : parseArray(body)) me.follows.remove(Integer.valueOf(e.getAsInt()));
                return reply("100", "100");
            case "PUT v4/follow/user/order": {
                if (me == null) return code("821");
                List<JsonObject> order = new ArrayList<>();
                for (JsonElement e : parseArray(body)) order.add(e.getAsJsonObject());
                order.sort((a, b) -> a.get("sortNum").getAsInt() - b.get("sortNum").getAsInt());
                List<Integer> now = new ArrayList<>();
                for (JsonObject o : order) if (me.follows.contains(o.get("starNum").getAsInt())) now.add(o.get("starNum").getAsInt());
                for (Integer s : me.follows) if (!now.contains(s)) now.add(s);
                me.follows.clear(); me.follows.addAll(now);
                return reply("100", "100");
            }
            case "GET v4/coin/user":
                return me == null ? code("821") : reply("100", coinStatus(me));
            case "GET v4/coin/user/log": {
                if (me == null) return code("821");
                JsonArray a = new JsonArray();
                String state = query.get("state");
                for (JsonObject o : me.coinLog) if (empty(state) || "ALL".equals(state) || state.equals(o.get("state").getAsString())) a.add(o);
                return reply("100", a);
            }
            default:
                break;
        }
        if (method.equals("PUT") && p.startsWith("v4/recommend/user/")) {
            if (me == null) return code("821");
            String c = p.substring("v4/recommend/user/".length());
            if (me.targetCode != null) return reply("201", "201");
            User owner = null;
            for (User u : users.values()) if (c.equals(u.myCode)) owner = u;
            if (owner == null || owner == me) return reply("202", "202");
            me.targetCode = c; me.targetDate = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            earn(me, 200, "RECOMMEND"); earn(owner, 200, "RECOMMENDED");
            return reply("100", "100");
        }
        return null;
    }

    private static User newUser() {
        User u = new User();
        u.idx = next++;
        u.myCode = "WF" + (1000 + u.idx);
        users.put(u.idx, u);
        return u;
    }

    private static void earn(User u, int amount, String type) {
        u.credit += amount;
        JsonObject o = new JsonObject();
        o.addProperty("goodsIdx", 1); o.addProperty("value", amount); o.addProperty("state", "EARN");
        o.addProperty("information", type);
        o.addProperty("regDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        u.coinLog.add(0, o);
    }

    private static JsonArray coinStatus(User u) {
        JsonArray a = new JsonArray();
        JsonObject o = new JsonObject();
        o.addProperty("goodsIdx", 1); o.addProperty("value", u.credit); o.addProperty("name", "credit");
        a.add(o);
        return a;
    }

    private static JsonObject account(User u) {
        JsonObject d = new JsonObject();
        d.addProperty("userIdx", u.idx); d.addProperty("nickname", u.nickname); d.addProperty("email", u.email);
        d.addProperty("gender", u.gender); d.addProperty("birthday", u.birthday); d.addProperty("language", u.language);
        d.addProperty("myRecommenderCode", u.myCode); d.addProperty("targetRecommenderCode", u.targetCode);
        d.addProperty("targetRecommendDate", u.targetDate); d.addProperty("profileUrl", u.profileUrl);
        d.addProperty("profileWidth", 300); d.addProperty("profileHeight", 300);
        d.addProperty("hasPassword", u.password != null);
        d.addProperty("joinType", u.joinType); d.addProperty("snsIdx", u.snsIdx);
        JsonObject a = new JsonObject();
        a.add("userDetail", d);
        a.add("productStatus", new JsonArray());
        a.add("coinStatus", coinStatus(u));
        return a;
    }

    private static String token(int idx) {
        String t = (idx == 0 ? "client-" : "user-") + idx + "-" + tokens.size() + "-" + Long.toHexString(System.nanoTime());
        tokens.put(t, idx);
        JsonObject d = new JsonObject();
        d.addProperty("token", t);
        return GSON.toJson(d);
    }

    private static User userOf(String authorization) {
        if (authorization == null) return null;
        Integer idx = tokens.get(bare(authorization));
        return idx == null ? null : users.get(idx);
    }

    private static String bare(String authorization) {
        return authorization.startsWith("Bearer ") ? authorization.substring(7) : authorization;
    }

    private static User bySns(String type, String sns) {
        for (User u : users.values()) if (type != null && type.equals(u.joinType) && sns != null && sns.equals(u.snsIdx)) return u;
        return null;
    }

    private static User byEmail(String email) {
        for (User u : users.values()) if (email != null && email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    private static Reply ok(String tokenJson) {
        return reply("100", JsonParser.parseString(tokenJson));
    }

    private static Reply code(String code) {
        return reply(code, null);
    }

    private static Reply reply(String code, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("resultCode", code);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return new Reply(200, GSON.toJson(o));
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
