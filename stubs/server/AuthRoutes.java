// Stand-in for the app's own API server, continued (see WhosfanServer): the waiting room in front of the token
// endpoints. While two or more wait in an endpoint's group, a new caller is queued as a guest and answered with the
// envelope code 2001 carrying its name and group (the waiting/group-list endpoint then shows its place); a guest among
// the first two is let through on its next call; a caller without an account leaves with waiting/leave.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class AuthRoutes {
    /** One server's gates ("METHOD path" -> waiting group) and guest count. */
    static final class State {
        final Map<String, String> gates = new HashMap<>();
        int guests;
    }

    private static final Map<WhosfanServer, State> states = new WeakHashMap<>();

    private AuthRoutes() {}

    private static synchronized State state(WhosfanServer s) {
        return states.computeIfAbsent(s, k -> new State());
    }

    /** Puts the endpoint ("POST oauth/token/whosfan_client") behind the waiting group. */
    public static void gate(WhosfanServer s, String endpoint, String group) {
        synchronized (s) {
            state(s).gates.put(endpoint, group);
        }
    }

    /** Answers a queued call or a guest's leave, else null (the other routes answer it). */
    public static String handle(WhosfanServer s, String method, String path, Map<String, String> query, WhosfanServer.User me) {
        synchronized (s) {
            State st = state(s);
            String group = st.gates.get(method + " " + path);
            if (group != null) {
                List<String> names = s.waitingGroups.computeIfAbsent(group, k -> new ArrayList<>());
                if (names.size() < 2) return null;
                for (int i = 0; i < 2; i++)
                    if (names.get(i).startsWith("guest-")) { names.remove(i); return null; }   // its turn
                String guest = "guest-" + (++st.guests);
                names.add(guest);
                JsonObject o = new JsonObject();
                o.addProperty("code", "2001");
                o.addProperty("resultCode", "2001");
                o.addProperty("userName", guest);
                o.addProperty("groupName", group);
                return o.toString();
            }
            if (method.equals("DELETE") && path.equals("waiting/leave") && me == null) {
                // A guest has no account to name it: the latest guest of the group leaves.
                List<String> names = s.waitingGroups.getOrDefault(query.get("waitingGroupName"), new ArrayList<>());
                for (int i = names.size() - 1; i >= 0; i--)
                    if (names.get(i).startsWith("guest-")) { names.remove(i); break; }
            }
            return null;
        }
    }
}
