// Stands in for the app's own API server (no address of it is in the tree): serves, from memory, the endpoints the
// code in the build calls, in the app's V4 envelope {"code":"100","resultCode":"100","message","data"}.
// Start: WhosfanServer.start(port) (tests) or main [port] (start command); the app finds it through
// network.ServiceLocator (system property whosfan.api.url, default http://127.0.0.1:8090/).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class WhosfanServer {
    /** Result codes the app reads. */
    public static final String OK = "100", JOIN_FAILED = "810", EMAIL_TAKEN = "811", SNS_NOT_JOINED = "820",
            BAD_TOKEN = "821", VERIFY_FAILED = "830";

    public static class User {
        public final int userIdx;
        public final String joinType, snsIdx;
        public String nickname, email, gender, language, birthday, password;
        public boolean profileImage;
        public final Set<Integer> following = new LinkedHashSet<>();
        public int credit;

        User(int userIdx, String joinType, String snsIdx) {
            this.userIdx = userIdx;
            this.joinType = joinType;
            this.snsIdx = snsIdx;
        }
    }

    private final HttpServer http;
    private final Gson gson = new Gson();
    // Version answer: minVersion forces an update, maxVersion suggests one; isService false closes the app.
    public volatile String minVersion = "", maxVersion = "", webVersion = "1";
    public volatile boolean isService = true, isPromotion = false;
    public volatile JsonObject notice = null;
    public final Map<Integer, User> users = new LinkedHashMap<>();
    /** token -> user index, 0 for a client token. */
    public final Map<String, Integer> tokens = new HashMap<>();
    public final Map<String, Integer> votes = new HashMap<>();
    public final Map<String, List<String>> waitingGroups = new HashMap<>();
    /** The verification code last sent to each e-mail (the mailbox of this stand-in). */
    public final Map<String, String> sentCodes = new HashMap<>();
    private final java.util.Set<String> verifiedEmails = new java.util.HashSet<>();
    public final Map<Integer, String[]> stars = new LinkedHashMap<>();
    private int nextUserIdx = 1;

    private WhosfanServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        stars.put(1, new String[]{"Star One", "https://cdn.example/stars/1.png"});
        stars.put(2, new String[]{"Star Two", "https://cdn.example/stars/2.png"});
    }

    public static WhosfanServer start(int port) throws IOException {
        WhosfanServer server = new WhosfanServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        WhosfanServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("server at " + server.baseUrl());
    }

    /** A user as the join endpoint stores it; returns its index. */
    public synchronized int join(String joinType, String snsIdx, String nickname) {
        User u = new User(nextUserIdx++, joinType, snsIdx);
        u.nickname = nickname;
        users.put(u.userIdx, u);
        return u.userIdx;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String method = ex.getRequestMethod();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        User user = userOf(ex);
        Object hats = HatsRoutes.handle(this, method, path, q, body, user); if (hats != null) { send(ex, 200, gson.toJson(hats)); return; }
        Object scanOld = ScanRoutes.handle(this, method, path, q, body, user); if (scanOld != null) { send(ex, 200, gson.toJson(scanOld)); return; }
        String account = UserRoutes.handle(this, method, path, q, body, user); if (account != null) { send(ex, 200, account); return; }
        String feed = FeedRoutes.handle(this, method, path, q, user); if (feed != null) { send(ex, 200, feed); return; }
        String upload = UploadRoutes.handle(this, method, path, q, body, user); if (upload != null) { send(ex, 200, upload); return; }
        String play = PlayerRoutes.handle(this, method, path, q, body, user); if (play != null) { send(ex, 200, play); return; }
        String my = MyRoutes.handle(this, method, path, q, body, user); if (my != null) { send(ex, 200, my); return; }
        String stamp = StampRoutes.handle(this, method, path, q, body, user); if (stamp != null) { send(ex, 200, stamp); return; }
        String waiting = AuthRoutes.handle(this, method, path, q, user); if (waiting != null) { send(ex, 200, waiting); return; }
        String chat = ChatRoutes.handle(this, method, path, q, body, user); if (chat != null) { send(ex, 200, chat); return; }
        String content = ContentRoutes.handle(this, method, path, q, body, user); if (content != null) { send(ex, 200, content); return; }
        String event = EventRoutes.handle(this, method, path, q, body, user); if (event != null) { send(ex, 200, event); return; }
        String album = AlbumRoutes.handle(this, method, path, q, user); if (album != null) { send(ex, 200, album); return; }
        Object answer;
        switch (method + " " + path) {
            case "GET version/aos_app_google.json": answer = version(); break;
            case "GET version/web_version.json": {
                JsonObject o = new JsonObject();
                o.addProperty("webVersion", webVersion);
                answer = o;
                break;
            }
            case "POST oauth/token/whosfan_client": answer = envelope(OK, token(0)); break;
            case "POST oauth/token/whosfan_sns": {
                User found = null;
                for (User u : users.values())
                    if (u.joinType.equals(q.get("join_type")) && u.snsIdx.equals(q.get("sns_idx"))) found = u;
                answer = found == null ? envelope(SNS_NOT_JOINED, null) : envelope(OK, token(found.userIdx));
                break;
            }
            case "POST oauth/token/logout": {
                String t = body.replace("\"", "").trim();
                answer = envelope(tokens.remove(t) == null ? BAD_TOKEN : OK, "");
                break;
            }
            case "PUT v4/user/join": {
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                String type = str(req, "joinType"), sns = str(req, "snsId");
                boolean taken = false;
                for (User u : users.values()) taken |= u.joinType.equals(type) && u.snsIdx.equals(sns);
                if (type == null || sns == null) { answer = envelope(JOIN_FAILED, null); break; }
                if (taken) { answer = envelope(EMAIL_TAKEN, null); break; }
                answer = envelope(OK, account(users.get(join(type, sns, str(req, "userName")))));
                break;
            }
            case "POST v4/user/email/check": {
                String email = str(JsonParser.parseString(body).getAsJsonObject(), "email");
                int count = 0;
                for (User u : users.values()) if (email != null && email.equalsIgnoreCase(u.email)) count++;
                JsonObject o = new JsonObject();
                o.addProperty("count", count);
                answer = envelope(OK, o);
                break;
            }
            case "POST v4/user/email/verification": {
                String email = str(JsonParser.parseString(body).getAsJsonObject(), "email");
                String code = String.format("%06d", new java.util.Random().nextInt(1_000_000));
                sentCodes.put(email, code);
                answer = envelope(OK, true);
                break;
            }
            case "GET v4/user/email/verification": {
                String email = null;
                for (Map.Entry<String, String> e : sentCodes.entrySet()) if (e.getValue().equals(q.get("code"))) email = e.getKey();
                if (email != null) verifiedEmails.add(email);
                answer = email == null ? envelope(VERIFY_FAILED, null) : envelope(OK, email);
                break;
            }
            case "POST v4/user/password/reset": {
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                User found = byEmail(str(req, "email"));
                boolean ok = found != null && str(req, "code") != null && str(req, "code").equals(sentCodes.get(found.email));
                if (ok) found.password = str(req, "password");
                answer = envelope(ok ? OK : VERIFY_FAILED, ok);
                break;
            }
            case "PUT v4/user/join/with-email":
            case "PUT v4/user/migrate/with-email": {
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                String email = str(req, "email");
                // A move sent with no account's token (the SNS account was unknown, 820) creates the e-mail account.
                boolean create = path.contains("join") || user == null;
                if (create && byEmail(email) != null) { answer = envelope(EMAIL_TAKEN, null); break; }
                if (email == null || !verifiedEmails.contains(email)) { answer = envelope(JOIN_FAILED, null); break; }
                User u = create ? users.get(join(str(req, "joinType") == null ? "EMAIL" : str(req, "joinType"),
                        str(req, "snsIdx") == null ? email : str(req, "snsIdx"), email)) : user;
                u.email = email;
                if (str(req, "password") != null) u.password = str(req, "password");
                answer = envelope(OK, account(u));
                break;
            }
            case "PUT v4/user/sns": {
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                if (user == null) { answer = envelope(BAD_TOKEN, null); break; }
                users.remove(user.userIdx);
                User moved = new User(user.userIdx, str(req, "joinType"), str(req, "snsIdx"));
                moved.nickname = user.nickname;
                moved.email = user.email;
                moved.following.addAll(user.following);
                users.put(moved.userIdx, moved);
                answer = envelope(OK, account(moved));
                break;
            }
            case "PUT v4/user/info": {
                if (user == null) { answer = envelope(BAD_TOKEN, null); break; }
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                if (str(req, "nickname") != null) user.nickname = str(req, "nickname");
                if (str(req, "birthday") != null) user.birthday = str(req, "birthday");
                if (str(req, "gender") != null) user.gender = str(req, "gender");
                answer = envelope(OK, OK);
                break;
            }
            case "PUT v4/user/detail":
            case "DELETE v4/user/detail":
                if (user == null) { answer = envelope(BAD_TOKEN, null); break; }
                user.profileImage = method.equals("PUT");
                answer = envelope(OK, "");
                break;
            case "DELETE v4/user/withdraw":
                if (user == null) { answer = envelope(BAD_TOKEN, null); break; }
                users.remove(user.userIdx);
                tokens.values().removeIf(idx -> idx == user.userIdx);
                answer = envelope(OK, OK);
                break;
            case "GET v4/user/info":
                if (user != null) user.language = q.get("lang");
                answer = user == null ? envelope(BAD_TOKEN, null) : envelope(OK, account(user));
                break;
            case "GET v4/follow/user": answer = user == null ? envelope(BAD_TOKEN, null) : envelope(OK, follows(user)); break;
            case "PUT v4/follow/user":
            case "DELETE v4/follow/user": {
                if (user == null) { answer = envelope(BAD_TOKEN, null); break; }
                for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) {
                    int star = e.getAsInt();
                    if (method.equals("PUT")) { if (stars.containsKey(star)) user.following.add(star); }
                    else user.following.remove(star);
                }
                answer = envelope(OK, "");
                break;
            }
            case "PUT v4/event/action": {
                if (user == null) { answer = envelope(BAD_TOKEN, null); break; }
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                String key = str(req, "eventIdx") + "/" + str(req, "targetIdx");
                int count = req.has("count") ? req.get("count").getAsInt() : 1;
                // A vote for a candidate takes one credit a vote (an entry, with no target, takes none); beyond the
                // credit it is refused with the state the app reads for a short balance (StateCode BALANCE_INSUFFICIENT).
                if (req.has("targetIdx")) {
                    if (count > user.credit) {
                        JsonObject refused = new JsonObject();
                        refused.addProperty("state", "BALANCE_INSUFFICIENT");
                        answer = envelope("400", refused);
                        break;
                    }
                    UserRoutes.credit(this, user.userIdx, count, "USE", "VOTE");
                }
                votes.merge(key, count, Integer::sum);
                JsonObject o = new JsonObject();
                o.addProperty("count", votes.get(key));
                answer = envelope(OK, o);
                break;
            }
            case "POST v4/event/user/game/reward/earn": {
                if (user == null) { answer = envelope(BAD_TOKEN, null); break; }
                user.credit += 1;
                JsonObject result = new JsonObject();
                result.addProperty("rewardId", q.get("rewardId"));
                result.addProperty("credit", user.credit);
                JsonObject o = new JsonObject();
                o.add("result", result);
                answer = envelope(OK, o);
                break;
            }
            case "GET waiting/group-list":
            case "DELETE waiting/leave": {
                String name = q.get("waitingGroupName");
                List<String> names = waitingGroups.computeIfAbsent(name, k -> new ArrayList<>());
                if (method.equals("DELETE") && user != null) names.remove(String.valueOf(user.userIdx));
                JsonObject o = new JsonObject();
                o.addProperty("groupName", name);
                o.add("names", gson.toJsonTree(names));
                o.addProperty("count", names.size());
                o.addProperty("factor", 10);
                answer = envelope(OK, o);
                break;
            }
            default:
                VoteRoutes.Reply vote = VoteRoutes.handle(method, path, q, body, user == null ? null : String.valueOf(user.userIdx));
                if (vote != null) { send(ex, vote.status, vote.json); return; }
                if ((answer = StarRoutes.handle(this, method, path, q, body, user)) != null) break;
                send(ex, 404, "{\"code\":\"404\"}");
                return;
        }
        send(ex, 200, gson.toJson(answer));
    }

    private User byEmail(String email) {
        for (User u : users.values()) if (email != null && email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    private JsonObject version() {
        JsonObject o = new JsonObject();
        o.addProperty("minVersion", minVersion);
        o.addProperty("maxVersion", maxVersion);
        o.addProperty("webVersion", webVersion);
        o.addProperty("isService", isService);
        o.addProperty("isPromotion", isPromotion);
        if (notice != null) for (String k : notice.keySet()) o.add(k, notice.get(k));
        return o;
    }

    private JsonObject token(int userIdx) {
        String t = UUID.randomUUID().toString();
        tokens.put(t, userIdx);
        JsonObject o = new JsonObject();
        o.addProperty("token", t);
        return o;
    }

    public JsonObject account(User u) {
        JsonObject d = new JsonObject();
        d.addProperty("userIdx", u.userIdx);
        d.addProperty("nickname", u.nickname);
        d.addProperty("email", u.email);
        d.addProperty("gender", u.gender);
        d.addProperty("language", u.language);
        d.addProperty("birthday", u.birthday);
        d.addProperty("hasPassword", u.password != null);
        if (u.profileImage) d.addProperty("profileUrl", "https://cdn.example/users/" + u.userIdx + ".png");
        JsonObject o = new JsonObject();
        o.add("userDetail", d);
        o.add("productStatus", new JsonArray());
        o.add("coinStatus", new JsonArray());
        return o;
    }

    private JsonArray follows(User u) {
        JsonArray list = new JsonArray();
        int sort = 0;
        for (int star : u.following) {
            JsonObject s = new JsonObject();
            s.addProperty("sortNum", sort++);
            s.addProperty("starNum", star);
            s.addProperty("type", "STAR");
            s.addProperty("name", stars.get(star)[0]);
            s.addProperty("follow", 1);
            s.addProperty("logoImage", stars.get(star)[1]);
            list.add(s);
        }
        return list;
    }

    public JsonObject envelope(String code, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("resultCode", code);
        o.add("data", data == null ? null : gson.toJsonTree(data));
        return o;
    }

    private User userOf(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        Integer idx = tokens.get(auth.substring(7));
        return idx == null ? null : users.get(idx);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
