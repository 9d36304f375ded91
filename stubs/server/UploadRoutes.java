// Stand-in for the S3 bucket the app uploads post and comment images to (TransferUtility's PUT to
// <endpoint>/<bucket>/<key>, the endpoint set to this server's s3/): keeps each object in memory per server.
package server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class UploadRoutes {
    private static final Map<WhosfanServer, Map<String, String>> OBJECTS = new WeakHashMap<>();

    /** The stored objects by "bucket/key". */
    public static synchronized Map<String, String> objects(WhosfanServer server) {
        return OBJECTS.computeIfAbsent(server, s -> new LinkedHashMap<>());
    }

    static String handle(WhosfanServer server, String method, String path, Map<String, String> q, String body, WhosfanServer.User user) {
        if (!path.startsWith("s3/") || path.split("/").length < 3) return null;
        String key = path.substring(3);
        if (method.equals("PUT")) { objects(server).put(key, body); return ""; }
        // A key never put gives null here, while S3 answers such a GET with a 404 NoSuchKey error.
        if (method.equals("GET")) return objects(server).get(key);
        return null;
    }
}
