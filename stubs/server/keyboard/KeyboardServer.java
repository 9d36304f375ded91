// Stand-in for the keyboard's theme and point server (network.ApiClient.HOST points here): themes,
// search, purchase with points, point rewards; data in memory.
package server.keyboard;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class KeyboardServer {
    /** A theme on sale: id, name, category, price in points, star theme or not. */
    static final class Theme {
        final String idx, name, category; final int price; final boolean star;
        Theme(String idx, String name, String category, int price, boolean star) {
            this.idx = idx; this.name = name; this.category = category; this.price = price; this.star = star;
        }
    }

    final Map<String, Theme> themes = new LinkedHashMap<>();
    final Map<String, Integer> points = new HashMap<>();
    final Map<String, Set<String>> owned = new HashMap<>();
    final Map<String, Set<String>> keywords = new HashMap<>();
    final Map<String, String> usedTheme = new HashMap<>();
    final Map<String, Integer> downloads = new HashMap<>();
    private HttpServer http;
    private String base = "";
    /** The key text colour that the themes' colour files carry. */
    public String keyTextColor = "#FFFFFF";

    public KeyboardServer() {
        for (String[] t : new String[][]{{"1", "Snow", "winter", "0", "0"}, {"2", "Beach", "summer", "30", "0"},
                {"3", "Star Blue", "winter", "50", "1"}, {"4", "Sunset", "summer", "20", "1"}})
            themes.put(t[0], new Theme(t[0], t[1], t[2], Integer.parseInt(t[3]), t[4].equals("1")));
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        return http.getAddress().getPort();
    }

    public void stop() { http.stop(0); }

    public synchronized int pointsOf(String user) { return points.getOrDefault(user, 0); }

    private static Map<String, String> query(String q) {
        Map<String, String> m = new HashMap<>();
        if (q == null) return m;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String esc(String s) { return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }

    private String themeJson(Theme t, String user) {
        String have = owned.getOrDefault(user, Set.of()).contains(t.idx) || t.price == 0 ? "Y" : "N";
        String folder = t.name.toLowerCase().replace(' ', '_'), zip = base + "/theme/zip/" + folder;
        return "{\"idx\":" + esc(t.idx) + ",\"theme_idx\":" + esc(t.idx) + ",\"name\":" + esc(t.name) + ",\"theme_name\":" + esc(folder)
                + ",\"cate\":" + esc(t.category) + ",\"category\":" + esc(t.category) + ",\"price\":" + t.price + ",\"is_have\":" + esc(have)
                + ",\"ishave\":" + esc(have) + ",\"isnew\":\"N\",\"down_cnt\":" + esc(String.valueOf(downloads.getOrDefault(t.idx, 0)))
                + ",\"image\":" + esc(base + "/photo/" + folder + "_s.png") + ",\"common_down_path\":" + esc(zip + ".zip")
                + ",\"custom_down_path\":" + esc(zip + "_my.zip") + ",\"down_path\":" + esc(zip + ".zip") + ",\"zip_file_name\":" + esc(folder + ".zip")
                + ",\"unzip_file_name\":" + esc(folder) + "}";
    }

    /** A theme's files: key and background images in its colour, and (the "_my" part) its colours. */
    private byte[] themeZip(String file) throws IOException {
        boolean colors = file.endsWith("_my.zip");
        String folder = file.replace("_my.zip", "").replace(".zip", "");
        Theme theme = null;
        for (Theme t : themes.values()) if (t.name.toLowerCase().replace(' ', '_').equals(folder)) theme = t;
        if (theme == null) return null;
        downloads.merge(theme.idx, colors ? 0 : 1, Integer::sum);
        int rgb = 0xFF000000 | (folder.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            if (colors) {
                zip.putNextEntry(new ZipEntry("theme_color.txt"));
                zip.write(("{\"key_text\":" + esc(keyTextColor) + ",\"top_line\":\"#333333\",\"bot_line\":\"#333333\",\"tab_off\":\"#888888\",\"tab_on\":\"#FFFFFF\","
                        + "\"fav_text\":\"#FFFFFF\",\"down_theme\":\"#FFFFFF\",\"nor_key_alpha\":\"200\",\"sp_key_alpha\":\"220\",\"bg_alpha\":\"255\","
                        + "\"nor_btn_color\":" + rgb + ",\"sp_btn_color\":" + (rgb & 0xFF7F7F7F) + ",\"bot_tab_color\":\"#222222\"}").getBytes(StandardCharsets.UTF_8));
            } else {
                for (String image : new String[]{"aikbd_img_keyboard_bg.png", "aikbd_btn_keyboard_key_off.9.png", "aikbd_btn_keyboard_key_on.9.png",
                        "aikbd_btn_keyboard_specialkey_off.9.png", "aikbd_btn_keyboard_specialkey_on.9.png", "aikbd_btn_keyboard_delete.png",
                        "aikbd_btn_keyboard_shift.png", "aikbd_btn_keyboard_enter.png", "aikbd_btn_keyboard_space.png"}) {
                    zip.putNextEntry(new ZipEntry(image));
                    zip.write(png(image.contains("_bg") ? rgb : 0xFFFFFFFF, 8));
                }
            }
        }
        return out.toByteArray();
    }

    /** A square PNG of one colour. */
    static byte[] png(int argb, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) image.setRGB(x, y, argb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private String list(List<Theme> found, String user) {
        StringBuilder sb = new StringBuilder();
        for (Theme t : found) sb.append(sb.length() == 0 ? "" : ",").append(themeJson(t, user));
        return "{\"Result\":\"true\",\"result\":true,\"cnt\":" + found.size() + ",\"category\":[{\"code_id\":\"00\",\"code_val\":\"all\"},"
                + "{\"code_id\":\"winter\",\"code_val\":\"winter\"},{\"code_id\":\"summer\",\"code_val\":\"summer\"}],\"data\":[" + sb + "]}";
    }

    synchronized String answer(String path, Map<String, String> q) {
        String user = q.getOrDefault("user_id", "guest");
        switch (path) {
            case "/theme/list": {
                List<Theme> found = new ArrayList<>();
                String cat = q.getOrDefault("category", "");
                for (Theme t : themes.values()) if (cat.isEmpty() || cat.equals("00") || cat.equals(t.category)) found.add(t);
                return list(found, user);
            }
            case "/theme/search": {
                String word = q.getOrDefault("keyword", "").toLowerCase();
                boolean star = "1".equals(q.get("star"));
                if (!word.isEmpty()) keywords.computeIfAbsent(q.getOrDefault("uuid", user), k -> new LinkedHashSet<>()).add(word);
                List<Theme> found = new ArrayList<>();
                for (Theme t : themes.values()) if (t.star == star && t.name.toLowerCase().contains(word)) found.add(t);
                int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
                return list(found.subList(Math.min(found.size(), (page - 1) * 20), Math.min(found.size(), page * 20)), user);
            }
            case "/theme/keywords": {
                StringBuilder sb = new StringBuilder();
                int i = 0;
                for (String w : keywords.getOrDefault(q.getOrDefault("uuid", user), Set.of()))
                    sb.append(sb.length() == 0 ? "" : ",").append("{\"idx\":\"").append(++i).append("\",\"word\":").append(esc(w)).append(",\"cnt\":1}");
                return "{\"Result\":\"true\",\"result\":true,\"recent_keyword\":[" + sb + "],\"most_keyword\":[" + sb + "],\"data\":[" + sb + "]}";
            }
            case "/theme/mine": {
                List<Theme> mine = new ArrayList<>();
                for (String idx : owned.getOrDefault(user, Set.of())) if (themes.containsKey(idx)) mine.add(themes.get(idx));
                return list(mine, user);
            }
            case "/theme/keyword/delete":
                keywords.getOrDefault(q.getOrDefault("uuid", user), new LinkedHashSet<>()).remove(q.getOrDefault("word", ""));
                return "{\"Result\":\"true\"}";
            case "/theme/info": {
                Theme t = themes.get(q.getOrDefault("idx", ""));
                return t == null ? "{\"Result\":\"false\",\"errstr\":\"no such theme\"}" : "{\"Result\":\"true\",\"data\":" + themeJson(t, user) + "}";
            }
            case "/theme/buy": {
                Theme t = themes.get(q.getOrDefault("idx", ""));
                if (t == null) return "{\"Result\":\"false\",\"errstr\":\"no such theme\"}";
                Set<String> mine = owned.computeIfAbsent(user, k -> new LinkedHashSet<>());
                if (!mine.contains(t.idx)) {
                    if (pointsOf(user) < t.price) return "{\"Result\":\"false\",\"errstr\":\"not enough points\"}";
                    points.put(user, pointsOf(user) - t.price);
                    mine.add(t.idx);
                }
                return "{\"Result\":\"true\",\"user_point\":\"" + pointsOf(user) + "\",\"data\":" + themeJson(t, user) + "}";
            }
            case "/theme/register":
                owned.computeIfAbsent(user, k -> new LinkedHashSet<>()).add(q.getOrDefault("idx", ""));
                return "{\"Result\":\"true\"}";
            case "/theme/delete":
                owned.getOrDefault(user, new LinkedHashSet<>()).removeAll(List.of(q.getOrDefault("idx", "").split(",")));
                return "{\"Result\":\"true\"}";
            case "/theme/used":
                usedTheme.put(user, q.getOrDefault("theme", ""));
                return "{\"Result\":\"true\"}";
            case "/photo/search":
            case "/photo/keywords": {
                String word = q.getOrDefault("q", "");
                Set<String> recent = keywords.computeIfAbsent("photo:" + user, k -> new LinkedHashSet<>());
                if (!word.isEmpty()) recent.add(word);
                StringBuilder words = new StringBuilder();
                int n = 0;
                for (String w : recent) words.append(words.length() == 0 ? "" : ",").append("{\"idx\":\"").append(++n).append("\",\"word\":").append(esc(w)).append(",\"cnt\":1}");
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i <= 3 && !word.isEmpty(); i++)
                    sb.append(i == 1 ? "" : ",").append("{\"thumbnail\":").append(esc(base + "/photo/" + word + i + "_s.png")).append(",\"link\":").append(esc(base + "/photo/" + word + i + ".png")).append("}");
                if (word.isEmpty()) return "{\"result\":true,\"recent_keyword\":[" + words + "],\"most_keyword\":[" + words + "]}";
                return "{\"result\":\"success\",\"data\":[" + sb + "]}";
            }
            case "/API/ad_point.php": {
                int add = Integer.parseInt(q.getOrDefault("point", "10"));
                points.put(user, pointsOf(user) + add);
                return "{\"Result\":true,\"user_point\":\"" + pointsOf(user) + "\"}";
            }
            case "/point/charge":
                points.put(user, pointsOf(user) + 1);
                return "{\"Result\":\"true\",\"user_point\":\"" + pointsOf(user) + "\"}";
            default:
                return null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] file = null;
        synchronized (this) {
            if (path.startsWith("/theme/zip/")) file = themeZip(path.substring("/theme/zip/".length()));
        }
        if (path.startsWith("/photo/") && path.endsWith(".png")) file = png(0xFF000000 | (path.hashCode() & 0xFFFFFF), path.endsWith("_s.png") ? 16 : 64);
        if (file != null) {
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(file); }
            return;
        }
        String body = answer(path, query(ex.getRequestURI().getRawQuery()));
        byte[] out = (body == null ? "{\"Result\":\"false\",\"errstr\":\"not found\"}" : body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(body == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    public static void main(String[] args) throws IOException {
        int port = new KeyboardServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("keyboard server on 127.0.0.1:" + port);
    }
}
