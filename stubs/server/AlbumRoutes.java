// Stand-in for the app's own API server, continued (see WhosfanServer): the albums a user authenticated, by year
// (GET v4/album/user/?lang&year), one row per album with its copies and the last date. The album scan
// (HatsRoutes) records each authenticated album here; add records one as the scan would. In memory, per server.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class AlbumRoutes {
    /** Per server: the authentications in order, each {userIdx, albumIdx, albumName, artistName, regDate}. */
    private static final Map<WhosfanServer, List<JsonObject>> auths = new WeakHashMap<>();

    private AlbumRoutes() {}

    /** Records that the user authenticated a copy of the album at regDate ("yyyy-MM-dd HH:mm:ss"). */
    public static synchronized void add(WhosfanServer s, int userIdx, int albumIdx, String albumName, String artistName,
                                        String regDate) {
        JsonObject o = new JsonObject();
        o.addProperty("userIdx", userIdx);
        o.addProperty("albumIdx", albumIdx);
        o.addProperty("albumName", albumName);
        o.addProperty("artistName", artistName);
        o.addProperty("regDate", regDate);
        auths.computeIfAbsent(s, k -> new ArrayList<>()).add(o);
    }

    /** Answers the request when it is the album list, else null. */
    public static synchronized String handle(WhosfanServer s, String method, String path, Map<String, String> q,
                                             WhosfanServer.User me) {
        if (!method.equals("GET") || !path.matches("v4/album/user/?")) return null;
        if (me == null) return s.envelope(WhosfanServer.BAD_TOKEN, null).toString();
        String year = q.getOrDefault("year", "") + "-";
        Map<Integer, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject a : auths.getOrDefault(s, List.of())) {
            if (a.get("userIdx").getAsInt() != me.userIdx || !a.get("regDate").getAsString().startsWith(year)) continue;
            JsonObject row = rows.computeIfAbsent(a.get("albumIdx").getAsInt(), k -> a.deepCopy());
            row.addProperty("count", row.has("count") ? row.get("count").getAsInt() + 1 : 1);
            row.addProperty("regDate", a.get("regDate").getAsString());
        }
        JsonArray out = new JsonArray();
        rows.values().forEach(out::add);
        return s.envelope(WhosfanServer.OK, out).toString();
    }
}
