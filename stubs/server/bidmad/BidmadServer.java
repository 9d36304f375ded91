// Stand-in for the waterfall SDK's servers (auth check, priority info, zone ad list, step log),
// run on this machine (127.0.0.1); the SDK reaches it through Common.setServerHost.
package server.bidmad;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps apps (key -> auth flags and preload zones), zones (-> networks with price, order and weight)
 * and the step log in memory. Paths: /auth/api/bidmadAuthCheck.php, /ads/api/priorityInfo.php,
 * /serving/serving/ms3.php, /appinfo/app_collect.php.
 */
public class BidmadServer {
    private final HttpServer server;
    private final Map<String, JSONObject> apps = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, JSONArray> priorities = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, List<JSONObject>> zones = Collections.synchronizedMap(new LinkedHashMap<>());
    /** A 1x1 grey PNG: the image of every house video served under /media/. */
    private static final String PNG_1X1 = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==";
    public final List<JSONObject> log = Collections.synchronizedList(new ArrayList<>());

    public BidmadServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/auth/api/bidmadAuthCheck.php", ex -> {
            JSONObject app = apps.get(query(ex, "sid"));
            reply(ex, app == null ? obj("status", "401") : obj("status", "200", "result", app), StandardCharsets.UTF_8);
        });
        server.createContext("/ads/api/priorityInfo.php", ex -> {
            JSONArray info = priorities.get(query(ex, "sid"));
            reply(ex, info == null ? obj("status", "404") : obj("status", "200", "result",
                    obj("priority_yn", info.length() > 0 ? "Y" : "N", "priority_info", info)), StandardCharsets.UTF_8);
        });
        server.createContext("/serving/serving/ms3.php", ex -> {
            JSONObject ads = new JSONObject();
            List<JSONObject> list = zones.get(query(ex, "area_idx"));
            if (list != null) for (int i = 0; i < list.size(); i++) put(ads, String.valueOf(i + 1), list.get(i));
            reply(ex, obj("ads", ads), Charset.forName("EUC-KR"));
        });
        server.createContext("/appinfo/app_collect.php", ex -> {
            try (InputStream in = ex.getRequestBody()) {
                log.add(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                ex.sendResponseHeaders(400, -1);
                return;
            }
            ex.sendResponseHeaders(204, -1);
        });
        server.createContext("/media/", ex -> {
            // Every path under /media/ gets these same PNG bytes, including the video URL that
            // addHouseAd hands out, and no Content-Type header is set; a real media host would
            // return the video file itself for that URL.
            byte[] png = Base64.getDecoder().decode(PNG_1X1);
            ex.sendResponseHeaders(200, png.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(png); }
        });
        server.start();
    }

    /** Base URL for Common.setServerHost. */
    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    /** Registers an app key with the flags the auth check returns. */
    public void addApp(String key, boolean preload, boolean arpm, boolean testtool) {
        apps.put(key, obj("preload", preload, "arpm", arpm, "testtool", testtool));
        priorities.putIfAbsent(key, new JSONArray());
    }

    /** Lists a zone for the app's preload: adtype "reward" or "interstitial", order within it. */
    public void addPreloadZone(String key, String adtype, String zone, int order) {
        priorities.computeIfAbsent(key, k -> new JSONArray()).put(obj("adtype", adtype, zone, String.valueOf(order)));
    }

    /** Adds a network to a zone's ad list. */
    public void addNetwork(String zone, String adtype, String adcode, int order, String price, int weight) {
        zones.computeIfAbsent(zone, z -> Collections.synchronizedList(new ArrayList<>())).add(obj("adtype", adtype, "adcode", adcode,
                "pubid", adcode, "areaidx", zone, "order", order, "adv_price", price, "adweight", weight, "width", "320", "height", "50"));
    }

    /** Adds an in-house ad to a zone: HTML for banner/interstitial, or a video whose image and video this server serves. */
    public void addHouseAd(String zone, String adtype, int order, String price, String html) {
        addNetwork(zone, adtype, html != null ? html : obj("aic", url() + "/media/end.png", "ait", url() + "/media/video.mp4",
                "lu", "https://adserver.example", "area_idx", zone).toString(), order, price, 100);
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) return java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        }
        return "";
    }

    private static void reply(HttpExchange ex, JSONObject body, Charset charset) throws IOException {
        byte[] bytes = body.toString().getBytes(charset);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    private static void put(JSONObject o, String k, Object v) {
        try { o.put(k, v); } catch (Exception e) { throw new IllegalArgumentException(e); }
    }
}
