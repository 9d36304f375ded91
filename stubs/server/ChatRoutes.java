// Stand-in for the app's own API server, continued (see WhosfanServer): the chat endpoints (/v4/community...) that the
// chat screens call: my rooms, a room's detail, joining a room, the chat service account, friends, friend requests
// and invites. Data lives in memory beside WhosfanServer's users; each call does the work.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

public final class ChatRoutes {
    static final String NOT_MEMBER = "570", ALREADY_MEMBER = "581", NO_SUCH = "590", NOT_ALLOWED = "591";

    static final class Room {
        final String roomIdx, groupId, title; final int owner;
        final Set<Integer> members = new LinkedHashSet<>();
        Room(String roomIdx, String groupId, String title, int owner) {
            this.roomIdx = roomIdx; this.groupId = groupId; this.title = title; this.owner = owner;
        }
    }

    /** One server's chat data. */
    static final class State {
        final Map<String, Room> rooms = new LinkedHashMap<>();
        final Map<Integer, Set<Integer>> friends = new HashMap<>();
        final Map<Integer, Set<Integer>> requests = new HashMap<>();   // from -> to
        final Map<Integer, String> chatTokens = new HashMap<>();
        Set<Integer> friendsOf(int u) { return friends.computeIfAbsent(u, k -> new LinkedHashSet<>()); }
        Set<Integer> requestsOf(int u) { return requests.computeIfAbsent(u, k -> new LinkedHashSet<>()); }
    }

    private static final Gson GSON = new Gson();
    private static final Map<WhosfanServer, State> states = new WeakHashMap<>();

    private ChatRoutes() {}

    /** A room whose master is the owner (the admin tools make them; the app only joins). Returns its roomIdx. */
    public static String createRoom(WhosfanServer s, int owner, String title) {
        synchronized (s) {
            State st = state(s);
            String idx = String.valueOf(st.rooms.size() + 1);
            Room r = new Room(idx, "group-" + idx, title, owner);
            r.members.add(owner);
            st.rooms.put(idx, r);
            return idx;
        }
    }

    /** The chat group of a room. */
    public static String groupOf(WhosfanServer s, String roomIdx) {
        synchronized (s) { return state(s).rooms.get(roomIdx).groupId; }
    }

    /** A friend request from one user to another, as the app sends it. */
    public static void request(WhosfanServer s, int from, int to) {
        synchronized (s) { state(s).requestsOf(from).add(to); }
    }

    public static boolean requested(WhosfanServer s, int from, int to) {
        synchronized (s) { return state(s).requestsOf(from).contains(to); }
    }

    public static boolean areFriends(WhosfanServer s, int a, int b) {
        synchronized (s) { return state(s).friendsOf(a).contains(b); }
    }

    public static Set<Integer> membersOf(WhosfanServer s, String roomIdx) {
        synchronized (s) { return new LinkedHashSet<>(state(s).rooms.get(roomIdx).members); }
    }

    private static synchronized State state(WhosfanServer s) {
        return states.computeIfAbsent(s, k -> new State());
    }

    /** Answers the request when it is one of these endpoints, else null. */
    public static String handle(WhosfanServer s, String method, String path, Map<String, String> query, String body,
                                WhosfanServer.User me) {
        if (!path.startsWith("v4/community")) return null;
        synchronized (s) {
            if (me == null) return reply(WhosfanServer.BAD_TOKEN, null, null);
            return route(s, state(s), method + " " + path, body, me.userIdx);
        }
    }

    private static String route(WhosfanServer s, State st, String call, String body, int me) {
        switch (call) {
            case "GET v4/community/agora/join": {
                JsonObject o = new JsonObject();
                o.addProperty("userId", String.valueOf(me));
                o.addProperty("token", st.chatTokens.computeIfAbsent(me, k -> UUID.randomUUID().toString()));
                return reply(WhosfanServer.OK, null, o);
            }
            case "GET v4/community/chat/log": {
                JsonArray a = new JsonArray();
                for (Room r : st.rooms.values()) if (r.members.contains(me)) a.add(room(r, me));
                return reply(WhosfanServer.OK, null, a);
            }
            case "POST v4/community/join": {
                Room r = st.rooms.get(str(parse(body), "roomIdx"));
                if (r == null) return reply(NO_SUCH, "no such room", null);
                boolean added = r.members.add(me);
                return reply(added ? WhosfanServer.OK : ALREADY_MEMBER, null, room(r, me));
            }
            case "POST v4/community/chat/friend/join": {
                JsonElement list = JsonParser.parseString(body);
                Room last = null;
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject in = e.getAsJsonObject();
                    Room r = st.rooms.get(str(in, "roomIdx"));
                    int to = Integer.parseInt(str(in, "receiverIdx"));
                    if (r == null || !r.members.contains(me)) return reply(NOT_MEMBER, "not a member of the room", null);
                    if (!st.friendsOf(me).contains(to)) return reply(NOT_ALLOWED, "only friends can be invited", null);
                    r.members.add(to);
                    last = r;
                }
                return reply(WhosfanServer.OK, null, last == null ? null : room(last, me));
            }
            case "GET v4/community/agora/user/friend/list/all": return reply(WhosfanServer.OK, null, users(s, st.friendsOf(me)));
            case "GET v4/community/agora/user/req/friend": return reply(WhosfanServer.OK, null, users(s, st.requestsOf(me)));
            case "GET v4/community/agora/user/res/friend": {
                Set<Integer> from = new LinkedHashSet<>();
                for (Map.Entry<Integer, Set<Integer>> e : st.requests.entrySet()) if (e.getValue().contains(me)) from.add(e.getKey());
                return reply(WhosfanServer.OK, null, users(s, from));
            }
            case "POST v4/community/agora/user/req/friend": {
                int to = friend(body);
                if (!s.users.containsKey(to) || to == me || st.friendsOf(me).contains(to)) return reply(NOT_ALLOWED, "cannot request", null);
                st.requestsOf(me).add(to);
                return reply(WhosfanServer.OK, "Friend request sent", null);
            }
            case "POST v4/community/agora/user/friend": {   // accepting a request that reached me
                int from = friend(body);
                if (!st.requestsOf(from).remove(me)) return reply(NO_SUCH, "no such request", null);
                st.friendsOf(me).add(from);
                st.friendsOf(from).add(me);
                return reply(WhosfanServer.OK, "Friend added", null);
            }
            case "DELETE v4/community/agora/user/friend": {
                int other = friend(body);
                boolean was = st.friendsOf(me).remove(other);
                st.friendsOf(other).remove(me);
                return reply(was ? WhosfanServer.OK : NO_SUCH, was ? "Friend removed" : "not a friend", null);
            }
            case "DELETE v4/community/agora/user/req/friend": {
                boolean was = st.requestsOf(me).remove(friend(body));
                return reply(was ? WhosfanServer.OK : NO_SUCH, was ? "Friend request cancelled" : "no such request", null);
            }
            default:
                if (call.startsWith("GET v4/community/chat/") && call.endsWith("/detail")) {
                    Room r = st.rooms.get(call.substring("GET v4/community/chat/".length(), call.length() - "/detail".length()));
                    if (r == null || !r.members.contains(me)) return reply(NOT_MEMBER, "not a member of the room", null);
                    JsonArray users = new JsonArray();
                    for (int u : r.members) {
                        JsonObject o = user(s, u);
                        o.addProperty("role", u == r.owner ? "ADMIN" : "MEMBER");
                        o.addProperty("title", r.title);
                        users.add(o);
                    }
                    JsonObject o = new JsonObject();
                    o.add("users", users);
                    return reply(WhosfanServer.OK, null, o);
                }
                return null;
        }
    }

    private static JsonObject room(Room r, int me) {
        JsonObject o = new JsonObject();
        o.addProperty("roomIdx", r.roomIdx);
        o.addProperty("emGroupIdx", r.groupId);
        o.addProperty("title", r.title);
        o.addProperty("userCount", r.members.size());
        o.addProperty("role", r.owner == me ? "ADMIN" : "MEMBER");
        return o;
    }

    private static JsonObject user(WhosfanServer s, int idx) {
        JsonObject o = new JsonObject();
        o.addProperty("userIdx", String.valueOf(idx));
        WhosfanServer.User u = s.users.get(idx);
        o.addProperty("nickname", u == null ? null : u.nickname);
        return o;
    }

    private static JsonArray users(WhosfanServer s, Set<Integer> ids) {
        JsonArray a = new JsonArray();
        for (int u : ids) a.add(user(s, u));
        return a;
    }

    private static int friend(String body) {
        String f = str(parse(body), "friendIdx");
        return f == null ? -1 : Integer.parseInt(f);
    }

    private static String reply(String code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("resultCode", code);
        o.addProperty("message", message);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return GSON.toJson(o);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject parse(String body) {
        JsonElement e = JsonParser.parseString(body == null || body.isEmpty() ? "{}" : body);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
