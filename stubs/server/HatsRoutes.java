// Stand-in for the album (HATS) endpoints of the app's server: the album lookup by barcode, the authentication
// server's access token, the authentication of a sold album (an album's one-time code counts once: 902 when used
// again; an authenticated album goes to the user's list in AlbumRoutes) and the one-time token that My QR draws.
// In memory, per server.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HatsRoutes {
    /** An album on sale: its barcode, title, artist and the artist's index. */
    record Album(int idx, String barcode, String title, String artist, int artistIdx) {}

    private static final Map<String, Album> albums = new LinkedHashMap<>();
    /** Album codes already used, with the user who used each. */
    public static final Map<String, String> usedCodes = new HashMap<>();
    /** One-time QR tokens issued, per user. */
    public static final Map<Integer, Integer> otpIssued = new HashMap<>();
    private static WhosfanServer server;

    private HatsRoutes() {}

    private static void reset() {
        albums.clear(); usedCodes.clear(); otpIssued.clear();
        albums.put("8809000000017", new Album(17, "8809000000017", "First Light", "Starlight", 2));
        albums.put("8809000000024", new Album(24, "8809000000024", "Deep Blue", "Blue Ocean", 3));
    }

    /** Registered in WhosfanServer.handle: the answer of one of these endpoints, else null. */
    static synchronized Object handle(WhosfanServer s, String method, String path, Map<String, String> q, String body,
                                      WhosfanServer.User user) {
        if (server != s) { server = s; reset(); }
        String mp = method + " " + path;
        if (mp.equals("GET metadata/info/search/barcode")) {
            Album a = q.get("barcode") == null ? null : albums.get(q.get("barcode").trim());
            if (a == null) return s.envelope("404", null);
            JsonObject artist = new JsonObject();
            artist.addProperty("artistName", a.artist());
            artist.addProperty("artistIdx", a.artistIdx());
            JsonObject album = new JsonObject();
            album.addProperty("album_idx", a.idx());
            album.addProperty("album_name", a.title());
            album.addProperty("title", a.title());
            album.addProperty("barcode", a.barcode());
            album.add("artist", artist);
            JsonArray artists = new JsonArray();
            artists.add(artist);
            album.add("artists", artists);
            JsonObject result = new JsonObject();
            result.add("album", album);
            JsonObject data = new JsonObject();
            data.add("result", result);
            return s.envelope(WhosfanServer.OK, data);
        }
        if (mp.equals("POST oauth/token") && "client_credentials".equals(q.get("grant_type"))) {
            JsonObject token = new JsonObject();
            token.addProperty("token", "hats-" + System.nanoTime());
            return s.envelope(WhosfanServer.OK, token);
        }
        if (mp.equals("POST v4/collect/realtimedata/HATS")) return authenticate(body, user);
        if (method.equals("GET") && path.startsWith("v4/otp/user/")) {
            if (user == null) return s.envelope(WhosfanServer.BAD_TOKEN, null);
            int n = otpIssued.merge(user.userIdx, 1, Integer::sum);
            JsonObject payload = new JsonObject();
            payload.addProperty("userIdx", user.userIdx);
            payload.addProperty("type", path.substring("v4/otp/user/".length()));
            payload.addProperty("referIdx", q.getOrDefault("referIdx", ""));
            payload.addProperty("n", n);
            payload.addProperty("expiryDate", 60);
            Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
            String jwt = b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                    + b64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)) + ".sig";
            return s.envelope(WhosfanServer.OK, jwt);
        }
        return null;
    }

    /** Body: sold-album records, each with the album's barcode and its one-time code. */
    private static JsonObject authenticate(String body, WhosfanServer.User user) {
        JsonObject answer = new JsonObject();
        JsonElement in = body == null || body.isEmpty() ? null : JsonParser.parseString(body);
        String state = "100";
        if (user == null) state = WhosfanServer.BAD_TOKEN;
        else if (in == null || !in.isJsonArray() || in.getAsJsonArray().isEmpty()) state = "400";
        else for (JsonElement e : in.getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            String barcode = r.has("barCode") ? r.get("barCode").getAsString() : null;
            String code = r.has("authCode") ? r.get("authCode").getAsString() : null;
            if (barcode == null || !albums.containsKey(barcode)) state = "404";
            else if (code == null || code.isEmpty()) state = "400";
            else if (usedCodes.containsKey(code)) state = "902";
            if (!state.equals("100")) break;
        }
        if (state.equals("100"))
            for (JsonElement e : in.getAsJsonArray()) {
                usedCodes.put(e.getAsJsonObject().get("authCode").getAsString(), String.valueOf(user.userIdx));
                Album a = albums.get(e.getAsJsonObject().get("barCode").getAsString());
                AlbumRoutes.add(server, user.userIdx, a.idx(), a.title(), a.artist(),
                        LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            }
        answer.addProperty("state", state);
        if (state.equals("100")) {
            JsonObject result = new JsonObject();
            result.addProperty("resultCode", 0);
            answer.add("result", result);
        }
        return answer;
    }
}
