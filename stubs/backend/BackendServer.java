// Stand-in for the app's backend: a small loopback HTTP server (JDK HttpServer and Gson) that
// answers the app's POST index.php?partition=sinostepcustomer calls from the data in
// /backend/data.json, keeps in memory what each uid sends (orders, travellers, collections, browse
// history, read promotions, uploaded files), and serves placeholder PNG images and plain pages at
// its own address. Every reply is the BaseEntry envelope {"code", "information", "result"}.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {
    private static final String PARTITION = "sinostepcustomer";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Strings in a reply that start with one of these are links to this server. */
    private static final String[] LINKED = {"img/", "page/", "file/"};

    // Shapes of data.json, with its field names.
    record Data(String currency, JsonObject version, JsonObject ad, JsonObject hotline, Map<String, Page> pages,
                JsonArray notes, List<Opt> subjects, List<Series> series, List<Opt> prices, List<Stop> stops,
                List<Group> groups, List<Hotel> hotels, List<Coupon> coupons, JsonArray titles,
                JsonArray identity, JsonArray branches, List<Promo> promotions, List<Tour> tours) {}
    record Page(String title, String text) {}
    record Opt(String value, String name, String image) {}
    record Series(String value, String name, String type, List<Opt> regions) {}
    record Stop(String id, String area, String name_tc, String address_tc, String time, String lat, String lng,
                String filename) {}
    record Group(String id, String name, List<String> stops) {}
    record Pkg(String package_id, String package_name, int checkin_qty, String is_extrabed, String is_occupybed,
               int extrabed_fee, int upgraderoom_fee) {}
    record Hotel(String hotel_id, String hotel_name, String type, String hotel_photo, String daterange_name,
                 String dayrange_name, int nooccupybed_fee, int replenishroom_fee, List<Pkg> package_list) {}
    record Coupon(String code, String name, int fee, List<String> tours, boolean used) {}
    record Promo(String id, String tour_no, String name, String content, int day, List<String> filename) {}
    /** One departure; day counts from the day the server started. */
    record Departure(String id, int day, int adult, int child, int baby, int member, int places) {}
    record Tour(String id, String no, String name, int days, String subject, String series, List<String> regions,
                List<String> images, String a4, String intro, boolean overtext, boolean insurance, int insurance_fee,
                int views, List<String> hotels, List<String> groups, List<Departure> dates, JsonArray features,
                JsonArray schedule, JsonArray terms, JsonArray discounts) {}

    /** An online tour: one departure of a tour from one boarding group, id "departureId-groupId". */
    record Online(String id, Tour tour, Departure dep, Group group) {}
    record Part(String filename, String contentType, byte[] bytes) {}
    record Upload(String id, String uid, String type, Part part) {}

    /** What one uid has sent. */
    static final class User {
        final Map<String, JsonObject> travellers = new LinkedHashMap<>();
        final List<Order> orders = new ArrayList<>();
        final LinkedHashSet<String> collects = new LinkedHashSet<>();
        final LinkedList<String> history = new LinkedList<>();
        final Set<String> read = new HashSet<>();
    }

    static final class Order {
        String id, no, created;
        Online online;
        Map<String, Object> quote;
        Map<String, String> form;
        List<Object> lodging, travellers;
        final List<Map<String, Object>> payments = new ArrayList<>();
    }

    /** A refused request: code and text go back in the envelope. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String information) {
            super(information);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final Data data;
    private final LocalDate today = LocalDate.now();
    private final Map<String, Tour> tours = new LinkedHashMap<>();
    private final Map<String, Online> online = new LinkedHashMap<>();
    private final Map<String, Integer> places = new HashMap<>();
    private final Map<String, Integer> views = new HashMap<>();
    private final Set<String> usedCoupons = new HashSet<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private int seq = 1000;
    /** Information text of the reply being built; guarded by this. */
    private String info;

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json")) {
            if (in == null) {
                throw new FileNotFoundException("/backend/data.json is not on the class path");
            }
            data = GSON.fromJson(new InputStreamReader(in, UTF_8), Data.class);
        }
        for (Tour t : data.tours()) {
            tours.put(t.id(), t);
            views.put(t.id(), t.views());
            for (Departure d : t.dates()) {
                places.put(d.id(), d.places());
                for (String g : t.groups()) {
                    Group group = data.groups().stream().filter(x -> x.id().equals(g)).findFirst().orElseThrow();
                    online.put(d.id() + "-" + g, new Online(d.id() + "-" + g, t, d, group));
                }
            }
        }
        data.coupons().stream().filter(Coupon::used).forEach(c -> usedCoupons.add(c.code()));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts listening on 127.0.0.1:port (0 picks a free port). */
    public static BackendServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** The port it listens on. */
    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Stand-in backend listening on http://127.0.0.1:" + backend.port() + "/");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/index.php") && ex.getRequestMethod().equals("POST")) {
                api(ex);
            } else if (path.matches("/img/[\\w.-]+\\.png")) {
                send(ex, 200, "image/png", png(path.substring(5)));
            } else if (path.startsWith("/page/")) {
                page(ex, path.substring(6));
            } else if (path.startsWith("/file/") && uploads.containsKey(path.substring(6))) {
                Part part = uploads.get(path.substring(6)).part();
                send(ex, 200, part.contentType(), part.bytes());
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        String type = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> p = new HashMap<>();
        Map<String, Part> files = new HashMap<>();
        Map<String, Object> reply = new LinkedHashMap<>();
        String uid = Objects.toString(ex.getRequestHeaders().getFirst("uid"), "");
        if (ex.getRequestHeaders().getFirst("Cookie") == null || ex.getRequestHeaders().getFirst("Cookie").isEmpty()) {
            ex.getResponseHeaders().add("Set-Cookie", "sid=" + Integer.toHexString(uid.hashCode()) + "; Path=/");
        }
        JsonElement json;
        synchronized (this) {
            try {
                if (type.startsWith("multipart/")) {
                    parseMultipart(body, type, p, files);
                } else {
                    p.putAll(parseForm(new String(body, UTF_8)));
                }
                if (uid.isEmpty()) {
                    uid = opt(p, "uid");
                }
                if (!PARTITION.equals(query.get("partition"))) {
                    throw new Refusal(404, "未知的分區");
                }
                info = "成功";
                Object result = dispatch(opt(p, "action"), p, files, users.computeIfAbsent(uid, k -> new User()), uid);
                reply.put("code", 200);
                reply.put("information", info);
                reply.put("result", result);
            } catch (Refusal r) {
                reply.put("code", r.code);
                reply.put("information", r.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply.put("code", 500);
                reply.put("information", "伺服器錯誤：" + e);
            }
            json = link(GSON.toJsonTree(reply), "http://127.0.0.1:" + port() + "/");
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Prefixes this server's base to every string that names one of its own links. */
    private static JsonElement link(JsonElement e, String base) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(link(x, base)));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> o.add(x.getKey(), link(x.getValue(), base)));
            return o;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            for (String prefix : LINKED) {
                if (e.getAsString().startsWith(prefix)) {
                    return new JsonPrimitive(base + e.getAsString());
                }
            }
        }
        return e;
    }

    /** A plain solid-colour 64x48 PNG whose colour follows from its name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color((name.hashCode() & 0x7f7f7f) | 0x404040));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The text pages the data links to (privacy, rules, payment, ...), and one page per tour number. */
    private void page(HttpExchange ex, String key) throws IOException {
        Page page = data.pages().get(key);
        Tour tour = data.tours().stream().filter(t -> t.no().equals(key)).findFirst().orElse(null);
        if (page == null && tour != null) {
            page = new Page(tour.name(), tour.intro());
        }
        if (page == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + esc(page.title()) + "</title></head><body><h3>"
                + esc(page.title()) + "</h3><p>" + esc(page.text()).replace("\n", "<br>") + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s != null) {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
                            i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
                }
            }
        }
        return map;
    }

    /** Splits a multipart/form-data body: text parts become fields, file parts are kept whole. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> fields, Map<String, Part> files) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) {
            throw new Refusal(500, "請求格式錯誤：缺少分隔符");
        }
        byte[] delim = ("--" + b.group(1)).getBytes(ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 1 < body.length && body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                throw new Refusal(500, "請求格式錯誤：multipart內容不完整");
            }
            String head = new String(body, start, headEnd - start, UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + blank.length, Math.max(headEnd + blank.length, next - 2));
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            Matcher ct = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(head);
            if (filename != null) {
                files.put(name, new Part(filename, ct.find() ? ct.group(1) : "application/octet-stream", content));
            } else if (name != null) {
                fields.put(name, new String(content, UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- Actions ----

    private Object dispatch(String action, Map<String, String> p, Map<String, Part> files, User u, String uid) {
        return switch (action) {
            case "GetBeginAdvertisementList" -> data.ad();
            case "GetNewestVersion" -> data.version();
            case "GetHotline" -> data.hotline();
            case "GetSpecialNote" -> data.notes();
            case "GetPaymentMethod" -> m("url", "page/payment");
            case "getPrivacy" -> m("url", "page/privacy");
            case "getSignTourAndResponsibilityRules" -> m("url", "page/rules");
            case "getTourList" -> opt(p, "jointour_id").isEmpty() ? tourList(p, u) : mainOrder(order(u, need(p, "jointour_id")));
            case "getChoiceTourList" -> choiceTours(p);
            case "getTourDetail" -> tourDetail(p, u);
            case "getCanJoinTourDate" -> joinableDates(p);
            case "getDesigntourIDByTourNo" -> m("designtour_id", tourByNo(need(p, "tour_no")).id());
            case "ReadQrCode" -> readQrCode(need(p, "qrcode_url"));
            case "getTravelSubjectList" -> options(data.subjects());
            case "getTravelSeriesList" -> data.series().stream()
                    .map(s -> m("name", s.name(), "value", s.value(), "type", s.type())).toList();
            case "getRegionList" -> regions(opt(p, "travelseries_id"));
            case "getPriceRangeList" -> options(data.prices());
            case "getTravelStartLocationGroupList" -> startGroups(p);
            case "getTravelStartLocationGroupBestOnlinetourID" -> bestOnlineTour(p);
            case "getOnlineTourStartLocationList" -> startStops(online(p));
            case "getOrderDefaultSetting" -> defaultSetting(p);
            case "getPriceSummary" -> quote(p, u);
            case "checkCashCouponsStatus" -> couponStatus(p);
            case "getHotelRoomList" -> online(p).tour().hotels().stream()
                    .map(h -> hotelBean(hotel(online(p).tour(), h), null)).toList();
            case "getRoomPriceList" -> m("subtotal", money(rooms(online(p).tour(),
                    single(need(p, "room_list")), count(p, "adult_qty", 0), null)));
            case "saveOrder" -> saveOrder(p, u);
            case "getCustomerTravelerList" -> travellerList(p, u);
            case "getCustomerTravelerDetail" -> travellerDetail(traveller(u, need(p, "customertraveler_id")));
            case "getCustomerTravelerIdentity" -> identityFile(p, u);
            case "saveCustomerTraveler" -> saveTraveller(p, u, uid);
            case "removeCustomerTraveler" -> removeTraveller(p, u);
            case "checkCustomerTravelerQualification" -> qualify(p, u);
            case "getPeopleTitle" -> data.titles();
            case "getIdentityType" -> data.identity();
            case "uploadCredentialsFile" -> uploadCredential(p, files, uid);
            case "getTourOrderList" -> page(p, reversed(u.orders)).stream().map(this::orderItem).toList();
            case "getTourOrderDetail" -> orderDetail(order(u, need(p, "jointour_id")));
            case "updatePaymentRecord" -> addPayment(p, files, u, uid);
            case "getProfileCollectList" -> page(p, reversed(new ArrayList<>(u.collects))).stream()
                    .map(id -> collectionItem(tours.get(id))).toList();
            case "saveProfileCollection" -> toggleCollection(p, u);
            case "getProfileBrowseHistorylist" -> page(p, u.history).stream()
                    .map(id -> collectionItem(tours.get(id))).toList();
            case "getPromotionTourList" -> promotions(p, u);
            case "getPromotionTourUnreadQty" -> m("item_total",
                    String.valueOf(data.promotions().stream().filter(x -> !u.read.contains(x.id())).count()));
            case "changePromotionTourIsRead" -> markRead(p, u);
            case "getBranchList" -> data.branches();
            case "getHzmBoardingLocationList" -> boardingAreas();
            case "" -> throw new Refusal(500, "缺少參數：action");
            default -> throw new Refusal(500, "未知的操作：" + action);
        };
    }

    // ---- Tours and search ----

    private Object tourList(Map<String, String> p, User u) {
        // The keyword may be several terms split by commas (the splash ad's "A,B" tour numbers).
        String keyword = opt(p, "keyword").isEmpty() ? opt(p, "tour_no_or_name") : opt(p, "keyword");
        Set<String> nos = strings(p.get("tour_no")).stream().map(String::toUpperCase).collect(Collectors.toSet());
        int minDays = count(p, "tour_min_days", 0), maxDays = count(p, "tour_max_days", 0);
        int days = count(p, "tour_days", 0);
        String from = day(p, "tour_start_date"), to = day(p, "tour_end_date"), series = opt(p, "travelseries_id");
        List<String> regions = new ArrayList<>(strings(p.get("region_id")));
        regions.addAll(strings(p.get("province_id")));
        List<String> subjects = strings(p.get("travelsubject_id")), week = strings(p.get("tour_week"));
        int[] price = priceRange(opt(p, "price_range"));
        List<Tour> hits = data.tours().stream().filter(t ->
                (keyword.isEmpty() || Arrays.stream(keyword.split(",")).map(String::trim).anyMatch(k -> !k.isEmpty()
                        && (t.name().contains(k) || t.no().toUpperCase().contains(k.toUpperCase()))))
                        && (nos.isEmpty() || nos.contains(t.no().toUpperCase()))
                        && (minDays == 0 || t.days() >= minDays) && (maxDays == 0 || t.days() <= maxDays)
                        && (days == 0 || t.days() == days)
                        && (series.isEmpty() || series.equals(t.series()))
                        && (regions.isEmpty() || t.regions().stream().anyMatch(regions::contains))
                        && (subjects.isEmpty() || subjects.contains(t.subject()))
                        && upcoming(t).stream().anyMatch(d -> {
                            String date = date(d);
                            String weekday = String.valueOf(LocalDate.parse(date).getDayOfWeek().getValue() - 1);
                            return (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0)
                                    && (week.isEmpty() || week.contains(weekday))
                                    && d.member() >= price[0] && d.member() <= price[1];
                        })).toList();
        int size = Math.max(1, count(p, "each_per_amount", 10));
        return m("tour_list", page(p, hits).stream().map(t -> tourItem(t, u)).toList(),
                "count_page", String.valueOf((hits.size() + size - 1) / size));
    }

    /** Tours by departure date, for the dates asked (all upcoming dates when none are). */
    private Object choiceTours(Map<String, String> p) {
        List<String> dates = strings(p.get("tour_date"));
        if (dates.isEmpty()) {
            dates = data.tours().stream().flatMap(t -> upcoming(t).stream()).map(this::date).distinct().sorted().toList();
        }
        List<Object> out = new ArrayList<>();
        for (String date : dates) {
            List<Object> list = new ArrayList<>();
            for (Tour t : data.tours()) {
                upcoming(t).stream().filter(d -> date(d).equals(date)).findFirst().ifPresent(d -> {
                    Map<String, Object> s = departure(t, d);
                    list.add(m("designtour_id", t.id(), "tour_no", t.no(), "tour_name", t.name(), "filename", t.images(),
                            "currency_symbol", data.currency(), "fee", String.valueOf(d.member()),
                            "tour_statusname", s.get("tour_statusname"), "tour_statuscolor", s.get("tour_statuscolor"),
                            "view_count", views.get(t.id()), "is_overtext", String.valueOf(t.overtext()),
                            "discount_list", discountNames(t)));
                });
            }
            if (!list.isEmpty()) {
                out.add(m("tour_date", date, "tour_list", list));
            }
        }
        return out;
    }

    private Object tourDetail(Map<String, String> p, User u) {
        Tour t = tour(need(p, "designtour_id"));
        views.merge(t.id(), 1, Integer::sum);
        u.history.remove(t.id());
        u.history.addFirst(t.id());
        List<Departure> ds = upcoming(t);
        if (ds.isEmpty()) {
            throw new Refusal(404, "該旅行團沒有可報名的團期");
        }
        Departure first = ds.stream().filter(d -> places.get(d.id()) > 0).findFirst().orElse(ds.get(0));
        Opt subject = subject(t.subject());
        return m("designtour_id", t.id(), "tour_no", t.no(), "tour_name", t.name(), "tour_days", String.valueOf(t.days()),
                "travelseries_id", t.series(), "region_id", t.regions(), "travelsubject_id", t.subject(),
                "travelsubject_name", subject.name(), "filename", t.images(), "a4_filename", t.a4(),
                "adult_fee", String.valueOf(first.adult()), "child_fee", String.valueOf(first.child()),
                "baby_fee", String.valueOf(first.baby()), "member_fee", String.valueOf(first.member()),
                "currency_symbol", data.currency(), "is_needinsurance", t.insurance(), "introduction", t.intro(),
                "is_overtext", String.valueOf(t.overtext()), "is_collect", u.collects.contains(t.id()) ? "1" : "0",
                "view_count", String.valueOf(views.get(t.id())), "discount_list", t.discounts(),
                "jointour_date", ds.stream().map(d -> departure(t, d)).toList(),
                "tour_month_list", ds.stream().map(d -> date(d).substring(0, 7)).distinct().toList(),
                "linecharacteristics_list", t.features(), "schedule_list", t.schedule(), "jointour_terms", t.terms(),
                "whatsapp_share_url", "page/" + t.no(), "whatsapp_share_text", t.no() + " " + t.name());
    }

    /** Calendar of one tour between start_date ("yyyy-MM" or a day) and end_date. */
    private Object joinableDates(Map<String, String> p) {
        Tour t = tour(need(p, "designtour_id"));
        String from = day(p, "start_date"), to = day(p, "end_date");
        String end = to.length() == 7 ? to + "-31" : to;
        return upcoming(t).stream().filter(d -> date(d).compareTo(from) >= 0 && (end.isEmpty() || date(d).compareTo(end) <= 0))
                .map(d -> departure(t, d)).toList();
    }

    private Object readQrCode(String url) {
        int i = url.indexOf("tour_no=");
        if (i >= 0) {
            String value = URLDecoder.decode(url.substring(i + 8).split("&")[0], UTF_8);
            String nos = strings(value).stream().map(no -> tourByNo(no).no()).collect(Collectors.joining(","));
            if (nos.isEmpty()) {
                throw new Refusal(500, "二維碼沒有團號");
            }
            return m("type", "inside_website", "tour_no", nos, "url", url);
        }
        if (url.startsWith("http")) {
            return m("type", "outside_website", "tour_no", "", "url", url);
        }
        throw new Refusal(500, "無法識別的二維碼");
    }

    private Object regions(String seriesId) {
        if (seriesId.isEmpty()) {
            return options(data.series().stream().flatMap(s -> s.regions().stream()).toList());
        }
        return options(data.series().stream().filter(s -> s.value().equals(seriesId)).findFirst()
                .orElseThrow(() -> new Refusal(404, "找不到該旅遊系列：" + seriesId)).regions());
    }

    private Object boardingAreas() {
        Map<String, List<Stop>> byArea = data.stops().stream()
                .collect(Collectors.groupingBy(Stop::area, LinkedHashMap::new, Collectors.toList()));
        List<Object> out = new ArrayList<>();
        byArea.forEach((area, stops) -> out.add(m("id", String.valueOf(out.size() + 1), "area_name", area,
                "localtion_list", stops.stream().map(s -> m("id", s.id(), "name_tc", s.name_tc(),
                        "address_tc", s.address_tc(), "filename", s.filename(), "lat", s.lat(), "lng", s.lng())).toList())));
        return out;
    }

    private Map<String, Object> tourItem(Tour t, User u) {
        List<Departure> ds = upcoming(t);
        String collected = u.collects.contains(t.id()) ? "1" : "0";
        Opt subject = subject(t.subject());
        return m("designtour_id", t.id(), "tour_no", t.no(), "tour_name", t.name(), "tour_days", String.valueOf(t.days()),
                "introduction", t.intro(), "filename", t.images(), "currency_symbol", data.currency(), "fee", lowestFee(t),
                "min_tour_date", date(ds.get(0)), "max_tour_date", date(ds.get(ds.size() - 1)),
                "travelsubject_id", t.subject(), "travelsubject_name", subject.name(),
                "travelsubject_imageurl", subject.image(), "discount_list", discountNames(t),
                "is_overtext", String.valueOf(t.overtext()), "is_save_tour", collected, "is_collect", collected,
                "view_count", String.valueOf(views.get(t.id())));
    }

    private Map<String, Object> collectionItem(Tour t) {
        return m("id", t.id(), "tour_no", t.no(), "tour_name", t.name(), "fee", lowestFee(t), "filename", t.images(),
                "travelsubject_id", t.subject(), "travelsubject_name", subject(t.subject()).name());
    }

    /** One departure with its prices and its status from the places left. */
    private Map<String, Object> departure(Tour t, Departure d) {
        int left = places.get(d.id());
        String[] s = left <= 0 ? new String[]{"full", "已滿", "#999999", "0"}
                : left <= 5 ? new String[]{"few", "尚餘" + left + "位", "#FF6600", "1"}
                : new String[]{"open", "可報名", "#2E9E48", "1"};
        return m("id", d.id(), "onlinetour_id", d.id() + "-" + t.groups().get(0), "tour_date", date(d),
                "tour_status", s[0], "tour_statusname", s[1], "tour_statuscolor", s[2], "tour_canjoin", s[3],
                "adult_fee", String.valueOf(d.adult()), "child_fee", String.valueOf(d.child()),
                "baby_fee", String.valueOf(d.baby()), "member_fee", String.valueOf(d.member()),
                "currency_symbol", data.currency(), "discount_list", t.discounts(),
                "view_count", String.valueOf(views.get(t.id())));
    }

    // ---- Booking ----

    private Object startGroups(Map<String, String> p) {
        Tour t = tour(need(p, "designtour_id"));
        Departure d = departureOn(t, need(p, "tour_date"));
        if (places.get(d.id()) <= 0) {
            throw new Refusal(500, "該日期已滿額，請選擇其他日期");
        }
        return t.groups().stream().map(g -> online.get(d.id() + "-" + g)).map(o -> m("travelstartlocation_group_id",
                o.group().id(), "travelstartlocation_group_name", o.group().name(), "onlinetour_id", o.id())).toList();
    }

    private Object bestOnlineTour(Map<String, String> p) {
        Tour t = tour(need(p, "designtour_id"));
        Departure d = departureOn(t, need(p, "tour_date"));
        Online o = online.get(d.id() + "-" + need(p, "travelstartlocation_group_id"));
        if (o == null) {
            throw new Refusal(404, "找不到該上車地點組別");
        }
        int left = places.get(d.id());
        if (left <= 0) {
            throw new Refusal(500, "此團已滿，請選擇其他日期");
        }
        return m("onlinetour_id", o.id(), "information", "尚餘" + left + "個名額");
    }

    private Object startStops(Online o) {
        return o.group().stops().stream().map(this::stop).map(s -> m("id", s.id(), "travelstartlocation_id", s.id(),
                "name_tc", s.name_tc(), "address_tc", s.address_tc(), "time", s.time(), "onlinetour_id", o.id(),
                "travelstartlocation_group_id", o.group().id(), "travelstartlocation_group_name", o.group().name())).toList();
    }

    /** Counts (2 adults when none are sent), prices and a first room plan for every hotel. */
    private Object defaultSetting(Map<String, String> p) {
        Online o = online(p);
        int adults = count(p, "adult_qty", 2), children = count(p, "child_qty", 0), babies = count(p, "baby_qty", 0);
        if (adults < 1) {
            throw new Refusal(500, "最少需要一位成人");
        }
        Departure d = o.dep();
        List<Object> lodging = new ArrayList<>();
        for (String id : o.tour().hotels()) {
            Pkg k = hotel(o.tour(), id).package_list().get(0);
            int rooms = (adults + k.checkin_qty() - 1) / k.checkin_qty();
            lodging.add(m("hotel_id", id, "package_list", List.of(m("package_id", k.package_id(), "room_qty", rooms,
                    "extrabed_qty", 0, "replenishroom_qty", rooms * k.checkin_qty() - adults))));
        }
        return m("adult_qty", String.valueOf(adults), "child_qty", String.valueOf(children),
                "baby_qty", String.valueOf(babies), "adult_fee", String.valueOf(d.adult()),
                "child_fee", String.valueOf(d.child()), "baby_fee", String.valueOf(d.baby()),
                "member_fee", String.valueOf(d.member()), "is_mustbuyinsurance", o.tour().insurance() ? "1" : "0",
                "insurance_fee", String.valueOf(o.tour().insurance_fee()), "currency_symbol", data.currency(),
                "lodging_list", lodging);
    }

    /** A hotel as HotelBean; qty maps package_id to {rooms, extra beds, empty beds} (null: none chosen). */
    private Map<String, Object> hotelBean(Hotel h, Map<String, int[]> qty) {
        return m("hotel_id", h.hotel_id(), "hotel_name", h.hotel_name(), "type", h.type(), "hotel_photo", h.hotel_photo(),
                "daterange_name", h.daterange_name(), "dayrange_name", h.dayrange_name(),
                "nooccupybed_fee", String.valueOf(h.nooccupybed_fee()), "replenishroom_fee", String.valueOf(h.replenishroom_fee()),
                "package_list", h.package_list().stream().map(k -> {
                    int[] q = qty == null ? new int[3] : qty.getOrDefault(k.package_id(), new int[3]);
                    return m("package_id", k.package_id(), "package_name", k.package_name(),
                            "checkin_qty", String.valueOf(k.checkin_qty()), "is_extrabed", k.is_extrabed(),
                            "is_occupybed", k.is_occupybed(), "extrabed_fee", String.valueOf(k.extrabed_fee()),
                            "upgraderoom_fee", String.valueOf(k.upgraderoom_fee()), "dayrange_name", h.dayrange_name(),
                            "room_qty", String.valueOf(q[0]), "extrabed_qty", String.valueOf(q[1]),
                            "replenishroom_qty", String.valueOf(q[2]));
                }).toList());
    }

    /**
     * Prices the rooms sent for one hotel from the stored fees: upgrades, extra beds, and the room
     * difference for every bed the adults leave empty. Lines go to items when it is not null.
     */
    private double rooms(Tour t, JsonObject sent, int adults, List<Object> items) {
        Hotel h = hotel(t, str(sent, "hotel_id"));
        double sum = 0;
        int beds = 0;
        for (JsonObject r : objects(sent.has("package_list") ? sent.get("package_list").toString() : "")) {
            Pkg k = h.package_list().stream().filter(x -> x.package_id().equals(str(r, "package_id"))).findFirst()
                    .orElseThrow(() -> new Refusal(404, "找不到該房型：" + str(r, "package_id")));
            int roomQty = num(r, "room_qty"), extraBeds = num(r, "extrabed_qty");
            if (extraBeds > 0 && !"1".equals(k.is_extrabed())) {
                throw new Refusal(500, k.package_name() + "不可加床");
            }
            beds += roomQty * k.checkin_qty() + extraBeds;
            sum += roomQty * k.upgraderoom_fee() + extraBeds * k.extrabed_fee();
            if (items != null && roomQty > 0) {
                items.add(item(h.hotel_name() + k.package_name(), roomQty, k.upgraderoom_fee()));
            }
            if (items != null && extraBeds > 0) {
                items.add(item(k.package_name() + "加床", extraBeds, k.extrabed_fee()));
            }
        }
        int empty = Math.max(0, beds - adults);
        if (items != null && empty > 0) {
            items.add(item("補房差", empty, h.replenishroom_fee()));
        }
        return sum + empty * h.replenishroom_fee();
    }

    /** The price summary (BaseDetailsBean) of a selection: counts, rooms, insurance and coupons. */
    private Map<String, Object> quote(Map<String, String> p, User u) {
        Online o = online(p);
        Tour t = o.tour();
        Departure d = o.dep();
        int adults = count(p, "adult_qty", 0), children = count(p, "child_qty", 0), babies = count(p, "baby_qty", 0);
        if (adults + children + babies == 0) {
            throw new Refusal(500, "報名人數不能為零");
        }
        List<JsonObject> people = objects(p.get("traveler"));
        int members = (int) Math.min(adults, people.stream()
                .filter(x -> "adult".equals(str(x, "age_type")) && "true".equals(str(x, "is_member"))).count());
        List<Object> groups = new ArrayList<>(), items = new ArrayList<>();
        double tourFee = (adults - members) * d.adult() + members * d.member() + children * d.child() + babies * d.baby();
        items.add(item("成人", adults - members, d.adult()));
        items.add(item("會員", members, d.member()));
        items.add(item("兒童", children, d.child()));
        items.add(item("嬰兒", babies, d.baby()));
        items.removeIf(x -> "0".equals(((Map<?, ?>) x).get("qty")));
        groups.add(group("團費", tourFee, items));
        items = new ArrayList<>();
        double lodging = 0;
        for (JsonObject h : objects(p.get("lodging"))) {
            lodging += rooms(t, h, adults, items);
        }
        if (!items.isEmpty()) {
            groups.add(group("住宿", lodging, items));
        }
        // Insurance is offered on the tours whose detail says is_needinsurance, to the travellers marked is_insurance.
        int insured = t.insurance() ? (int) people.stream().filter(x -> "1".equals(str(x, "is_insurance"))).count() : 0;
        double insurance = insured * t.insurance_fee();
        if (insured > 0) {
            groups.add(group("保險", insurance, List.of(item("旅遊保險", insured, t.insurance_fee()))));
        }
        items = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        double discount = 0;
        for (JsonObject x : objects(p.get("payment"))) {
            String code = str(x, "coupons_code");
            Coupon c = coupon(code);
            String problem = couponProblem(t, code, c);
            if (problem == null && !seen.add(c.code())) {
                problem = "現金券重複";
            }
            if (problem != null) {
                throw new Refusal(500, problem + "：" + code);
            }
            discount += c.fee();
            items.add(item(c.name(), 1, -c.fee()));
        }
        if (seen.size() > adults + children) {
            throw new Refusal(500, "現金券數量不能大於人數");
        }
        if (!items.isEmpty()) {
            groups.add(group("現金券", -discount, items));
        }
        double expenditure = lodging + insurance, sales = tourFee + expenditure;
        double levy = Math.round(sales * 0.15) / 100.0;
        double total = Math.max(0, sales - discount + levy);
        return m("price_list", groups, "adult_qty", String.valueOf(adults), "child_qty", String.valueOf(children),
                "baby_qty", String.valueOf(babies), "member_qty", String.valueOf(members),
                "total_tourfee", money(tourFee), "total_expenditurefee", money(expenditure), "total_salesfee", money(sales),
                "total_discountfee", money(discount), "elevycost_fee", money(levy), "total_orderfee", money(total),
                "total_remainingfee", money(total), "symbol", data.currency());
    }

    /** Each coupon sent, in the order sent (empty codes too), with its status for this tour. */
    private Object couponStatus(Map<String, String> p) {
        Tour t = online(p).tour();
        List<Object> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : array(need(p, "coupon_no"))) {
            String code = e.isJsonNull() ? "" : e.getAsString().trim();
            Coupon c = coupon(code);
            String problem = couponProblem(t, code, c);
            if (problem == null && !seen.add(c.code())) {
                problem = "現金券重複";
            }
            out.add(m("type", "coupons", "coupons_code", code, "coupons_name", c == null ? "" : c.name(),
                    "coupons_fee", c == null ? "0" : String.valueOf(c.fee()), "status", String.valueOf(problem == null),
                    "message", problem == null ? "可減" + data.currency() + c.fee() : problem));
        }
        return out;
    }

    private Coupon coupon(String code) {
        return data.coupons().stream().filter(c -> c.code().equalsIgnoreCase(code)).findFirst().orElse(null);
    }

    private String couponProblem(Tour t, String code, Coupon c) {
        if (code.isEmpty()) {
            return "請輸入現金券號碼";
        }
        if (c == null) {
            return "現金券不存在";
        }
        if (usedCoupons.contains(c.code())) {
            return "現金券已被使用";
        }
        return c.tours() == null || c.tours().contains(t.no()) ? null : "此現金券不適用於本團";
    }

    private Object saveOrder(Map<String, String> p, User u) {
        Map<String, Object> quote = quote(p, u);
        Online o = online(p);
        for (String k : List.of("contact_last_name", "contact_first_name", "contact_tel")) {
            need(p, k);
        }
        int seats = count(p, "adult_qty", 0) + count(p, "child_qty", 0) + count(p, "baby_qty", 0);
        List<JsonObject> people = objects(p.get("traveler"));
        if (!people.isEmpty() && people.size() != seats) {
            throw new Refusal(500, "出行人數與報名人數不符");
        }
        int left = places.get(o.dep().id());
        if (seats > left) {
            throw new Refusal(500, "名額不足，尚餘" + left + "位");
        }
        List<Object> travellers = new ArrayList<>();
        for (JsonObject x : people) {
            JsonObject t = u.travellers.get(str(x, "customertraveler_id"));
            if (t == null) {
                throw new Refusal(404, "找不到出行人：" + str(x, "name"));
            }
            Stop stop = stop(str(x, "travelstartlocation_id"));
            boolean member = "true".equals(str(x, "is_member"));
            travellers.add(m("chinese_name", str(t, "chinese_last_name") + str(t, "chinese_first_name"),
                    "english_name", (str(t, "english_last_name") + " " + str(t, "english_first_name")).trim(),
                    "phone", str(t, "phone"), "localtion_name", stop == null ? str(x, "name_tc") : stop.name_tc(),
                    "is_insurance", o.tour().insurance() ? str(x, "is_insurance") : "0", "insurance_no", "",
                    "member_status_name", member ? "會員" : "非會員", "member_status_color", member ? "#E60012" : "#999999"));
        }
        List<Object> lodging = new ArrayList<>();
        for (JsonObject h : objects(p.get("lodging"))) {
            // Rooms as chosen; the beds the adults leave empty are shown on the first room type used.
            Hotel hotel = hotel(o.tour(), str(h, "hotel_id"));
            Map<String, int[]> qty = new LinkedHashMap<>();
            int beds = 0;
            for (JsonObject r : objects(h.has("package_list") ? h.get("package_list").toString() : "")) {
                int[] q = {num(r, "room_qty"), num(r, "extrabed_qty"), 0};
                qty.put(str(r, "package_id"), q);
                beds += q[0] * hotel.package_list().stream().filter(k -> k.package_id().equals(str(r, "package_id")))
                        .mapToInt(Pkg::checkin_qty).findFirst().orElse(0) + q[1];
            }
            int empty = Math.max(0, beds - count(p, "adult_qty", 0));
            qty.values().stream().filter(q -> q[0] > 0).findFirst().ifPresent(q -> q[2] = empty);
            lodging.add(hotelBean(hotel, qty));
        }
        places.put(o.dep().id(), left - seats);
        objects(p.get("payment")).forEach(x -> usedCoupons.add(coupon(str(x, "coupons_code")).code()));
        Order order = new Order();
        order.id = String.valueOf(++seq);
        order.no = "LH" + today.format(DateTimeFormatter.BASIC_ISO_DATE) + order.id;
        order.created = LocalDate.now().toString();
        order.online = o;
        order.quote = quote;
        order.form = new HashMap<>(p);
        order.lodging = lodging;
        order.travellers = travellers;
        u.orders.add(order);
        info = "報名成功";
        return m("jointour_id", order.id, "jointour_no", order.no, "total_fee", quote.get("total_orderfee"),
                "tour_name", o.tour().name(), "tour_no", o.tour().no(), "tour_date", date(o.dep()),
                "travelsubject_id", o.tour().subject());
    }

    // ---- Orders and payments ----

    private Order order(User u, String id) {
        return u.orders.stream().filter(o -> o.id.equals(id)).findFirst()
                .orElseThrow(() -> new Refusal(404, "找不到該訂單：" + id));
    }

    private double remaining(Order o) {
        double paid = o.payments.stream().mapToDouble(x -> Double.parseDouble((String) x.get("fee"))).sum();
        return Math.max(0, Double.parseDouble((String) o.quote.get("total_orderfee")) - paid);
    }

    private String[] status(Order o) {
        if (o.payments.isEmpty()) {
            return new String[]{"unpaid", "未付款", "#E60012"};
        }
        return remaining(o) <= 0 ? new String[]{"checking", "付款審核中", "#FF9900"}
                : new String[]{"partial", "部分付款審核中", "#FF9900"};
    }

    private Map<String, Object> orderItem(Order o) {
        Tour t = o.online.tour();
        String[] s = status(o);
        return m("jointour_id", o.id, "jointour_no", o.no, "designtour_id", t.id(), "tour_name", t.name(),
                "tour_no", t.no(), "tour_days", String.valueOf(t.days()), "tour_date", date(o.online.dep()),
                "jointour_date", o.created, "adult_qty", o.quote.get("adult_qty"), "child_qty", o.quote.get("child_qty"),
                "baby_qty", o.quote.get("baby_qty"), "member_qty", o.quote.get("member_qty"),
                "currency_symbol", data.currency(), "fee", o.quote.get("total_orderfee"),
                "payment_status_name", s[1], "payment_status_color", s[2], "filename", t.images());
    }

    private Object orderDetail(Order o) {
        Tour t = o.online.tour();
        Map<String, Object> q = o.quote;
        String[] s = status(o);
        return m("jointour_id", o.id, "jointour_no", o.no, "tour_name", t.name(), "tour_no", t.no(),
                "tour_date", date(o.online.dep()), "tour_days", String.valueOf(t.days()), "adult_qty", q.get("adult_qty"),
                "child_qty", q.get("child_qty"), "baby_qty", q.get("baby_qty"), "total_tourfee", q.get("total_tourfee"),
                "total_salesfee", money(o.payments.stream().mapToDouble(x -> Double.parseDouble((String) x.get("fee"))).sum()),
                "total_discountfee", q.get("total_discountfee"),
                "total_expenditurefee", q.get("total_expenditurefee"), "total_orderfee", q.get("total_orderfee"),
                "elevycost_fee", q.get("elevycost_fee"), "total_remainingfee", money(remaining(o)), "total_refundfee", "0",
                "payment_status_type", s[0], "payment_status_name", s[1], "payment_status_color", s[2],
                "contact_name", opt(o.form, "contact_last_name") + " " + opt(o.form, "contact_first_name"),
                "contact_tel", opt(o.form, "contact_tel"), "contact_email", opt(o.form, "contact_email"),
                "customer_remark", opt(o.form, "customer_remark"), "staff_work_no", opt(o.form, "staff_work_no"),
                "currency_symbol", data.currency(), "price_list", q.get("price_list"), "payment_list", o.payments,
                "lodging_list", o.lodging, "traveler_list", o.travellers);
    }

    /** An order as the booking form held it (MainOrderBean), for the order preview. */
    private Object mainOrder(Order o) {
        Tour t = o.online.tour();
        Departure d = o.online.dep();
        Map<String, Object> q = o.quote;
        List<JsonObject> sent = objects(o.form.get("traveler"));
        List<Object> partners = new ArrayList<>();
        for (int i = 0; i < o.travellers.size(); i++) {
            Map<?, ?> x = (Map<?, ?>) o.travellers.get(i);
            partners.add(m("customertraveler_id", str(sent.get(i), "customertraveler_id"),
                    "name", "".equals(x.get("chinese_name")) ? x.get("english_name") : x.get("chinese_name"),
                    "name_tc", x.get("localtion_name"), "phone", x.get("phone"), "age_type", str(sent.get(i), "age_type"),
                    "is_member", str(sent.get(i), "is_member"), "is_insurance", x.get("is_insurance"),
                    "member_status_name", x.get("member_status_name"), "member_status_color", x.get("member_status_color"),
                    "travelstartlocation_id", str(sent.get(i), "travelstartlocation_id")));
        }
        return m("designtour_id", t.id(), "onlinetour_id", o.online.id(), "tour_no", t.no(), "tour_name", t.name(),
                "tour_days", String.valueOf(t.days()), "travelsubject_id", t.subject(),
                "travelsubject_name", subject(t.subject()).name(), "is_mustbuyinsurance", t.insurance() ? "1" : "0",
                "selectdata", date(d), "currency_symbol", data.currency(), "adult_fee", String.valueOf(d.adult()),
                "child_fee", String.valueOf(d.child()), "baby_fee", String.valueOf(d.baby()),
                "member_fee", String.valueOf(d.member()), "insurance_fee", String.valueOf(t.insurance_fee()),
                "traveler_adult_qty", q.get("adult_qty"), "traveler_child_qty", q.get("child_qty"),
                "traveler_baby_qty", q.get("baby_qty"), "contact_first_name", opt(o.form, "contact_first_name"),
                "contact_last_name", opt(o.form, "contact_last_name"), "contact_tel", opt(o.form, "contact_tel"),
                "contact_email", opt(o.form, "contact_email"), "customer_remark", opt(o.form, "customer_remark"),
                "staff_work_no", opt(o.form, "staff_work_no"), "partnerList", partners, "priceList", q.get("price_list"),
                "couponsList", objects(o.form.get("payment")), "hotelList", o.lodging);
    }

    /** Adds a receipt to an order; the result names the stored receipt image. */
    private Object addPayment(Map<String, String> p, Map<String, Part> files, User u, String uid) {
        Order o = order(u, need(p, "jointour_id"));
        String number = need(p, "transaction_number"), date = need(p, "date");
        double fee;
        try {
            fee = Double.parseDouble(need(p, "total_fee"));
        } catch (NumberFormatException e) {
            fee = -1;
        }
        if (fee <= 0) {
            throw new Refusal(500, "付款金額不正確");
        }
        Upload up = store(files.get("filename"), uid, "receipt", "請上傳收據圖片");
        o.payments.add(m("id", up.id(), "type", "receipt", "type_name", "銀行入數", "date", date, "fee", money(fee),
                "currency_symbol", data.currency(), "transaction_number", number, "receipt_filename", "file/" + up.id(),
                "payment_status_approved", "0", "payment_status_name", "審核中", "payment_status_color", "#FF9900"));
        info = "上傳成功";
        return List.of("file/" + up.id());
    }

    private Upload store(Part part, String uid, String type, String missing) {
        if (part == null || part.bytes().length == 0) {
            throw new Refusal(500, missing);
        }
        Upload up = new Upload(String.valueOf(++seq), uid, type, part);
        uploads.put(up.id(), up);
        return up;
    }

    // ---- Travellers ----

    private JsonObject traveller(User u, String id) {
        JsonObject t = u.travellers.get(id);
        if (t == null) {
            throw new Refusal(404, "找不到該出行人：" + id);
        }
        return t;
    }

    private static String name(JsonObject t) {
        String chinese = str(t, "chinese_last_name") + str(t, "chinese_first_name");
        return chinese.isEmpty() ? (str(t, "english_last_name") + " " + str(t, "english_first_name")).trim() : chinese;
    }

    /** adult, child (under 12) or baby (under 2) on the given day; null without a date of birth. */
    private static String ageGroup(JsonObject t, LocalDate on) {
        String dob = str(t, "dob");
        if (dob.isEmpty() || dob.startsWith("0000")) {
            return null;
        }
        int years = Period.between(LocalDate.parse(dob), on).getYears();
        return years < 2 ? "baby" : years < 12 ? "child" : "adult";
    }

    private LocalDate tourDay(Map<String, String> p) {
        return opt(p, "onlinetour_id").isEmpty() ? today : LocalDate.parse(date(online(p).dep()));
    }

    /** A stored traveller with every field of the form, "" where none was given. */
    private static JsonObject travellerDetail(JsonObject t) {
        JsonObject d = t.deepCopy();
        for (String k : List.of("id", "title", "chinese_last_name", "chinese_first_name", "english_last_name",
                "english_first_name", "phone", "dob", "emergency_name", "emergency_phone", "emergency_relation", "identity_type")) {
            d.addProperty(k, str(t, k));
        }
        if (d.has("identity_list") && d.get("identity_list").isJsonArray()) {
            for (JsonElement e : d.getAsJsonArray("identity_list")) {
                for (String k : List.of("name", "type", "number", "effective_date", "file_status", "customertravelertmpfilename_id")) {
                    e.getAsJsonObject().addProperty(k, str(e.getAsJsonObject(), k));
                }
            }
        }
        return d;
    }

    private Map<String, Object> personBean(JsonObject t, String ageType) {
        return m("customertraveler_id", str(t, "id"), "name", name(t), "phone", str(t, "phone"), "age_type", ageType,
                "is_member", "false", "member_status_name", "非會員", "member_status_color", "#999999", "is_insurance", "0");
    }

    /** The uid's travellers whose age fits age_type on the tour's date (all when none is asked). */
    private Object travellerList(Map<String, String> p, User u) {
        String age = opt(p, "age_type");
        LocalDate on = tourDay(p);
        return u.travellers.values().stream().filter(t -> age.isEmpty() || ageGroup(t, on) == null || age.equals(ageGroup(t, on)))
                .map(t -> personBean(t, age.isEmpty() ? Objects.toString(ageGroup(t, on), "adult") : age)).toList();
    }

    private Object saveTraveller(Map<String, String> p, User u, String uid) {
        JsonObject t = single(need(p, "customertraveler_list"));
        String id = opt(p, "customertraveler_id").isEmpty() ? str(t, "id") : opt(p, "customertraveler_id");
        JsonObject old = id.isEmpty() ? null : traveller(u, id);
        if (name(t).isEmpty()) {
            throw new Refusal(500, "請輸入出行人姓名");
        }
        if (str(t, "phone").isEmpty()) {
            throw new Refusal(500, "請輸入電話號碼");
        }
        try {
            ageGroup(t, today);
        } catch (RuntimeException e) {
            throw new Refusal(500, "出生日期格式錯誤");
        }
        id = id.isEmpty() ? String.valueOf(++seq) : id;
        t.addProperty("id", id);
        JsonArray list = t.has("identity_list") && t.get("identity_list").isJsonArray()
                ? t.getAsJsonArray("identity_list") : new JsonArray();
        for (JsonElement e : list) {
            JsonObject entry = e.getAsJsonObject();
            entry.remove("path");
            String file = str(entry, "customertravelertmpfilename_id");
            if (file.isEmpty() && old != null) {
                file = str(identity(old, str(entry, "type")), "customertravelertmpfilename_id");
            }
            Upload up = uploads.get(file);
            if (!file.isEmpty() && (up == null || !up.uid().equals(uid))) {
                throw new Refusal(404, "找不到上傳的證件圖片：" + file);
            }
            entry.addProperty("customertravelertmpfilename_id", file);
            entry.addProperty("file_status", file.isEmpty() ? "0" : "1");
        }
        t.add("identity_list", list);
        u.travellers.put(id, t);
        info = "保存成功";
        return List.of(id);
    }

    private static JsonObject identity(JsonObject t, String type) {
        if (t.has("identity_list") && t.get("identity_list").isJsonArray()) {
            for (JsonElement e : t.getAsJsonArray("identity_list")) {
                if (type.equals(str(e.getAsJsonObject(), "type"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return new JsonObject();
    }

    private Object removeTraveller(Map<String, String> p, User u) {
        String id = need(p, "customertraveler_id");
        traveller(u, id);
        u.travellers.remove(id);
        info = "刪除成功";
        return m("customertraveler_id", id);
    }

    /** The stored image of one identity document, as base64 data. */
    private Object identityFile(Map<String, String> p, User u) {
        JsonObject entry = identity(traveller(u, need(p, "customertraveler_id")), need(p, "type"));
        Upload up = uploads.get(str(entry, "customertravelertmpfilename_id"));
        if (up == null) {
            throw new Refusal(404, "沒有該證件的圖片");
        }
        return m("file", "data:" + up.part().contentType() + ";base64," + Base64.getEncoder().encodeToString(up.part().bytes()));
    }

    private Object uploadCredential(Map<String, String> p, Map<String, Part> files, String uid) {
        String type = need(p, "type");
        boolean known = false;
        for (JsonElement c : data.identity()) {
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("identity_list")) {
                known |= type.equals(str(e.getAsJsonObject(), "type"));
            }
        }
        if (!known) {
            throw new Refusal(404, "未知的證件類型：" + type);
        }
        info = "上傳成功";
        return m("id", store(files.get("filename"), uid, type, "請上傳證件圖片").id());
    }

    /**
     * Checks the chosen travellers against the counts asked. Failures use the app's own codes:
     * 400 the number or kind of travellers does not match the counts, 411 a traveller is unknown or
     * lacks data, 412 a traveller's age does not fit the kind chosen.
     */
    private Object qualify(Map<String, String> p, User u) {
        int[] asked = {count(p, "adult_qty", 0), count(p, "child_qty", 0), count(p, "baby_qty", 0)};
        List<String> kinds = List.of("adult", "child", "baby"), labels = List.of("成人", "兒童", "嬰兒");
        List<JsonObject> list = objects(need(p, "customertraveler_list"));
        LocalDate on = tourDay(p);
        if (list.size() != asked[0] + asked[1] + asked[2]) {
            throw new Refusal(400, "所選出行人數(" + list.size() + ")與報名人數(" + (asked[0] + asked[1] + asked[2]) + ")不符");
        }
        int[] got = new int[3];
        Set<String> seen = new HashSet<>();
        List<Object> out = new ArrayList<>();
        for (JsonObject x : list) {
            JsonObject t = u.travellers.get(str(x, "customertraveler_id"));
            if (t == null) {
                throw new Refusal(411, "找不到出行人資料：" + (str(x, "name").isEmpty() ? str(x, "customertraveler_id") : str(x, "name")));
            }
            if (!seen.add(str(t, "id"))) {
                throw new Refusal(400, "出行人重複：" + name(t));
            }
            boolean hasDocument = t.has("identity_list") && t.getAsJsonArray("identity_list").asList().stream()
                    .anyMatch(e -> !str(e.getAsJsonObject(), "number").isEmpty());
            String group = ageGroup(t, on);
            if (!hasDocument || group == null) {
                throw new Refusal(411, "出行人資料不完整，請補充出生日期及證件：" + name(t));
            }
            String kind = str(x, "age_type").isEmpty() ? group : str(x, "age_type");
            if (!kinds.contains(kind) || !kind.equals(group)) {
                throw new Refusal(412, name(t) + "的年齡不符合" + (kinds.contains(kind) ? labels.get(kinds.indexOf(kind)) : kind) + "類別");
            }
            got[kinds.indexOf(kind)]++;
            Map<String, Object> bean = personBean(t, kind);
            for (String k : List.of("is_insurance", "travelstartlocation_id", "name_tc")) {
                if (!str(x, k).isEmpty()) {
                    bean.put(k, str(x, k));
                }
            }
            out.add(bean);
        }
        if (!Arrays.equals(got, asked)) {
            throw new Refusal(400, "出行人類別與報名人數不符");
        }
        info = "出行人資料符合要求";
        return out;
    }

    // ---- Profile and promotions ----

    private Object toggleCollection(Map<String, String> p, User u) {
        Tour t = tourByNo(need(p, "tour_no"));
        if (u.collects.remove(t.id())) {
            info = "已取消收藏";
        } else {
            u.collects.add(t.id());
            info = "收藏成功";
        }
        return m("designtour_id", t.id());
    }

    private Object promotions(Map<String, String> p, User u) {
        List<Promo> all = data.promotions().stream().sorted(Comparator.comparingInt(Promo::day).reversed()).toList();
        return page(p, all).stream().map(x -> m("id", x.id(), "tour_no", x.tour_no(), "name", x.name(),
                "content", x.content(), "promotion_date", today.plusDays(x.day()).toString(), "filename", x.filename(),
                "is_read", u.read.contains(x.id()) ? "1" : "0")).toList();
    }

    /** Marks the promotions named in promotiontour_ids / promotiontour_id; an empty id marks them all. */
    private Object markRead(Map<String, String> p, User u) {
        if (!p.containsKey("promotiontour_ids") && !p.containsKey("promotiontour_id")) {
            throw new Refusal(500, "缺少參數：promotiontour_ids");
        }
        List<String> ids = new ArrayList<>(strings(p.get("promotiontour_ids")));
        ids.addAll(strings(p.get("promotiontour_id")));
        if (ids.isEmpty()) {
            ids = data.promotions().stream().map(Promo::id).toList();
        }
        for (String id : ids) {
            if (data.promotions().stream().noneMatch(x -> x.id().equals(id))) {
                throw new Refusal(404, "找不到該優惠：" + id);
            }
        }
        u.read.addAll(ids);
        info = "已標記為已讀";
        return ids;
    }

    // ---- Lookups ----

    private Tour tour(String id) {
        Tour t = tours.get(id);
        if (t == null) {
            throw new Refusal(404, "找不到該旅行團：" + id);
        }
        return t;
    }

    private Tour tourByNo(String no) {
        return data.tours().stream().filter(t -> t.no().equalsIgnoreCase(no.trim())).findFirst()
                .orElseThrow(() -> new Refusal(404, "找不到團號：" + no));
    }

    private Online online(Map<String, String> p) {
        Online o = online.get(need(p, "onlinetour_id"));
        if (o == null) {
            throw new Refusal(404, "找不到該團期：" + need(p, "onlinetour_id"));
        }
        return o;
    }

    private Departure departureOn(Tour t, String date) {
        return upcoming(t).stream().filter(d -> date(d).equals(date)).findFirst()
                .orElseThrow(() -> new Refusal(404, "該日期沒有可報名的團：" + date));
    }

    private Hotel hotel(Tour t, String id) {
        return data.hotels().stream().filter(h -> h.hotel_id().equals(id) && t.hotels().contains(id)).findFirst()
                .orElseThrow(() -> new Refusal(404, "找不到該酒店：" + id));
    }

    private Stop stop(String id) {
        return data.stops().stream().filter(s -> s.id().equals(id)).findFirst().orElse(null);
    }

    private Opt subject(String id) {
        return data.subjects().stream().filter(s -> s.value().equals(id)).findFirst().orElse(new Opt(id, "", ""));
    }

    private List<Departure> upcoming(Tour t) {
        return t.dates().stream().filter(d -> d.day() >= 0).sorted(Comparator.comparingInt(Departure::day)).toList();
    }

    private String date(Departure d) {
        return today.plusDays(d.day()).toString();
    }

    private String lowestFee(Tour t) {
        return String.valueOf(upcoming(t).stream().mapToInt(Departure::member).min().orElse(0));
    }

    private static List<String> discountNames(Tour t) {
        return t.discounts().asList().stream().map(e -> str(e.getAsJsonObject(), "discount_name")).toList();
    }

    // ---- Small helpers ----

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static List<Object> options(List<Opt> opts) {
        return opts.stream().map(o -> (Object) m("name", o.name(), "value", o.value())).toList();
    }

    private static <T> List<T> reversed(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    /** One page of a list, from page (1-based) and each_per_amount (10 when not sent). */
    private static <T> List<T> page(Map<String, String> p, List<T> all) {
        int size = Math.max(1, count(p, "each_per_amount", 10)), from = (Math.max(1, count(p, "page", 1)) - 1) * size;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static Map<String, Object> item(String title, int qty, double fee) {
        return m("title", title, "qty", String.valueOf(qty), "fee", money(fee));
    }

    private static Map<String, Object> group(String title, double total, List<Object> items) {
        return m("title", title, "show_fee", "true", "total_fee", money(total), "list", items);
    }

    private static String money(double v) {
        double cents = Math.round(v * 100) / 100.0;
        return cents == Math.rint(cents) ? String.valueOf((long) cents) : String.valueOf(cents);
    }

    private static String need(Map<String, String> p, String key) {
        String v = opt(p, key);
        if (v.isEmpty()) {
            throw new Refusal(500, "缺少參數：" + key);
        }
        return v;
    }

    private static String opt(Map<String, String> p, String key) {
        return Objects.toString(p.get(key), "").trim();
    }

    /** A count field: empty gives the default, anything but a whole number >= 0 is refused. */
    private static int count(Map<String, String> p, String key, int dflt) {
        String v = opt(p, key);
        if (v.isEmpty()) {
            return dflt;
        }
        if (!v.matches("\\d{1,6}")) {
            throw new Refusal(500, "參數格式錯誤：" + key);
        }
        return Integer.parseInt(v);
    }

    /** A date field: empty, "yyyy-MM" or "yyyy-MM-dd". */
    private static String day(Map<String, String> p, String key) {
        String v = opt(p, key);
        if (!v.isEmpty() && !v.matches("\\d{4}-\\d{2}(-\\d{2})?")) {
            throw new Refusal(500, "日期格式錯誤：" + key);
        }
        return v;
    }

    /** "min-max" or "min-" as [min, max]. */
    private static int[] priceRange(String v) {
        if (v.isEmpty()) {
            return new int[]{0, Integer.MAX_VALUE};
        }
        Matcher m = Pattern.compile("(\\d+)-(\\d*)").matcher(v);
        if (!m.matches()) {
            throw new Refusal(500, "參數格式錯誤：price_range");
        }
        return new int[]{Integer.parseInt(m.group(1)), m.group(2).isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(m.group(2))};
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    private static int num(JsonObject o, String key) {
        String v = str(o, key);
        if (!v.isEmpty() && !v.matches("\\d{1,4}")) {
            throw new Refusal(500, "參數格式錯誤：" + key);
        }
        return v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    private static JsonArray array(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            if (e.isJsonArray()) {
                return e.getAsJsonArray();
            }
        } catch (JsonParseException ignored) {
            // refused below
        }
        throw new Refusal(500, "參數格式錯誤：應為JSON數組");
    }

    /** A JSON array (or one object) of objects; "" and "null" give none. */
    private static List<JsonObject> objects(String json) {
        if (json == null || json.isBlank() || json.trim().equals("null")) {
            return List.of();
        }
        try {
            JsonElement e = JsonParser.parseString(json);
            List<JsonElement> all = e.isJsonArray() ? e.getAsJsonArray().asList() : List.of(e);
            return all.stream().filter(x -> !x.isJsonNull()).map(JsonElement::getAsJsonObject).toList();
        } catch (RuntimeException ex) {
            throw new Refusal(500, "參數格式錯誤：應為JSON對象");
        }
    }

    private static JsonObject single(String json) {
        List<JsonObject> list = objects(json);
        if (list.size() != 1) {
            throw new Refusal(500, "參數格式錯誤：應為一個JSON對象");
        }
        return list.get(0);
    }

    /** A JSON array of strings, or a plain comma-separated value; empty items are dropped. */
    private static List<String> strings(String v) {
        if (v == null || v.isBlank() || v.trim().equals("null")) {
            return List.of();
        }
        List<String> out = new ArrayList<>();
        if (v.trim().startsWith("[")) {
            array(v).forEach(e -> out.add(e.isJsonNull() ? "" : e.getAsString().trim()));
        } else {
            Arrays.stream(v.split(",")).map(String::trim).forEach(out::add);
        }
        out.removeIf(String::isEmpty);
        return out;
    }
}
