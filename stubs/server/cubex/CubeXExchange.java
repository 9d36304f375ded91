// Stand-in for the CubeX ad exchange (OpenRTB bid endpoint /media/cubid and the tracker URLs it hands out):
// a small HTTP server on 127.0.0.1 that answers each bid request from the request itself.
package server.cubex;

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
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class CubeXExchange {
    /** The one advertiser that bids here; a request whose badv list names it gets no bid. */
    public static final String ADVERTISER = "advertiser.example";
    /** Every tracker hit, as path?query. */
    public static final List<String> trackerHits = new CopyOnWriteArrayList<>();
    /** Every bid request body received. */
    public static final List<JsonObject> bidRequests = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    private CubeXExchange() {}

    /** Starts once on a free port and points the SDK's host setting (system property cubex.host) at it. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/media/cubid", CubeXExchange::bid);
            server.createContext("/track/", ex -> { trackerHits.add(ex.getRequestURI().toString()); reply(ex, 200, ""); });
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            System.setProperty("cubex.host", base());
        }
        return base();
    }

    public static String base() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    private static void bid(HttpExchange ex) throws IOException {
        Map<String, String> query = new ConcurrentHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String p : raw.split("&")) { String[] kv = p.split("=", 2); if (kv.length == 2) query.put(kv[0], kv[1]); }
        if (!"POST".equals(ex.getRequestMethod()) || !query.getOrDefault("afid", "").matches("\\d+") || !query.getOrDefault("zid", "").matches("\\d+")) {
            reply(ex, 400, ""); return;
        }
        JsonObject req = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        bidRequests.add(req);
        JsonArray badv = req.has("badv") && req.get("badv").isJsonArray() ? req.getAsJsonArray("badv") : new JsonArray();
        for (JsonElement d : badv) if (ADVERTISER.equals(d.getAsString())) { reply(ex, 204, ""); return; }
        JsonObject imp = req.getAsJsonArray("imp").get(0).getAsJsonObject();
        float price = (imp.has("bidfloor") ? imp.get("bidfloor").getAsFloat() : 0f) + 0.1f;
        JsonObject bid = new JsonObject();
        bid.addProperty("id", "bid-" + bidRequests.size());
        bid.addProperty("impid", imp.get("id").getAsString());
        bid.addProperty("price", price);
        bid.addProperty("adid", "ad-1");
        bid.addProperty("cid", "campaign-1");
        bid.addProperty("crid", "creative-1");
        JsonArray domains = new JsonArray();
        domains.add(ADVERTISER);
        bid.add("adomain", domains);
        if (imp.has("banner")) {
            JsonObject banner = imp.getAsJsonObject("banner");
            int w = banner.get("w").getAsInt(), h = banner.get("h").getAsInt();
            bid.addProperty("adm", "<iframe id=\"cubex-creative\" src=\"https://" + ADVERTISER + "/creative/banner-" + w + "x" + h
                    + ".html\" width=\"" + w + "\" height=\"" + h + "\" frameborder=\"0\"></iframe>");
            bid.addProperty("w", w);
            bid.addProperty("h", h);
        } else if (imp.has("native")) {
            bid.addProperty("adm", nativeMarkup(imp.getAsJsonObject("native").get("request").getAsString()));
            bid.addProperty("w", 0);
            bid.addProperty("h", 0);
        } else { reply(ex, 204, ""); return; }
        JsonObject seat = new JsonObject();
        JsonArray bids = new JsonArray();
        bids.add(bid);
        seat.add("bid", bids);
        JsonArray seats = new JsonArray();
        seats.add(seat);
        JsonObject res = new JsonObject();
        res.addProperty("id", req.get("id").getAsString());
        res.add("seatbid", seats);
        reply(ex, 200, res.toString());
    }

    /** Fills each requested native asset (OpenRTB Native 1.2) and adds impression and click trackers with price macros. */
    private static String nativeMarkup(String requestJson) {
        JsonObject nreq = JsonParser.parseString(requestJson).getAsJsonObject();
        JsonArray assets = new JsonArray();
        for (JsonElement e : nreq.getAsJsonArray("assets")) {
            JsonObject in = e.getAsJsonObject(), out = new JsonObject();
            out.addProperty("id", in.get("id").getAsInt());
            out.addProperty("required", in.has("required") ? in.get("required").getAsInt() : 0);
            if (in.has("title")) {
                JsonObject t = new JsonObject(); t.addProperty("text", "CubeX native title"); out.add("title", t);
            } else if (in.has("img")) {
                JsonObject i = in.getAsJsonObject("img"), img = new JsonObject();
                img.addProperty("url", base() + "/creative/image-" + in.get("id").getAsInt() + ".png");
                img.addProperty("w", i.get("w").getAsInt()); img.addProperty("h", i.get("h").getAsInt());
                out.add("img", img);
            } else if (in.has("data")) {
                int type = in.getAsJsonObject("data").get("type").getAsInt();
                JsonObject d = new JsonObject();
                d.addProperty("value", type == 12 ? "Install" : type == 7 || type == 6 ? "$0.99" : "CubeX native description");
                out.add("data", d);
            }
            assets.add(out);
        }
        JsonObject n = new JsonObject();
        n.addProperty("ver", "1.2");
        n.add("assets", assets);
        JsonObject link = new JsonObject();
        link.addProperty("url", "https://" + ADVERTISER + "/landing");
        n.add("link", link);
        // The ${AUCTION_PRICE} and ${AUCTION_CURRENCY} macros go out untouched in the markup, and
        // /track/ records whatever query arrives; under OpenRTB these macros are replaced with the
        // clearing price and currency before the tracker is called, so trackerHits shows whether
        // that replacement was made before the hit.
        n.add("imptrackers", new Gson().toJsonTree(new String[]{base() + "/track/imp?price=${AUCTION_PRICE}&cur=${AUCTION_CURRENCY}"}));
        n.add("clicktrackers", new Gson().toJsonTree(new String[]{base() + "/track/click"}));
        JsonObject root = new JsonObject();
        root.add("native", n);
        return root.toString();
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, code == 204 || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) { if (bytes.length > 0) os.write(bytes); }
    }
}
