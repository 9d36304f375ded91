// Stand-in for the app's own API server, continued (see WhosfanServer): the stamps a user earned, by type
// (GET v4/stamp/user/log?lang&type). A stamp is earned where the server hands out its reward: the video player's
// stamp play log (PlayerRoutes, VIDEO_PLAY), a post written (ContentRoutes, CONTENTS_WRITE) and being named as
// recommender (UserRoutes, RECOMMENDED). Kept in memory per server, newest first.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;

public final class StampRoutes {
    private static final Map<WhosfanServer, Map<Integer, List<JsonObject>>> STAMPS = new WeakHashMap<>();

    private StampRoutes() {}

    /** Gives the user a stamp of the type, numbered within its type, earned now (UTC) for what information names. */
    public static synchronized void earn(WhosfanServer s, int userIdx, String type, String information) {
        List<JsonObject> mine = STAMPS.computeIfAbsent(s, k -> new HashMap<>()).computeIfAbsent(userIdx, k -> new ArrayList<>());
        int n = 1;
        for (JsonObject o : mine) if (type.equals(o.get("type").getAsString())) n++;
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("value", n);
        o.addProperty("information", information);
        o.addProperty("regDate", utc.format(new Date()));
        mine.add(0, o);
    }

    public static synchronized String handle(WhosfanServer s, String method, String path, Map<String, String> q, String body,
                                             WhosfanServer.User user) {
        if (!"GET".equals(method) || !"v4/stamp/user/log".equals(path)) return null;
        if (user == null) return s.envelope(WhosfanServer.BAD_TOKEN, null).toString();
        JsonArray a = new JsonArray();
        for (JsonObject o : STAMPS.getOrDefault(s, Map.of()).getOrDefault(user.userIdx, List.of()))
            if (o.get("type").getAsString().equals(q.get("type"))) a.add(o);
        return s.envelope(WhosfanServer.OK, a).toString();
    }
}
