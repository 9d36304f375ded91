// Stand-in for the older album authentication endpoints of the app's server (form-encoded): the authentication of
// one sold album by its one-time code (the same used-code book as HatsRoutes: a code counts once, HT_CC_902 when used
// again) and the profile update that follows it. In memory, per server.
package server;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScanRoutes {
    /** The accepted authentications, each with its form fields. */
    public static final List<Map<String, String>> authentications = new ArrayList<>();
    private static WhosfanServer server;

    private ScanRoutes() {}

    private static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Registered in WhosfanServer.handle: the answer of one of these endpoints, else null. */
    static synchronized Object handle(WhosfanServer s, String method, String path, Map<String, String> q, String body,
                                      WhosfanServer.User user) {
        if (server != s) { server = s; authentications.clear(); }
        boolean auth = method.equals("POST") && path.equals("certification/hats");
        boolean profile = method.equals("PUT") && path.equals("v4/user/info");
        // Only the form-encoded requests are these endpoints (the JSON profile update is WhosfanServer's).
        if (!(auth || profile) || body == null || body.isEmpty() || body.trim().startsWith("{")) return null;
        Map<String, String> f = form(body);
        if (auth) {
            if (user == null) return s.envelope(WhosfanServer.BAD_TOKEN, null);
            String barcode = f.get("barcode"), uuid = f.get("uuid");
            // The album must be one the lookup knows.
            JsonObject album = (JsonObject) HatsRoutes.handle(s, "GET", "metadata/info/search/barcode",
                    Map.of("barcode", barcode == null ? "" : barcode), null, user);
            String result;
            if (!WhosfanServer.OK.equals(album.get("code").getAsString())) result = "HT_CC_404";
            else if (uuid == null || uuid.isEmpty()) result = "HT_CC_400";
            else if (HatsRoutes.usedCodes.containsKey(uuid)) result = "HT_CC_902";
            else {
                HatsRoutes.usedCodes.put(uuid, String.valueOf(user.userIdx));
                authentications.add(f);
                result = "SUCCESS";
            }
            JsonObject data = new JsonObject();
            data.addProperty("result", result);
            return s.envelope(WhosfanServer.OK, data);
        }
        if (user == null) return s.envelope(WhosfanServer.BAD_TOKEN, null);
        if (f.get("nickname") != null) user.nickname = f.get("nickname");
        if (f.get("birthday") != null) user.birthday = f.get("birthday");
        if (f.get("gender") != null) user.gender = f.get("gender");
        return s.envelope(WhosfanServer.OK, WhosfanServer.OK);
    }
}
