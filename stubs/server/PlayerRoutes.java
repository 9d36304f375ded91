// Stand-in for the app's own play-log endpoint (not in the tree): the video player requests each play-log URL that a
// video's play_log hands out (log/video/play?contents_code=&sec=[&stamp=1]&adcnt=[&adtype=]). Every log is kept in
// memory; a signed-in user's first stamp log of a content earns the video stamp: the user's stamp count grows, the
// stamp's credit is added to the account, and the answer carries the stampAlert the player shows.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class PlayerRoutes {
    /** Stamp type of a video play, and the credit each video stamp gives. */
    public static final int STAMP_VIDEO = 2, STAMP_CREDIT = 10;

    public static final class Store {
        /** Every play log received, as its query. */
        public final List<Map<String, String>> logs = new ArrayList<>();
        /** Per user: the contents whose stamp was given. */
        public final Map<Integer, Set<String>> stamped = new HashMap<>();
    }

    private static final Map<WhosfanServer, Store> STORES = new WeakHashMap<>();

    public static synchronized Store store(WhosfanServer s) {
        return STORES.computeIfAbsent(s, k -> new Store());
    }

    private PlayerRoutes() {}

    public static String handle(WhosfanServer s, String method, String path, Map<String, String> q, String body,
                                WhosfanServer.User user) {
        if (!"GET".equals(method) || !"log/video/play".equals(path)) return null;
        String content = q.get("contents_code");
        if (content == null || q.get("sec") == null) return s.envelope("400", null).toString();
        Store store = store(s);
        Map<String, String> log = new HashMap<>(q);
        if (user != null) log.put("user", String.valueOf(user.userIdx));
        store.logs.add(log);
        JsonObject state = new JsonObject();
        state.addProperty("state", "SUCCESS");
        if (user != null && "1".equals(q.get("stamp"))) {
            Set<String> mine = store.stamped.computeIfAbsent(user.userIdx, k -> new HashSet<>());
            if (mine.add(content)) {
                user.credit += STAMP_CREDIT;
                StampRoutes.earn(s, user.userIdx, "VIDEO_PLAY", content);
                JsonObject alert = new JsonObject();
                alert.addProperty("type", STAMP_VIDEO);
                alert.addProperty("credit", STAMP_CREDIT);
                alert.addProperty("count", mine.size());
                state.add("stampAlert", alert);
            }
        }
        return s.envelope(WhosfanServer.OK, state).toString();
    }
}
