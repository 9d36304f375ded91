// Stand-in for the offerwall SDK's server (ServiceLocator's and the older ApiClient's base URL, set by -Dgreenp.api.url):
// device registration, wall settings, the offer list with category/sub-category/keyword filter, sort and paging, the slide row,
// join checks, joins, install completions, stay-time visits and their rewards, a device's join history, inquiries, toolbar events (attendance, links) and the
// catch-green reward; in memory.
// Requests are told apart by their query fields (a registration carries "sdk_ver", settings "pcm", the list "page", a
// join "ads_idx" (a check also "direct" N), a completion "ads_idx" and "package", a history "sdate"); the inquiry form is
// the only POST. Requests with
// the same fields (inquiry list / join history / campaigns open to inquiry; the events, attendance and catch
// calls; the slide row) are told apart by path: the SDK's encrypted endpoint constant run through the SDK's own decryption (no path in plain text here).
package server.greenp;

import com.belnerex.sdk.greenp.v3.AesTextCrypto;
import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig.Endpoints;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GreenpServer {
    /** An offer: index, name, category, sub-category code, reward points. */
    public static final class Offer {
        final String idx, name, cate; final int subCate, reward;
        /** The app an install-type offer asks for; empty for launch/visit offers. */
        public String pkg = "";
        /** How long a stay-time (visit) offer's page must be viewed, in ms; 0 for other offers. */
        public int stayMillis;
        public Offer(String idx, String name, String cate, int subCate, int reward) {
            this.idx = idx; this.name = name; this.cate = cate; this.subCate = subCate; this.reward = reward;
        }
    }

    public final List<Offer> offers = new ArrayList<>();
    public final List<Map<String, String>> listRequests = new ArrayList<>();
    /** Join and completion requests, in order. */
    public final List<Map<String, String>> joinRequests = new ArrayList<>();
    /** Per device: offers joined, and offers whose install was completed. */
    private final Map<String, List<String>> joined = new HashMap<>(), completed = new HashMap<>();
    /** When each device joined / completed each offer ("device/idx" to time). */
    private final Map<String, String> joinDays = new HashMap<>(), rewardDays = new HashMap<>();
    private static String now() { return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()); }
    /** Whether the wall shows category tabs (cate_use): the categories and sub-categories of the offers held. */
    public boolean categoryMenu;
    /** Whether the wall shows its events toolbar (top_msg). */
    public boolean eventToolbar;
    /** The wall's ad zone (zone_id) for the ad SDK; empty: no ads. */
    public String uadZone = "";
    /** Inquiries posted by the form: device, ads_idx and the q_* fields, with q_idx and q_regdate. */
    public final List<Map<String, String>> inquiries = new ArrayList<>();
    /** Link events on the wall's toolbar: wording and landing URL. */
    public final List<String[]> linkEvents = new ArrayList<>();
    /** Per device: the days it checked in, and the catch-green rewards it took. */
    private final Map<String, List<String>> attendance = new HashMap<>();
    public final List<String> catchRewards = new ArrayList<>();
    /** Registered users: appcode, deviceid, app_uid, advid and the device's brand and model. */
    public final List<Map<String, String>> registrations = new ArrayList<>();
    /** Stay-time visits under way: the key handed out with the visit's page, to its device and offer. */
    private final Map<String, String> visits = new HashMap<>();
    private int visitCount;
    private HttpServer http;

    /** The address tests give the SDK through -Dgreenp.api.url (one fixed address: the SDK builds its client once). */
    public static final String URL = "http://127.0.0.1:47391/";

    public int start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 47391), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() { http.stop(0); }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            String[] p = kv.split("=", 2);
            q.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        String body, path = ex.getRequestURI().getPath();
        if ("POST".equals(ex.getRequestMethod())) body = inquire(form(ex));
        else if (at(path, Endpoints.REQ_CS_PROGRESS_LIST)) body = inquiryList(q);
        else if (at(path, Endpoints.REQ_POSSIBLE_CS_LIST)) body = campaigns(q);
        else if (at(path, Endpoints.REQ_ROLLING_ADS)) body = rolling();
        else if (at(path, Endpoints.REQ_EVENT_SETTING)) body = events(q);
        else if (at(path, Endpoints.REQ_EVENT_ATTENDANCE_CHECK)) body = attend(q);
        else if (at(path, Endpoints.SEND_EVENT_SUB_CATCH_GREEN)) body = catchGreen(q);
        else if (at(path, Endpoints.SEND_REWARD)) body = reward(q);
        else if (q.containsKey("sdk_ver")) body = register(q);
        else if (q.containsKey("pcm")) body = settings();
        else if (q.containsKey("sdate")) body = history(q);
        else if (q.containsKey("page")) { synchronized (listRequests) { listRequests.add(q); } body = list(q); }
        else if ("N".equals(q.get("direct"))) body = check(q);
        else if (q.containsKey("ads_idx")) { synchronized (joinRequests) { joinRequests.add(q); } body = q.containsKey("package") ? complete(q) : join(q); }
        else body = "{\"rst\":\"S\",\"msg\":\"\",\"data\":[]}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private synchronized String categories() {
        Map<String, List<Integer>> subs = new java.util.LinkedHashMap<>();
        for (Offer o : offers) { List<Integer> l = subs.computeIfAbsent(o.cate, k -> new ArrayList<>()); if (!l.contains(o.subCate)) l.add(o.subCate); }
        StringBuilder cates = new StringBuilder();
        for (Map.Entry<String, List<Integer>> e : subs.entrySet()) {
            StringBuilder filters = new StringBuilder();
            for (int sub : e.getValue()) filters.append(filters.length() > 0 ? "," : "").append("{\"key\":\"").append(sub)
                    .append("\",\"name\":\"").append(e.getKey()).append(' ').append(sub).append("\",\"alias\":\"\",\"alias_order\":").append(sub).append('}');
            cates.append(cates.length() > 0 ? "," : "").append("{\"key\":\"").append(e.getKey()).append("\",\"name\":\"").append(e.getKey())
                    .append("\",\"alias\":\"\",\"filter_list\":[").append(filters).append("]}");
        }
        return cates.toString();
    }

    private String settings() {
        return "{\"rst\":\"S\",\"msg\":\"\",\"data\":{\"list_type\":\"L\",\"color\":\"#2EBD59\",\"font_color\":\"#000000\","
                + "\"small_font_color\":\"#ffffff\",\"small_bg_color\":\"#ffffff\",\"btn_color\":\"#2EBD59\",\"accent_color\":\"#2EBD59\","
                + "\"icon_view\":\"N\",\"icon_img\":\"\",\"btn_img\":\"\",\"news_view\":\"N\",\"title\":\"Offerwall\",\"imp_chk\":\"N\","
                + "\"cate_order\":[" + (categoryMenu ? categories() : "{\"key\":\"APP\",\"name\":\"App\",\"alias\":\"\",\"filter_list\":[]}") + "],"
                + "\"list_orderby\":\"Y\",\"search_use\":\"Y\",\"top_msg\":\"" + (eventToolbar ? "Y" : "N") + "\",\"cate_use\":\"" + (categoryMenu ? "Y" : "N") + "\",\"ssm_use\":\"N\",\"list_type_use\":\"N\","
                + "\"cs_btn_use\":\"N\",\"privacy_agree_use\":\"N\",\"privacy_agree_content\":\"\",\"privacy_bottom_use\":\"N\","
                + "\"mda_adid_no\":\"N\",\"os_type\":\"A\",\"zone_id\":\"" + uadZone + "\"}}";
    }

    private String list(Map<String, String> q) {
        List<String> cates = split(q.get("cate")), subs = split(q.get("sub_cate"));
        String keyword = q.getOrDefault("sch_keyword", "");
        List<Offer> found = new ArrayList<>();
        for (Offer o : offers) {
            if (!cates.isEmpty() && !cates.contains(o.cate)) continue;
            if (!subs.isEmpty() && !subs.contains(String.valueOf(o.subCate))) continue;
            if (!keyword.isEmpty() && !o.name.contains(keyword)) continue;
            found.add(o);
        }
        String order = q.getOrDefault("orderby", "");
        if (order.equals("SORT_HIGH") || order.equals("1")) found.sort(Comparator.comparingInt((Offer o) -> o.reward).reversed());
        if (order.equals("SORT_LOW") || order.equals("2")) found.sort(Comparator.comparingInt((Offer o) -> o.reward));
        int limit = Math.max(1, parse(q.get("limit"), 20)), page = Math.max(1, parse(q.get("page"), 1));
        int pages = Math.max(1, (found.size() + limit - 1) / limit);
        StringBuilder data = new StringBuilder();
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
            Offer o = found.get(i);
            if (data.length() > 0) data.append(',');
            data.append(item(o));
        }
        return "{\"rst\":\"S\",\"msg\":\"\",\"tot_reward\":0,\"tot_page\":" + pages + ",\"now_page\":" + page + ",\"data\":[" + data + "]}";
    }

    private static String item(Offer o) {
        return new StringBuilder("{\"ads_idx\":\"").append(o.idx).append("\",\"ads_name\":\"").append(o.name)
                .append("\",\"ads_package\":\"").append(o.pkg).append("\",\"ads_icon_img\":\"\",\"ads_feed_img\":\"\",\"ads_img_720\":\"\",\"ads_img_312\":\"\",\"ads_img\":\"\",\"ads_sub_type\":\"\",")
                .append("\"ads_summary\":\"\",\"ads_reward_price\":").append(o.reward).append(",\"ads_os_type\":\"A\",\"ads_type\":\"").append(o.stayMillis > 0 ? "visit" : "1").append("\",")
                .append("\"ads_cate\":\"").append(o.cate).append("\",\"ads_sub_cate\":\"").append(o.subCate)
                .append("\",\"ads_price_type\":\"P\",\"ads_brief_txt\":\"").append(o.stayMillis > 0 ? "방문" : "").append("\",\"ads_sale_price\":0,\"ads_turn_type\":\"S\",")
                .append("\"ads_multi_tot_cnt\":0,\"ads_multi_succ_cnt\":0}").toString();
    }

    /** The slide row: the best-paying offer, and the ad SDK's reward page when the wall has an ad zone. */
    private synchronized String rolling() {
        Offer top = offers.stream().max(Comparator.comparingInt((Offer o) -> o.reward)).orElse(null);
        return "{\"rst\":\"S\",\"msg\":\"\",\"data\":{\"top_data\":[" + (top == null ? "" : item(top)) + "],\"band_data\":null,"
            + "\"uad_data\":{\"ads_img\":\"" + (uadZone.isEmpty() ? "" : URL + "uad/" + uadZone + ".png") + "\"}}}";
    }

    private Offer offer(String idx) {
        for (Offer o : offers) if (o.idx.equals(idx)) return o;
        return null;
    }

    private static String reject(String msg) { return "{\"rst\":\"F\",\"msg\":\"" + msg + "\"}"; }

    /** A registration: the app and its user must be named; answers the user's age and gender (0: not given). */
    private synchronized String register(Map<String, String> q) {
        if (q.getOrDefault("appcode", "").isEmpty() || q.getOrDefault("app_uid", "").isEmpty()) return reject("등록 정보가 없습니다.");
        registrations.add(q);
        return "{\"rst\":\"S\",\"msg\":\"\",\"data\":{\"age\":\"0\",\"sex\":\"0\"}}";
    }

    /** Why this device may not join the offer, or null when it may. */
    private String refusal(String idx, String device) {
        if (offer(idx) == null) return "종료된 광고입니다.";
        if (completed.getOrDefault(device, List.of()).contains(idx)) return "이미 참여한 광고 입니다.";
        return null;
    }

    /** A join check before the offer's page opens: joins nothing. */
    private synchronized String check(Map<String, String> q) {
        String refused = refusal(q.get("ads_idx"), q.getOrDefault("deviceid", ""));
        return refused != null ? reject(refused) : "{\"rst\":\"S\",\"msg\":\"\",\"url\":\"\"}";
    }

    /**
     * A join: the offer must exist and not be completed by this device; answers the offer's landing URL, and for a
     * stay-time offer also the visit's key and time.
     */
    private synchronized String join(Map<String, String> q) {
        String idx = q.get("ads_idx"), device = q.getOrDefault("deviceid", "");
        String refused = refusal(idx, device);
        if (refused != null) return reject(refused);
        if (!joined.computeIfAbsent(device, k -> new ArrayList<>()).contains(idx)) joined.get(device).add(idx);
        joinDays.putIfAbsent(device + "/" + idx, now());
        String visit = "";
        if (offer(idx).stayMillis > 0) {
            String key = "v" + (++visitCount);
            visits.put(key, device + "/" + idx);
            visit = ",\"grp_key\":\"" + key + "\",\"time\":" + offer(idx).stayMillis;
        }
        return "{\"rst\":\"S\",\"msg\":\"\",\"url\":\"" + URL + "landing/" + idx + "\"" + visit + "}";
    }

    /** A stay-time reward: the key must be one handed out to this device; completes the offer once. */
    private synchronized String reward(Map<String, String> q) {
        String visit = visits.remove(q.getOrDefault("grp_key", "")), device = q.getOrDefault("deviceid", "");
        if (visit == null || !visit.startsWith(device + "/")) return reject("방문 기록이 없습니다.");
        completed.computeIfAbsent(device, k -> new ArrayList<>()).add(visit.substring(device.length() + 1));
        rewardDays.put(visit, now());
        return "{\"rst\":\"S\",\"msg\":\"\"}";
    }

    /** An install completion: the device must have joined the offer, and the installed package must be the offer's. */
    private synchronized String complete(Map<String, String> q) {
        String idx = q.get("ads_idx"), device = q.getOrDefault("deviceid", "");
        Offer o = offer(idx);
        if (o == null || !joined.getOrDefault(device, List.of()).contains(idx)) return reject("참여 이력이 없습니다.");
        if (!o.pkg.equals(q.get("package"))) return reject("설치된 앱이 광고와 다릅니다.");
        completed.computeIfAbsent(device, k -> new ArrayList<>()).add(idx);
        rewardDays.put(device + "/" + idx, now());
        return "{\"rst\":\"S\",\"msg\":\"\"}";
    }

    /** The offers a device joined, with their reward state. */
    private synchronized String history(Map<String, String> q) {
        String device = q.getOrDefault("deviceid", "");
        StringBuilder data = new StringBuilder();
        for (String idx : joined.getOrDefault(device, List.of())) {
            Offer o = offer(idx);
            boolean done = completed.getOrDefault(device, List.of()).contains(idx);
            if (data.length() > 0) data.append(',');
            data.append("{\"ads_idx\":\"").append(idx).append("\",\"ads_name\":\"").append(o.name)
                .append("\",\"ads_icon_img\":\"\",\"ads_reward_price\":").append(o.reward).append(",\"ads_price_type\":\"P\",")
                .append("\"join_day\":\"").append(joinDays.get(device + "/" + idx)).append("\",\"rwd_day\":\"")
                .append(done ? rewardDays.get(device + "/" + idx) : "").append("\",\"rwd_status\":\"").append(done ? "적립완료" : "진행중").append("\"}");
        }
        return "{\"rst\":\"S\",\"msg\":\"\",\"data\":[" + data + "]}";
    }

    private static String today() { return now().substring(0, 10); }

    /** The toolbar's events: attendance (open once a day) and the link events. */
    private synchronized String events(Map<String, String> q) {
        List<String> days = attendance.getOrDefault(q.getOrDefault("deviceid", ""), List.of());
        StringBuilder list = new StringBuilder("{\"event_key\":\"attendance\",\"event_wording\":\"출석체크\",\"icon_img\":\"\",\"attendance_click\":")
            .append(!days.contains(today())).append(",\"curr_attendance_cnt\":\"").append(days.size()).append("\",\"landing_type\":0}");
        for (String[] e : linkEvents) list.append(",{\"event_key\":\"link\",\"event_wording\":\"").append(e[0])
            .append("\",\"icon_img\":\"\",\"attendance_click\":false,\"landing_type\":1,\"landing_url\":\"").append(e[1]).append("\"}");
        return "{\"rst\":\"S\",\"msg\":\"\",\"list\":[" + list + "]}";
    }

    /** A check-in: once a day per device. */
    private synchronized String attend(Map<String, String> q) {
        List<String> days = attendance.computeIfAbsent(q.getOrDefault("deviceid", ""), k -> new ArrayList<>());
        if (days.contains(today())) return "{\"rst\":\"S\",\"msg\":\"오늘은 이미 출석했습니다.\",\"status\":\"fail_day\",\"attendance_cnt\":\"" + days.size() + "\"}";
        days.add(today());
        return "{\"rst\":\"S\",\"msg\":\"출석 완료\",\"status\":\"succ_day\",\"attendance_cnt\":\"" + days.size() + "\"}";
    }

    /** A catch-green reward: once a month per device. */
    private synchronized String catchGreen(Map<String, String> q) {
        String key = q.getOrDefault("deviceid", "") + "/" + today().substring(0, 7);
        if (catchRewards.contains(key)) return reject("이번 달은 이미 참여했습니다.");
        catchRewards.add(key);
        return "{\"rst\":\"S\",\"msg\":\"그린 잡기 보상이 지급되었습니다.\"}";
    }

    private static boolean at(String path, String endpoint) {
        return path.endsWith(AesTextCrypto.Companion.decrypt(endpoint, AesTextCrypto.Companion.makeKey(Endpoints.class.getSimpleName())));
    }

    /** The parts of a multipart/form-data body, by name. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> f = new HashMap<>();
        if (type == null || !type.contains("boundary=")) return f;
        for (String part : raw.split(java.util.regex.Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int name = part.indexOf("name=\""), head = part.indexOf("\r\n\r\n");
            if (name >= 0 && head >= 0) f.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(head + 4, Math.max(head + 4, part.length() - 2)));
        }
        return f;
    }

    /** An inquiry from the form: it must name a campaign the device joined. */
    private synchronized String inquire(Map<String, String> f) {
        String device = f.getOrDefault("deviceid", ""), idx = f.get("ads_idx");
        if (idx == null || !joined.getOrDefault(device, List.of()).contains(idx)) return reject("문의할 캠페인이 없습니다.");
        f.put("q_idx", String.valueOf(inquiries.size() + 1));
        f.put("q_regdate", now());
        inquiries.add(f);
        return "{\"rst\":\"S\",\"msg\":\"\"}";
    }

    /** A device's inquiries, waiting for an answer. */
    private synchronized String inquiryList(Map<String, String> q) {
        StringBuilder data = new StringBuilder();
        for (Map<String, String> i : inquiries) {
            if (!i.get("deviceid").equals(q.getOrDefault("deviceid", ""))) continue;
            Offer o = offer(i.get("ads_idx"));
            if (data.length() > 0) data.append(',');
            data.append("{\"q_idx\":\"").append(i.get("q_idx")).append("\",\"ads_idx\":\"").append(o.idx).append("\",\"ads_name\":\"").append(o.name)
                .append("\",\"ads_icon_img\":\"\",\"ads_reward_price\":").append(o.reward).append(",\"ads_price_type\":\"P\",\"q_name\":\"")
                .append(i.get("q_name")).append("\",\"q_con\":\"").append(i.get("q_con").replace("\n", "\\n")).append("\",\"q_regdate\":\"")
                .append(i.get("q_regdate")).append("\",\"q_status\":\"답변대기\",\"q_ans_con\":\"\",\"q_ansdate\":\"\"}");
        }
        return "{\"rst\":\"S\",\"msg\":\"\",\"data\":[" + data + "]}";
    }

    /** The campaigns a device may ask about: those it joined. */
    private synchronized String campaigns(Map<String, String> q) {
        StringBuilder data = new StringBuilder();
        for (String idx : joined.getOrDefault(q.getOrDefault("deviceid", ""), List.of()))
            data.append(data.length() > 0 ? "," : "").append("{\"ads_idx\":\"").append(idx).append("\",\"ads_name\":\"").append(offer(idx).name).append("\"}");
        return "{\"rst\":\"S\",\"msg\":\"\",\"data\":[" + data + "]}";
    }

    private static List<String> split(String v) {
        return v == null || v.isEmpty() ? new ArrayList<>() : Arrays.asList(v.split("\\|"));
    }

    private static int parse(String v, int d) {
        try { return Integer.parseInt(v); } catch (Exception e) { return d; }
    }
}
