// Stands in for the app's own back end: an in-memory HTTP/JSON server on loopback for the tests and the start.
package com.dravano.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.stripe.android.Stripe;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class BackendServer {

    interface H { JsonObject run(Req q); }

    static final class Fail extends RuntimeException {
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }

    static final class Req {
        final Map<String, String> f = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        User me;
        String s(String k) {
            String v = f.get(k);
            if (v == null || v.trim().isEmpty() || v.trim().equals("null")) throw fail("Please enter " + k);
            return v.trim();
        }
        String o(String k) { String v = f.get(k); return v == null || v.trim().equals("null") ? "" : v.trim(); }
        int i(String k) {
            try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { throw fail("Invalid " + k); }
        }
        int oi(String k) { try { return Integer.parseInt(o(k)); } catch (NumberFormatException e) { return 0; } }
        byte[] file() { return files.values().stream().filter(b -> b.length > 0).findFirst().orElse(null); }
    }

    static final class User {
        int id, countryId, countryCode, minutes;
        String mobile, country = "", key, password, name = "", handle = "", email = "", photo = "", banner = "", currency = "GBP",
                referral, resetKey, otp;
        long otpAt;
        boolean verified;
        int lastScan;
        final Set<Integer> following = new HashSet<>();
        final Set<String> usedPromos = new HashSet<>();
        final Map<String, Integer> discounts = new HashMap<>();
        final List<JsonObject> topups = new ArrayList<>();
    }

    static final class Org {
        int id;
        String name, country, photo = "", banner = "";
        final Set<Integer> followers = new HashSet<>(), promoters = new HashSet<>();
    }

    static final class Event {
        int id, owner, category, type = 2, giftType = 1, paid, price, discountOn, state = 3, views;
        String title, desc, location, image = "", currency, giftRemarks = "", code, bcode, agent, download = "";
        LocalDateTime start, end, liveAt;
        final Map<String, Integer> discounts = new LinkedHashMap<>();
        final Set<Integer> likes = new HashSet<>(), reminders = new HashSet<>(), paidBy = new HashSet<>(), insiders = new HashSet<>();
        final List<Type> types = new ArrayList<>();
        final List<JsonObject> gifts = new ArrayList<>();
        final List<Integer> parts = new ArrayList<>();
    }

    static final class Type { int id, seats, price, booked; String name, currency, icon; }

    static final class Ticket { int id, event, type, buyer, holder; String token, number; boolean scanned; }

    static final class Pdf { int id, event, views; String name, link, date; final Set<Integer> likes = new HashSet<>(); }

    static final class Note { int id, user, type, org; String title; }

    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] CATEGORIES = {"", "Music", "Sports", "Education", "Religion", "Entertainment", "News", "Business"};
    static final String[] CURRENCIES = {"GBP", "USD", "EUR", "CAD", "AUD", "INR", "LKR"};
    static final int[][] PACKS = {{1, 5, 60}, {2, 10, 150}, {3, 20, 360}};
    static final String[][] MENU = {{"1", "Broadcast", ""}, {"2", "View Event", ""},
            {"3", "Help", "help", "Browse live, upcoming and catch-up events, book tickets and top up your wallet from the menu."},
            {"4", "Terms and Conditions", "terms", "By using Dravano Live you agree to use it lawfully and to pay for what you buy."},
            {"5", "Privacy Policy", "privacy", "Your number, profile and activity are kept only to run your account."}, {"6", "Logout", ""}};
    static final int PROMO_MINUTES = 10;
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("forgetpassword", "checkusername", "verifynumber", "verifyotp",
            "resendverificationcode", "updateprofile", "checkolduser", "signup", "login", "resetpassword"));

    private final SecureRandom rnd = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Map<String, H> routes = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>(), vouchers = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<Integer, User> users = new TreeMap<>();
    private final Map<Integer, Org> orgs = new TreeMap<>();
    private final Map<Integer, Event> events = new TreeMap<>();
    private final Map<Integer, Ticket> tickets = new TreeMap<>();
    private final Map<Integer, Pdf> pdfs = new TreeMap<>();
    private final Map<Integer, Note> notes = new TreeMap<>();
    private final List<JsonObject> reports = new ArrayList<>(), requests = new ArrayList<>();
    private int seq;

    public static BackendServer start() {
        try { return new BackendServer(); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stub"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        files.put("blank.png", java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="));
        routes();
        http.start();
    }

    public String baseUrl() { return base; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public synchronized String lastOtp(String phone) {
        String p = digits(phone);
        return otps.entrySet().stream().filter(e -> e.getKey().equals(p) || e.getKey().endsWith(p) || p.endsWith(e.getKey()))
                .map(Map.Entry::getValue).findFirst().orElse(null);
    }

    public synchronized String requests() { return requests.toString(); }

    public synchronized int addOrganization(String name, String country) {
        Org o = new Org();
        o.id = ++seq; o.name = name; o.country = country; o.photo = o.banner = blank();
        orgs.put(o.id, o);
        return o.id;
    }

    public synchronized void requestPromoter(int orgId, int userId) {
        if (users.get(userId) == null) throw new IllegalArgumentException("no user " + userId);
        note(userId, 1, orgId, orgs.get(orgId).name + " wants you to promote its events");
    }

    public synchronized int addTicketType(int eventId, String name, int seats, int price, String currency) {
        Event e = events.get(eventId);
        Type t = new Type();
        t.id = ++seq; t.name = name; t.seats = seats; t.price = price; t.currency = currency; t.icon = e.image.isEmpty() ? blank() : e.image;
        e.types.add(t);
        return t.id;
    }

    public synchronized String addVoucher(int minutes) {
        String v = String.format("%012d", Math.abs(rnd.nextLong()) % 1_000_000_000_000L);
        vouchers.put(v, minutes);
        return v;
    }

    public synchronized String reports() { return reports.toString(); }

    public synchronized void addPart(int eventId, int partId) { events.get(eventId).parts.add(partId); }

    public synchronized int addPdf(int eventId, String name, byte[] pdf) {
        Pdf p = new Pdf();
        p.id = ++seq; p.event = eventId; p.name = name; p.date = LocalDate.now(ZoneOffset.UTC).toString();
        p.link = store("pdf-" + p.id + ".pdf", pdf);
        pdfs.put(p.id, p);
        return p.id;
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        if (path.startsWith("/files/") || path.equals("/blank.png")) {
            byte[] b;
            synchronized (this) { b = files.get(path.substring(path.lastIndexOf('/') + 1)); }
            send(x, b == null ? 404 : 200, path.endsWith(".pdf") ? "application/pdf" : "image/png", b == null ? new byte[0] : b);
            return;
        }
        String[] page = Arrays.stream(MENU).filter(m -> !m[2].isEmpty() && path.equals("/" + m[2])).findFirst().orElse(null);
        if (page != null) {
            send(x, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[1] + "</title></head><body><h1>"
                    + page[1] + "</h1><p>" + page[3] + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
        H h = routes.get(name);
        JsonObject out;
        try {
            if (h == null) throw new Fail("404", "Unknown endpoint " + path);
            Req q = parse(x);
            String auth = x.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                Integer uid = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
                q.me = uid == null ? null : users.get(uid);
                if (!OPEN.contains(name)) {
                    if (q.me == null) throw new Fail("401", "Your session has expired. Please log in again");
                    if (!q.me.verified) throw new Fail("401", "Please verify your mobile number first");
                }
                out = h.run(q);
            }
        } catch (Fail f) {
            out = env(f.code, false, f.getMessage());
        } catch (RuntimeException e) {
            out = env("500", false, "Server error: " + e);
        }
        send(x, h == null ? 404 : 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream os = x.getResponseBody()) { os.write(b); }
    }

    private static Req parse(HttpExchange x) throws IOException {
        Req q = new Req();
        byte[] body = x.getRequestBody().readAllBytes();
        String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/") && bm.find()) {
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + bm.group(1)))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
                if (!n.find()) continue;
                String v = part.substring(h + 4);
                byte[] b = (v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v).getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, h).contains("filename=")) q.files.put(n.group(1), b);
                else q.f.put(n.group(1), new String(b, StandardCharsets.UTF_8));
            }
        } else {
            for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                q.f.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
        }
        return q;
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    // ---- JSON helpers ----

    static JsonObject env(String code, boolean ok, String msg) {
        return j("error_type", code, "status", "" + ok, "result", "" + ok, "message", msg);
    }

    static JsonObject ok(String msg, Object response) {
        JsonObject o = env("200", true, msg);
        if (response != null) o.add("response", el(response));
        return o;
    }

    static JsonObject j(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return new JsonPrimitive("");
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Stream) v = ((Stream<?>) v).collect(Collectors.toList());
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    static Fail fail(String msg) { return new Fail("400", msg); }

    static String digits(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }

    static LocalDateTime now() { return LocalDateTime.now(ZoneOffset.UTC).withNano(0); }

    static String hms(long minutes) { return String.format("%02d:%02d:00", Math.max(0, minutes) / 60, Math.max(0, minutes) % 60); }

    private String code(int len, String alphabet) {
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < len; i++) b.append(alphabet.charAt(rnd.nextInt(alphabet.length())));
            String c = b.toString();
            if (events.values().stream().noneMatch(e -> c.equals(e.code) || c.equals(e.bcode) || c.equals(e.agent))
                    && users.values().stream().noneMatch(u -> c.equals(u.referral) || u.discounts.containsKey(c))) return c;
        }
    }

    private String code6() { return code(6, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"); }

    private String blank() { return base + "/blank.png"; }

    private String store(String name, byte[] b) {
        files.put(name, b);
        return base + "/files/" + name;
    }

    private void note(int user, int type, int org, String title) {
        Note n = new Note();
        n.id = ++seq; n.user = user; n.type = type; n.org = org; n.title = title;
        notes.put(n.id, n);
    }

    private static LocalDateTime when(String date, String time) {
        LocalDate d = null;
        for (String p : new String[]{"yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy", "yyyy/MM/dd", "d MMM yyyy"})
            try { d = LocalDate.parse(date, DateTimeFormatter.ofPattern(p, Locale.ENGLISH)); break; } catch (RuntimeException ignored) { }
        for (String p : new String[]{"HH:mm:ss", "HH:mm", "hh:mm a", "h:mm a"})
            try { if (d != null) return d.atTime(LocalTime.parse(time.toUpperCase(Locale.ROOT), DateTimeFormatter.ofPattern(p, Locale.ENGLISH))); } catch (RuntimeException ignored) { }
        throw fail("Invalid date or time: " + date + " " + time);
    }

    private static LocalDateTime stamp(String s) {
        try { return LocalDateTime.ofEpochSecond(Long.parseLong(s) / 1000, 0, ZoneOffset.UTC); } catch (NumberFormatException e) { }
        String[] p = s.trim().split(" ", 2);
        return when(p[0], p.length > 1 ? p[1] : "00:00:00");
    }

    // ---- lookups and shapes ----

    private User user(String id) {
        User u = null;
        try { u = users.get(Integer.parseInt(id.trim())); } catch (NumberFormatException ignored) { }
        if (u == null || !u.verified) throw fail("User not found");
        return u;
    }

    private User keyed(Req q) {
        if (q.me != null && q.f.get("userKey") == null) return q.me;
        User u = users.get(q.oi("userId"));
        if (u == null || !q.s("userKey").equals(u.key)) throw fail("Invalid user details. Please sign up again");
        return u;
    }

    private Event event(Req q, String field) {
        Event e = null;
        try { e = events.get(Integer.parseInt(q.s(field))); } catch (NumberFormatException ignored) { }
        if (e == null) throw fail("Event not found");
        if (e.type == 1 && e.owner != q.me.id && !e.insiders.contains(q.me.id)) throw fail("This event is private");
        return e;
    }

    private Event own(Req q) {
        Event e = event(q, "eventId");
        if (e.owner != q.me.id) throw fail("Only the creator of the event can do this");
        return e;
    }

    private Org org(Req q, String field) {
        Org o = orgs.get(q.i(field));
        if (o == null) throw fail("Organization not found");
        return o;
    }

    private Stream<Event> listed(Predicate<Event> p) { return events.values().stream().filter(e -> e.type == 2).filter(p); }

    private Stream<User> followers(int id) { return users.values().stream().filter(u -> u.following.contains(id)); }

    private Event liveOf(int uid) { return events.values().stream().filter(e -> e.owner == uid && e.state == 1).findFirst().orElse(null); }

    private static String disp(User u) { return u.name.isEmpty() ? u.handle : u.name; }

    private JsonObject detail(User u) {
        return j("userId", u.id, "userName", disp(u), "userUserName", u.handle, "userEmail", u.email, "userMobile", u.mobile,
                "userCountry", u.country, "userReferralCode", u.referral, "userKey", u.key, "userType", 1, "userPhoto", u.photo,
                "userCountryId", u.countryId, "userCountryCode", u.countryCode, "userProfileName", u.name, "userCurrency", u.currency,
                "userBalanceMinutes", u.minutes, "userBannerImage", u.banner, "userVerified", u.verified ? 1 : 0);
    }

    private JsonObject resetDetail(User u) {
        return j("userId", u.id, "userKey", u.resetKey, "userMobile", u.mobile, "userCountry", u.country, "userCountryCode", u.countryCode);
    }

    private JsonObject withTokens(User u) {
        String a = code(40, "abcdefghijklmnopqrstuvwxyz0123456789"), r = code(40, "abcdefghijklmnopqrstuvwxyz0123456789");
        tokens.put(a, u.id);
        JsonObject o = detail(u);
        o.addProperty("access_token", a);
        o.addProperty("refresh_token", r);
        return o;
    }

    private JsonObject row(User u, User me) {
        boolean f = me.following.contains(u.id);
        Event live = liveOf(u.id);
        return j("userId", u.id, "userName", disp(u), "userUserName", u.handle, "userProfileName", u.name, "userCountry", u.country,
                "userPhoto", u.photo, "userFollowingId", f ? 1 : 0, "userFollowingStatus", f ? "Following" : "Follow",
                "userEventLiveStatus", "" + (live != null), "userEventLiveId", live == null ? 0 : live.id,
                "userMutualFollowers", followers(u.id).filter(x -> me.following.contains(x.id)).count());
    }

    private Stream<Event> orgEvents(Org o, int state) { return listed(e -> e.state == state && o.promoters.contains(e.owner)); }

    private JsonObject orgRow(Org o, User me) {
        boolean f = o.followers.contains(me.id);
        Event live = orgEvents(o, 1).findFirst().orElse(null);
        return j("organizationId", o.id, "organizationName", o.name, "organizationAddress", "", "organizationEmail", "",
                "organizationMobile", "", "organizationPhoto", o.photo, "organizationBannerImage", o.banner, "organizationCountry", o.country,
                "organizationFollowingId", f ? 1 : 0, "organizationFollowingStatus", f ? "Following" : "Follow", "userFollowingStatus", f ? "Following" : "Follow",
                "organizationFollowerCount", o.followers.size(), "organizationTotalCatchup", orgEvents(o, 2).count(),
                "organizationTotalUpcomingCount", orgEvents(o, 3).count(), "organizationEventLiveStatus", live == null ? "0" : "1",
                "organizationEventLiveId", live == null ? 0 : live.id, "shareURL", base + "/organization/" + o.id);
    }

    private int available(Event e) { return e.types.stream().mapToInt(t -> t.seats - t.booked).sum(); }

    private long balance(Event e) { return Math.max(0, Duration.between(e.state == 1 || e.start.isBefore(now()) ? now() : e.start, e.end).toMinutes()); }

    private Type type(Event e, int id) { return e.types.stream().filter(t -> t.id == id).findFirst().orElseThrow(() -> fail("Unknown ticket type")); }

    private JsonObject type(Type t) {
        return j("ticketTypeId", t.id, "ticketTypeName", t.name, "ticketTypeIcon", t.icon, "ticketTypeBgImage", t.icon, "totalSeats", t.seats,
                "bookedSeats", t.booked, "availableSeats", "" + (t.seats - t.booked), "ticketPrice", t.price, "ticketCurrencyType", t.currency,
                "scannedSeats", "" + tickets.values().stream().filter(k -> k.type == t.id && k.scanned).count());
    }

    private List<String> promoterImages(Event e) {
        return orgs.values().stream().filter(o -> o.promoters.contains(e.owner)).map(o -> o.photo).collect(Collectors.toList());
    }

    private JsonObject ev(Event e, User me) {
        User o = users.get(e.owner);
        boolean mine = e.owner == me.id, fol = me.following.contains(o.id);
        String share = base + "/event/" + e.id;
        JsonObject x = j("eventId", e.id, "eventTitle", e.title, "eventDescription", e.desc, "eventLocation", e.location,
                "eventCountry", "", "eventcountryFlag", blank(), "eventStartDate", TS.format(e.start), "eventEndDate", TS.format(e.end),
                "eventImageURL", e.image.isEmpty() ? blank() : e.image, "eventURL", base + "/live/" + e.id + ".m3u8", "eventWebsiteUrl", "", "shareURL", share,
                "eventShareURL", share, "eventCode", e.code, "eventBroadCastStatus", e.state == 1 ? 2 : 1, "eventTypeId", e.type,
                "eventTypeStatusId", "" + e.state, "eventStartStatus", e.state == 1 ? 1 : 0, "eventHasMultipleParts", "" + !e.parts.isEmpty(),
                "eventLikes", e.likes.size(), "eventLikeStatus", e.likes.contains(me.id) ? "1" : "0", "eventSeens", e.views,
                "eventChatCount", "0", "isAudio", "0", "isEventPaid", e.paid, "isUserEventPaid", mine || e.paidBy.contains(me.id) ? 1 : 0,
                "eventViewPrice", e.price, "eventViewCurrency", e.currency, "isEventDiscountAvailable", e.discountOn,
                "eventGiftTypeId", e.giftType, "eventGiftRemarks", e.giftRemarks, "eventCategoryId", e.category,
                "eventCategoryName", CATEGORIES[e.category], "isPopupEnable", 0, "popupImageURL", "", "userId", o.id,
                "userName", disp(o), "userUserName", o.handle, "userPhoto", o.photo, "eventUserType", 1, "userFollowingId", fol ? 1 : 0,
                "userFollowingStatus", fol ? "Following" : "Follow", "eventTicketEnable", e.types.isEmpty() ? 0 : 1, "ticketAvailable", available(e) > 0 ? 1 : 0,
                "downloadURL", e.download, "eventBalanceDuration", hms(balance(e)), "isPackageEvent", 0, "broadCastUserPhoto", o.photo,
                "broadCastName", disp(o), "eventReminderStatus", e.reminders.contains(me.id) ? 1 : 0,
                "ticketTypes", e.types.stream().map(this::type),
                "ticketPromoters", promoterImages(e).stream().map(p -> j("ticketPromoterImage", p)));
        if (mine) {
            x.addProperty("eventBroadCastCode", e.bcode);
            x.addProperty("agent_code", e.agent);
            x.addProperty("discountPercent", e.discounts.values().stream().map(String::valueOf).collect(Collectors.joining(", ")));
            x.addProperty("discountCode", String.join(", ", e.discounts.keySet()));
        }
        return x;
    }

    private List<JsonObject> evs(Stream<Event> s, User me) { return s.map(e -> ev(e, me)).collect(Collectors.toList()); }

    private JsonObject gift(JsonObject g) {
        User u = users.get(g.get("userId").getAsInt());
        JsonObject o = g.deepCopy();
        o.addProperty("userName", disp(u));
        o.addProperty("userPhoto", u.photo);
        o.addProperty("countryName", u.country);
        return o;
    }

    private JsonObject details(Event e, User me) {
        if (e.owner != me.id) e.views++;
        return j("eventdetail", e.parts.isEmpty() ? List.of(ev(e, me)) : evs(e.parts.stream().map(events::get), me), "eventPromoters", promoterImages(e).stream().map(p -> j("eventPromoterImage", p)),
                "catchupEventList", evs(events.values().stream().filter(c -> c.owner == e.owner && c.state == 2 && c != e
                        && (c.type == 2 || c.owner == me.id)), me),
                "giftList", e.gifts.stream().map(this::gift), "userId", e.owner);
    }

    private JsonObject ticket(Ticket t, User me) {
        Event e = events.get(t.event);
        int status = t.scanned ? 4 : e.state == 2 || e.state == 5 ? 5 : t.buyer == me.id && t.holder != me.id ? 2 : t.buyer == me.id ? 1 : 3;
        return j("ticketId", t.id, "ticketToken", t.token, "ticketNumber", t.number, "ticketUserStatusId", status,
                "eventTitle", e.title, "eventId", e.id, "ticketBgImage", e.image, "ticketTypeName", type(e, t.type).name);
    }

    private void otp(User u) {
        u.otp = String.format("%04d", rnd.nextInt(10000));
        u.otpAt = System.currentTimeMillis();
        otps.put(digits(u.mobile), u.otp);
    }

    private void checkOtp(User u, Req q) {
        if (u.otp == null) throw new Fail("202", "No verification code is pending. Tap Resend SMS");
        if (System.currentTimeMillis() - u.otpAt > 10 * 60_000) throw new Fail("202", "The verification code has expired. Tap Resend SMS");
        if (!u.otp.equals(q.s("otp"))) throw fail("Invalid verification code");
        u.otp = null;
    }

    private User byMobile(Req q) {
        String m = digits(q.s("userMobile"));
        return users.values().stream().filter(u -> digits(u.mobile).equals(m)).findFirst().orElse(null);
    }

    private void checkPassword(String p) { if (p.length() < 6) throw fail("Password must be at least 6 characters"); }

    private void handle(User u, String handle) {
        if (!handle.matches("[A-Za-z0-9_.]{3,30}")) throw fail("User name must be 3 to 30 letters, digits, _ or .");
        if (users.values().stream().anyMatch(x -> x != u && x.handle.equalsIgnoreCase(handle))) throw fail("User Name Exist");
    }

    private String image(Req q, String prefix) {
        byte[] b = q.file();
        return b == null ? null : store(prefix + "-" + (++seq) + ".png", b);
    }

    private void fillEvent(Event e, Req q, boolean calendar) {
        e.title = q.s("title");
        e.start = when(q.s("startDate"), q.s("startTime"));
        e.end = when(q.s("endDate"), q.s("endTime"));
        if (!e.end.isAfter(e.start)) throw fail("The end must be after the start");
        e.category = q.i("categoryId");
        if (e.category < 1 || e.category >= CATEGORIES.length) throw fail("Please select a category");
        e.desc = q.o("description");
        String img = image(q, "event");
        if (img != null) e.image = img;
        if (calendar) return;
        e.location = q.o("location");
        e.type = q.i("eventType");
        e.giftType = q.i("giftType");
        if (e.type < 1 || e.type > 2 || e.giftType < 1 || e.giftType > 3) throw fail("Invalid event type or gift type");
        e.giftRemarks = q.o("giftRemarks");
        e.paid = q.oi("isPaidEvent") == 1 ? 1 : 0;
        e.price = e.paid == 1 ? q.i("costOfEvent") : 0;
        if (e.paid == 1 && e.price <= 0) throw fail("Please enter the price of the event");
        e.discountOn = e.paid == 1 && q.oi("isEventDiscountAvailable") == 1 ? 1 : 0;
        e.discounts.clear();
        if (e.discountOn == 1) for (String c : q.s("discountCode").split("\\s*,\\s*")) {
            Integer pc = users.get(e.owner).discounts.get(c.toUpperCase(Locale.ROOT));
            if (pc == null) throw fail("Unknown discount code " + c);
            e.discounts.put(c.toUpperCase(Locale.ROOT), pc);
        }
    }

    private Event newEvent(Req q) {
        Event e = new Event();
        e.owner = q.me.id; e.currency = q.me.currency; e.code = code6(); e.bcode = code6(); e.agent = code6();
        fillEvent(e, q, false);
        e.id = ++seq;
        events.put(e.id, e);
        return e;
    }

    private String liveCheck(Event e) {
        if (e.state == 2 || e.state == 5 || !now().isBefore(e.end)) return "This event has ended";
        if (e.state != 1 && now().isBefore(e.start.minusMinutes(30))) return "You can go live from 30 minutes before the start (" + TS.format(e.start) + " GMT)";
        return null;
    }

    private void goLive(Event e) {
        if (liveCheck(e) != null) throw fail(liveCheck(e));
        if (e.state != 1) { e.state = 1; e.liveAt = now(); }
    }

    private void stopLive(Event e, LocalDateTime from, LocalDateTime to) {
        if (e.state != 1) throw fail("This event is not live");
        User o = users.get(e.owner);
        o.minutes = (int) Math.max(0, o.minutes - Math.max(1, (Duration.between(from, to).getSeconds() + 59) / 60));
        e.state = 2;
        e.download = base + "/vod/" + e.id + ".mp4";
    }

    private JsonObject duration(Event e, User payer) {
        String no = liveCheck(e);
        return j("eventBroadcastStatus", e.state == 1 ? 2 : 1, "eventBalanceDuration", hms(balance(e)), "userBalanceDuration", hms(payer.minutes),
                "eventDurationStatusId", no == null ? 1 : 2, "eventDurationStatus", no == null ? "You can go live" : no);
    }

    private Event byCode(String c) {
        return events.values().stream().filter(e -> c.equalsIgnoreCase(e.agent) || c.equalsIgnoreCase(e.bcode)).findFirst()
                .orElseThrow(() -> new Fail("210", "Invalid code. Please check and try again"));
    }

    private static int amount(Req q) {
        Matcher m = Pattern.compile("\\d+").matcher(q.s("price"));
        return m.find() ? Integer.parseInt(m.group()) : 0;
    }

    private void pay(Req q, int expected, String currency) {
        charge(q);
        String cur = q.o("currency");
        if (amount(q) != expected || !cur.isEmpty() && !cur.equalsIgnoreCase(currency))
            throw fail("The amount due is " + expected + " " + currency);
    }

    // The card service charges only a token it issued; any other is a declined card.
    private static void charge(Req q) {
        if (!Stripe.issued(q.s("tokenId"))) throw fail("Your card was declined.");
    }

    private Map<Type, Integer> selection(Event e, Req q) {
        if (e.types.isEmpty() || e.state == 2 || e.state == 5) throw fail("Tickets are not on sale for this event");
        String[] ids = q.s("ticketType").split("\\s*,\\s*"), counts = q.s("totalTickets").split("\\s*,\\s*");
        if (ids.length != counts.length) throw fail("Please select tickets");
        Map<Type, Integer> out = new LinkedHashMap<>();
        try {
            for (int i = 0; i < ids.length; i++) {
                Type t = type(e, Integer.parseInt(ids[i]));
                int n = Integer.parseInt(counts[i]);
                if (n < 1) throw fail("Please select tickets");
                if (t.seats - t.booked < n) throw fail("Only " + (t.seats - t.booked) + " seats left for " + t.name);
                out.put(t, n);
            }
        } catch (NumberFormatException x) { throw fail("Please select tickets"); }
        return out;
    }

    private static int total(Map<Type, Integer> s) { return s.entrySet().stream().mapToInt(x -> x.getKey().price * x.getValue()).sum(); }

    private JsonObject promo(User u) {
        return j("userPromoCode", u.referral, "userPromoCodeType", "Referral", "userPromoCodeValue", PROMO_MINUTES + " minutes",
                "userPromoExpDate", "");
    }

    private User promoOwner(String c) {
        return users.values().stream().filter(u -> u.verified && c.equalsIgnoreCase(u.referral)).findFirst()
                .orElseThrow(() -> new Fail("400", "Invalid promo code"));
    }

    private JsonObject profile(User u, User me) {
        JsonObject d = detail(u);
        for (Map.Entry<String, JsonElement> x : row(u, me).entrySet()) d.add(x.getKey(), x.getValue());
        if (u != me) { d.remove("userKey"); d.remove("userMobile"); d.remove("userEmail"); d.remove("userBalanceMinutes"); }
        d.addProperty("userNotificationCount", u == me ? notes.values().stream().filter(n -> n.user == u.id).count() : 0);
        d.addProperty("userTotalUpcomingCount", "" + mine(u, me, 3).count());
        d.addProperty("userTotalCatchup", "" + mine(u, me, 2).count());
        d.addProperty("userFollowerCount", "" + followers(u.id).count());
        d.addProperty("userFollowingCount", "" + u.following.size());
        d.addProperty("shareURL", base + "/profile/" + u.id);
        return j("userDetails", List.of(d),
                "userUpcomingList", evs(Stream.concat(mine(u, me, 1), mine(u, me, 3)), me), "userCatchupList", evs(mine(u, me, 2), me),
                "userFollowers", followers(u.id).map(x -> row(x, me)), "userFollowing", u.following.stream().map(i -> row(users.get(i), me)));
    }

    private Stream<Event> mine(User u, User me, int state) {
        return events.values().stream().filter(e -> e.owner == u.id && e.state == state && (e.type == 2 || u == me));
    }

    private JsonObject wallet(User u) {
        JsonObject o = detail(u);
        o.add("packageList", el(Arrays.stream(PACKS).map(p -> j("packId", p[0], "packPrice", p[1], "packCurrency", "GBP",
                "packValidity", p[2] + " minutes", "packMinutes", p[2], "packImage", blank()))));
        o.add("topupHistory", el(u.topups));
        o.add("userEventDonations", el(events.values().stream().filter(e -> e.owner == u.id && !e.gifts.isEmpty())
                .map(e -> j("eventId", e.id, "eventName", e.title, "eventDate", TS.format(e.start), "eventGiftType", e.giftType,
                        "eventGiftRemarks", e.giftRemarks, "userDonations", e.gifts.stream().map(this::gift)))));
        return o;
    }

    private void topup(User u, int price, String currency, int minutes, String how) {
        u.minutes += minutes;
        u.topups.add(0, j("topupImage", blank(), "topupPrice", price, "topupCurrency", currency, "topupMinutes", minutes,
                "topupTypeStatus", how + " - " + TS.format(now())));
    }

    private Ticket ticketFor(Req q) {
        Ticket t = tickets.get(q.i("ticket_id"));
        if (t == null || t.holder != q.me.id) throw fail("Ticket not found");
        return t;
    }

    // ---- endpoints ----

    private void on(H h, String... names) { for (String n : names) routes.put(n.toLowerCase(Locale.ROOT), h); }

    private void routes() {
        // account
        on(q -> {
            User u = byMobile(q);
            if (u != null && u.verified) throw fail("This mobile number is already registered. Please log in");
            if (u == null) {
                u = new User();
                u.id = ++seq; u.key = code(32, "abcdef0123456789"); u.referral = code6(); u.photo = u.banner = blank();
                users.put(u.id, u);
            }
            u.mobile = q.s("userMobile");
            u.country = q.o("userCountry");
            u.countryId = q.oi("userCountryId");
            u.countryCode = q.oi("userCountryCode");
            u.email = q.o("userEmail");
            String p = q.o("password");
            if (!p.isEmpty()) checkPassword(p);
            u.password = p.isEmpty() ? null : p;
            otp(u);
            return ok("A verification code has been sent to " + u.mobile, withTokens(u));
        }, "signUp");
        on(q -> {
            User u = byMobile(q);
            if (u == null) throw new Fail("204", "This mobile number is not registered. Please sign up");
            if (u.password == null) {
                JsonObject o = ok("Please set a password for your account", detail(u));
                o.addProperty("error_type", "203");
                return o;
            }
            if (!u.password.equals(q.s("password"))) throw fail("Incorrect mobile number or password");
            if (!u.verified) otp(u);
            return ok(u.verified ? "Logged in" : "A verification code has been sent to " + u.mobile, withTokens(u));
        }, "login");
        on(q -> {
            User u = byMobile(q);
            if (u == null || !u.verified) throw fail("This mobile number is not registered");
            otp(u);
            u.resetKey = code(32, "abcdef0123456789");
            return ok("A verification code has been sent to " + u.mobile, resetDetail(u));
        }, "forgetPassword");
        on(q -> {
            User u = users.get(q.oi("userId"));
            if (u == null || u.resetKey == null || !u.resetKey.equals(q.s("userKey"))) throw fail("Invalid user details. Please try again");
            checkOtp(u, q);
            u.resetKey = code(32, "abcdef0123456789");
            return ok("Verified. Please set a new password", resetDetail(u));
        }, "verifyOtp");
        on(q -> {
            String k = q.s("userKey");
            User u = users.values().stream().filter(x -> k.equals(x.resetKey)).findFirst().orElseThrow(() -> fail("This reset link has expired"));
            String p = q.s("password");
            checkPassword(p);
            u.password = p;
            u.resetKey = null;
            tokens.values().removeIf(i -> i == u.id);
            return ok("Your password has been reset", withTokens(u));
        }, "resetPassword");
        on(q -> {
            User u = keyed(q);
            if (u.verified) throw new Fail("202", "Your number is already verified");
            checkOtp(u, q);
            u.verified = true;
            JsonObject o = ok("Your number is verified", withTokens(u));
            o.addProperty("error_type", "201");
            return o;
        }, "verifyNumber");
        on(q -> {
            User u = keyed(q);
            otp(u);
            return ok("A new verification code has been sent to " + u.mobile, null);
        }, "reSendVerificationCode");
        on(q -> {
            handle(q.me != null ? q.me : users.get(q.oi("userId")), q.s("userName"));
            return ok("Available", null);
        }, "checkUserName");
        on(q -> {
            User u = keyed(q);
            if (!u.verified) throw fail("Please verify your mobile number first");
            String h = q.s("userName"), ref = q.o("referral");
            handle(u, h);
            if (!ref.isEmpty() && !ref.equalsIgnoreCase(u.referral)) promoOwner(ref);
            u.handle = h;
            u.name = q.s("fullName");
            u.email = q.o("email");
            if (q.oi("countryId") > 0) u.countryId = q.oi("countryId");
            if (q.oi("countryCode") > 0) u.countryCode = q.oi("countryCode");
            if (!q.o("country").isEmpty()) u.country = q.o("country");
            if (!q.o("phoneNumber").isEmpty()) u.mobile = q.o("phoneNumber");
            String img = image(q, "user");
            if (img != null) u.photo = img;
            JsonObject o = ok("Profile updated", detail(u));
            o.addProperty("error_type", "201");
            return o;
        }, "updateProfile");
        on(q -> {
            User u = keyed(q);
            if (u.password != null) throw fail("A password is already set. Please log in");
            String p = q.s("password");
            checkPassword(p);
            u.password = p;
            return ok("Password successfully set", withTokens(u));
        }, "checkOldUser");
        on(q -> {
            User me = q.me;
            tokens.values().removeIf(i -> i == me.id);
            return ok("You have been logged out", null);
        }, "logout");

        // profiles and social
        on(q -> {
            JsonObject r = profile(q.me, q.me);
            r.add("leftmenu", el(Arrays.stream(MENU).map(m -> j("leftmenuId", m[0], "leftmenuName", m[1], "leftmenuIcon", "",
                    "webURLStatus", m[2].isEmpty() ? "0" : "1", "webURL", m[2].isEmpty() ? "" : base + "/" + m[2]))));
            r.add("userBannerImage", el(listed(e -> (e.state == 1 || e.state == 3) && !e.image.isEmpty()).map(e -> e.image)));
            r.add("eventsOrganization", el(orgs.values().stream().filter(o -> o.promoters.contains(q.me.id)).map(o -> orgRow(o, q.me))));
            JsonObject o = ok("Profile", r);
            o.addProperty("stripeKey", "pk_test_stand_in");
            o.addProperty("publishKey", "pub-stand-in");
            o.addProperty("subscribeKey", "sub-stand-in");
            return o;
        }, "getProfile");
        on(q -> ok("Profile", profile(user(q.s("memberId")), q.me)), "getMemberProfile");
        on(q -> {
            Org o = org(q, "organizationId");
            return ok("Organization", j("organizationDetails", List.of(orgRow(o, q.me)),
                    "organizationUpcomingList", evs(Stream.concat(orgEvents(o, 1), orgEvents(o, 3)), q.me),
                    "organizationCatchupList", evs(orgEvents(o, 2), q.me),
                    "organizationFollowers", o.followers.stream().map(i -> row(users.get(i), q.me)),
                    "organizationClips", orgEvents(o, 2).map(e -> j("clipId", e.id, "clipName", e.title, "clipImage", e.image,
                            "clipDate", e.start.toLocalDate().toString(), "clipStartTime", e.start.toLocalTime().toString(),
                            "clipTotalLikes", e.likes.size(), "clipTotalViews", e.views, "clipURL", e.download,
                            "eventHasMultipleParts", "false", "eventLikeStatus", e.likes.contains(q.me.id) ? "1" : "0",
                            "shareURL", base + "/event/" + e.id))));
        }, "getOrganizationProfile");
        on(q -> {
            User u = user(q.s("memberId"));
            if (u == q.me) throw fail("You cannot follow yourself");
            if (!q.me.following.add(u.id)) throw fail("You already follow " + disp(u));
            note(u.id, 2, 0, disp(q.me) + " started following you");
            return ok("You now follow " + disp(u), null);
        }, "userFollow");
        on(q -> {
            User u = user(q.s("memberId"));
            if (!q.me.following.remove(u.id)) throw fail("You do not follow " + disp(u));
            return ok("You unfollowed " + disp(u), null);
        }, "userUnFollow");
        on(q -> {
            Org o = org(q, "memberId");
            if (!o.followers.add(q.me.id)) throw fail("You already follow " + o.name);
            return ok("You now follow " + o.name, null);
        }, "organizationFollow");
        on(q -> {
            Org o = org(q, "memberId");
            if (!o.followers.remove(q.me.id)) throw fail("You do not follow " + o.name);
            return ok("You unfollowed " + o.name, null);
        }, "organizationUnFollow");
        on(q -> {
            Org o = org(q, "organizationId");
            if (!o.promoters.remove(q.me.id)) throw fail("You are not a promoter of " + o.name);
            return ok("You no longer promote " + o.name, null);
        }, "unPromotOrganization");
        on(q -> {
            String k = q.o("keywork").isEmpty() ? q.o("keyword").toLowerCase(Locale.ROOT) : q.o("keywork").toLowerCase(Locale.ROOT);
            return ok("Users", j("userList", users.values().stream().filter(u -> u.verified && u != q.me
                    && (u.name + " " + u.handle + " " + u.mobile).toLowerCase(Locale.ROOT).contains(k)).map(u -> row(u, q.me))));
        }, "searchUsersList");
        on(q -> {
            String img = image(q, "user");
            if (img == null) throw fail("Please choose a photo");
            q.me.photo = img;
            return ok("Profile photo updated", detail(q.me));
        }, "updateProfileImage", "updateUserDetails");
        on(q -> {
            List<JsonObject> l = notes.values().stream().filter(n -> n.user == q.me.id)
                    .sorted((a, b) -> b.id - a.id).map(n -> j("notificationId", n.id, "type", "" + n.type,
                            "promotorId", "" + n.id, "organizationId", n.org, "status", "1", "title", n.title)).collect(Collectors.toList());
            if (l.isEmpty()) throw new Fail("202", "No notifications");
            return ok("Notifications", j("notifications", l));
        }, "getNotifications");
        on(q -> {
            Note n = notes.get(q.i("promotorId"));
            int s = q.i("status");
            if (n == null || n.user != q.me.id || n.type != 1) throw new Fail("202", "This request is no longer available");
            if (s != 2 && s != 3) throw fail("Invalid status");
            notes.remove(n.id);
            Org o = orgs.get(n.org);
            if (s == 3) return ok("Request deleted", null);
            o.promoters.add(q.me.id);
            return ok("You now promote " + o.name, null);
        }, "accessPromotors");

        // events
        on(q -> ok("Popular", j("liveEventList", evs(listed(e -> e.state == 1), q.me), "upcomingEventList", evs(listed(e -> e.state == 3), q.me),
                "catchupEventList", evs(listed(e -> e.state == 2), q.me), "eventsOrganization", orgs.values().stream().map(o -> orgRow(o, q.me)))), "getPopular");
        on(q -> {
            String k = q.s("keyword").toLowerCase(Locale.ROOT);
            return ok("Search", j("userList", users.values().stream().filter(u -> u.verified && u != q.me
                            && (u.name + " " + u.handle).toLowerCase(Locale.ROOT).contains(k)).map(u -> row(u, q.me)),
                    "eventList", evs(listed(e -> (e.title + " " + e.desc + " " + e.location + " " + CATEGORIES[e.category] + " " + e.code)
                            .toLowerCase(Locale.ROOT).contains(k)), q.me)));
        }, "getSearchEvents");
        on(q -> {
            String c = q.s("eventId");
            Event e = events.values().stream().filter(x -> c.equalsIgnoreCase(x.code)).findFirst().orElse(null);
            if (e != null) e.insiders.add(q.me.id);
            else e = event(q, "eventId");
            return ok("Event", details(e, q.me));
        }, "getEventDetail", "getAgentEventList", "getEventDetails", "getEventDetailsNew", "getIBCEventDetails");
        on(q -> {
            Event e = event(q, "eventId");
            return ok("Gifts", j("giftType", e.giftType, "giftTypeStatus", e.giftType == 3 ? "Donation" : e.giftType == 2 ? "Gift" : "None",
                    "giftTitle", e.giftRemarks, "giftList", e.gifts.stream().map(this::gift)));
        }, "getEventGiftList");
        on(q -> {
            Event e = event(q, "eventId");
            boolean liked = e.likes.add(q.me.id) || !e.likes.remove(q.me.id);
            JsonObject o = ok(liked ? "Liked" : "Unliked", j("eventLikeStatus", liked ? "1" : "0", "countOfLikes", e.likes.size()));
            o.addProperty("countOfLikes", e.likes.size());
            return o;
        }, "likeEvent");
        on(q -> {
            Event e = event(q, "eventId");
            if (e.state != 3) throw fail("Reminders can be set only for upcoming events");
            if (!e.reminders.add(q.me.id)) throw fail("The reminder is already set");
            return ok("Reminder set", null);
        }, "createRemainder");
        on(q -> {
            if (!event(q, "eventId").reminders.remove(q.me.id)) throw fail("No reminder is set for this event");
            return ok("Reminder removed", null);
        }, "unRemainder");
        on(q -> {
            DateTimeFormatter d = DateTimeFormatter.ofPattern("dd-MM-yyyy");
            Map<String, List<JsonObject>> pub = new TreeMap<>(), free = new TreeMap<>();
            listed(e -> e.state != 5).sorted((a, b) -> a.start.compareTo(b.start)).forEach(e -> {
                String k = e.start.toLocalDate().toString();
                pub.computeIfAbsent(k, x -> new ArrayList<>()).add(ev(e, q.me));
                if (e.paid == 0) free.computeIfAbsent(k, x -> new ArrayList<>()).add(ev(e, q.me));
            });
            return ok("Calendar", j("publicEvents", pub.entrySet().stream().map(x -> j("event_date", LocalDate.parse(x.getKey()).format(d), "publicEvent", x.getValue())),
                    "freeEvents", free.entrySet().stream().map(x -> j("event_date", LocalDate.parse(x.getKey()).format(d), "freeEvents", x.getValue()))));
        }, "getCalendarEventsList");
        on(q -> {
            Event e = event(q, "eventId");
            return ok("PDFs", j("pdfList", pdfs.values().stream().filter(p -> p.event == e.id).map(p -> j("pdfId", p.id, "pdfName", p.name,
                    "pdfDate", p.date, "pdfImage", e.image, "pdfLink", p.link, "pdfTotalLikes", p.likes.size(), "pdfTotalViews", p.views,
                    "pdfLikeStatus", p.likes.contains(q.me.id) ? "Like" : "Unlike"))));
        }, "eventPdfList");
        on(q -> {
            Pdf p = pdfs.get(q.i("pdfId"));
            if (p == null) throw fail("PDF not found");
            p.views++;
            return ok("PDF", j("pdfDetails", List.of(j("pdfId", p.id, "pdfName", p.name, "pdfDate", p.date, "pdfLink", p.link))));
        }, "eventPdfDetails");
        on(q -> {
            Pdf p = pdfs.get(q.i("pdfId"));
            if (p == null) throw fail("PDF not found");
            String ls = q.o("likeStatus");
            boolean liked = ls.isEmpty() ? !p.likes.contains(q.me.id) : ls.equals("1");
            if (liked) p.likes.add(q.me.id);
            else p.likes.remove(q.me.id);
            JsonObject o = ok(liked ? "Liked" : "Unliked", null);
            o.addProperty("countOfLikes", p.likes.size());
            return o;
        }, "likePdf");
        on(q -> {
            Event e = event(q, "eventId");
            String r = q.s("reason");
            if (reports.stream().anyMatch(x -> x.get("by").getAsInt() == q.me.id && x.get("eventId").getAsInt() == e.id))
                throw fail("You have already reported this event");
            reports.add(j("by", q.me.id, "eventId", e.id, "userId", 0, "reason", r, "date", TS.format(now())));
            return ok("Thank you. Your report has been sent", null);
        }, "reportEvent");
        on(q -> {
            User u = user(q.s("reportingUserId"));
            String r = q.s("reason");
            if (u == q.me) throw fail("You cannot report yourself");
            if (reports.stream().anyMatch(x -> x.get("by").getAsInt() == q.me.id && x.get("userId").getAsInt() == u.id))
                throw fail("You have already reported this user");
            reports.add(j("by", q.me.id, "eventId", 0, "userId", u.id, "reason", r, "date", TS.format(now())));
            return ok("Thank you. Your report has been sent", null);
        }, "reportUser");

        // my events, creation, broadcasting
        on(q -> {
            List<JsonObject> fresh = evs(events.values().stream().filter(e -> e.owner == q.me.id && (e.state == 1 || e.state == 3)), q.me),
                    done = evs(events.values().stream().filter(e -> e.owner == q.me.id && (e.state == 2 || e.state == 5)), q.me);
            if (fresh.isEmpty() && done.isEmpty()) throw new Fail("202", "You have no events yet");
            return ok("My events", j("newEventList", fresh, "completedEventList", done));
        }, "getMyLiveEvents");
        on(q -> ok("Categories", j("category", IntStream.range(1, CATEGORIES.length)
                .mapToObj(i -> j("categoryId", i, "categoryName", CATEGORIES[i])))), "getEventCategory");
        on(q -> {
            int p = q.i("discountPercent");
            if (p < 1 || p > 100) throw fail("The discount must be between 1 and 100 percent");
            String c = code6();
            q.me.discounts.put(c, p);
            JsonObject o = ok("Discount code generated", j("discountCode", c, "discountPercent", p));
            o.addProperty("discountCode", c);
            return o;
        }, "generateDiscountCode");
        on(q -> ok("Your event has been created", ev(newEvent(q), q.me)), "createEvent");
        on(q -> {
            Event e = new Event();
            fillEvent(e, q, true);
            JsonObject r = j("userId", q.me.id, "image", e.image);
            q.f.forEach(r::addProperty);
            requests.add(r);
            return ok("Thank you. Your event is submitted. Help desk will contact you shortly", r);
        }, "createCalendarEvent");
        on(q -> {
            Event e = own(q);
            if (e.state != 3) throw fail("Only upcoming events can be edited");
            fillEvent(e, q, false);
            return ok("Your event has been updated", ev(e, q.me));
        }, "updateEvent");
        on(q -> {
            Event e = own(q);
            if (e.state == 1) throw fail("A live event cannot be removed");
            events.remove(e.id);
            tickets.values().removeIf(t -> t.event == e.id);
            pdfs.values().removeIf(p -> p.event == e.id);
            return ok("Your event has been removed", null);
        }, "removeEvent");
        on(q -> {
            Event e = own(q);
            e.bcode = code6();
            return ok("Broadcast code refreshed", j("broadcast_code", e.bcode));
        }, "refreshBroadCastEvent");
        on(q -> ok("Go live", duration(own(q), q.me)), "goLive");
        on(q -> {
            Event e = own(q);
            if (q.me.minutes <= 0) throw fail("You don't have sufficient minutes. Please top up");
            goLive(e);
            return ok("You are live", ev(e, q.me));
        }, "startLiveEvent");
        on(q -> {
            Event e = own(q);
            stopLive(e, e.liveAt, now());
            return ok("The event has been stopped", null);
        }, "forceStopEvent");
        on(q -> {
            String c = q.s("agent_code");
            Event e = byCode(c);
            if (e.state == 2 || e.state == 5) throw fail("This event has ended");
            boolean agent = c.equalsIgnoreCase(e.agent);
            JsonObject r = ev(e, users.get(e.owner));
            r.remove("discountCode");
            r.remove("discountPercent");
            r.addProperty("agent_code", agent ? e.agent : "");
            if (!agent) r.addProperty("eventBroadCastCode", e.bcode);
            JsonObject o = ok("Event found", r);
            o.addProperty("event_type", agent ? 1 : 2);
            return o;
        }, "getMedia");
        on(q -> {
            String c = q.s("agent_code");
            Event e = byCode(c);
            JsonObject r = duration(e, users.get(e.owner));
            r.addProperty("eventId", e.id);
            r.addProperty("eventTitle", e.title);
            r.addProperty("eventCode", e.code);
            r.addProperty("eventURL", base + "/live/" + e.id + ".m3u8");
            r.addProperty("agent_code", c);
            r.addProperty("event_type", c.equalsIgnoreCase(e.agent) ? 1 : 2);
            r.addProperty("agent_event_id", e.id);
            return ok("Go live", r);
        }, "mediaGoLive");
        on(q -> {
            Event e = byCode(q.s("agent_code"));
            if (users.get(e.owner).minutes <= 0) throw fail("The event owner has no minutes left");
            goLive(e);
            return ok("You are live", j("agent_event_id", e.id, "eventId", e.id, "start_time", TS.format(e.liveAt)));
        }, "startMediaLiveEvent");
        on(q -> {
            Event e = byCode(q.s("agent_code"));
            if (q.oi("agent_event_id") != e.id) throw fail("The code does not belong to this event");
            stopLive(e, stamp(q.s("start_time")), stamp(q.s("end_time")));
            return ok("The broadcast has been stopped", null);
        }, "mediaStopEvent");
        on(q -> {
            String f = q.s("fileName");
            Event e = events.values().stream().filter(x -> x.owner == q.me.id && x.state == 2
                    && (f.equals("" + x.id) || f.equals(x.download))).findFirst().orElseThrow(() -> fail("Catch-up not found"));
            e.state = 5;
            e.download = "";
            return ok("The catch-up has been deleted", null);
        }, "deleteMyCatchup");

        // tickets
        on(q -> ok("Ticket events", j("IBCEventList", evs(listed(e -> !e.types.isEmpty() && (e.state == 1 || e.state == 3)), q.me))), "getIBCEventList");
        on(q -> {
            User u = promoOwner(q.s("promocode"));
            if (u == q.me) throw fail("You cannot use your own promo code");
            return ok("Promo code applied", null);
        }, "applyIBCEventPromocode");
        on(q -> {
            Map<Type, Integer> s = selection(event(q, "eventId"), q);
            return ok("Tickets are available", j("totalPrice", total(s), "currency", s.keySet().iterator().next().currency));
        }, "checkIBCEvent");
        on(q -> {
            Event e = event(q, "eventId");
            Map<Type, Integer> s = selection(e, q);
            pay(q, total(s), s.keySet().iterator().next().currency);
            List<JsonObject> out = new ArrayList<>();
            s.forEach((t, n) -> {
                for (int i = 0; i < n; i++) {
                    Ticket k = new Ticket();
                    k.id = ++seq; k.event = e.id; k.type = t.id; k.buyer = k.holder = q.me.id;
                    k.token = code(24, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
                    t.booked++;
                    k.number = e.code + "-" + e.types.stream().mapToInt(x -> x.booked).sum();
                    tickets.put(k.id, k);
                    out.add(ticket(k, q.me));
                }
            });
            return ok("Your tickets are booked", j("myTicketList", out));
        }, "payIBCEvent");
        on(q -> ok("My tickets", j("myTicketList", tickets.values().stream().filter(t -> t.holder == q.me.id || t.buyer == q.me.id)
                .map(t -> ticket(t, q.me)))), "getMyIBCTickets");
        on(q -> {
            Ticket t = ticketFor(q);
            User to = user(q.s("to_user_id"));
            if (t.buyer != q.me.id || t.scanned) throw fail("This ticket cannot be gifted");
            if (to == q.me) throw fail("You cannot gift a ticket to yourself");
            t.holder = to.id;
            note(to.id, 2, 0, disp(q.me) + " gifted you a ticket for " + events.get(t.event).title);
            return ok("The ticket has been gifted to " + disp(to), null);
        }, "giftIBCTicket");
        on(q -> {
            String tok = q.s("ticketToken");
            Ticket t = tickets.values().stream().filter(x -> x.token.equals(tok)).findFirst().orElseThrow(() -> fail("Invalid ticket"));
            Event e = events.get(t.event);
            if (e.owner != q.me.id) throw fail("This ticket is not for your event");
            if (t.scanned) throw fail("This ticket has already been scanned");
            t.scanned = true;
            q.me.lastScan = e.id;
            return ok("Ticket " + t.number + " is valid", ticket(t, users.get(t.holder)));
        }, "scanIBCTicket");
        on(q -> {
            Event e = events.containsKey(q.me.lastScan) ? events.get(q.me.lastScan)
                    : events.values().stream().filter(x -> x.owner == q.me.id && !x.types.isEmpty())
                    .max((a, b) -> a.id - b.id).orElseThrow(() -> fail("You have no ticket events"));
            List<Ticket> scanned = tickets.values().stream().filter(t -> t.event == e.id && t.scanned).collect(Collectors.toList());
            return ok("Scanned tickets", j("eventId", e.id, "eventName", e.title, "eventLocation", e.location,
                    "totalScannedSeats", "" + scanned.size(), "totalSeats", "" + e.types.stream().mapToInt(t -> t.seats).sum(),
                    "scannedTicketList", scanned.stream().map(t -> j("userProfileName", disp(users.get(t.holder)),
                            "ticketTypeName", type(e, t.type).name, "ticketNumber", t.number)),
                    "ticketTypes", e.types.stream().map(this::type)));
        }, "scanIBCTicketList");

        // wallet, payments, gifts, promo codes
        on(q -> ok("Wallet", wallet(q.me)), "getWallet");
        on(q -> {
            int id = q.i("packId");
            int[] p = Arrays.stream(PACKS).filter(x -> x[0] == id).findFirst().orElseThrow(() -> fail("Unknown pack"));
            charge(q);
            topup(q.me, p[1], "GBP", p[2], "Card top-up");
            return ok(p[2] + " minutes have been added to your wallet", detail(q.me));
        }, "customerTopup");
        on(q -> {
            Integer m = vouchers.remove(q.s("voucherNumber"));
            if (m == null) throw fail("Invalid or already used voucher");
            topup(q.me, 0, "", m, "Voucher");
            return ok(m + " minutes have been added to your wallet", detail(q.me));
        }, "customerTopupFromVoucher");
        on(q -> {
            User to = user(q.s("to_user_id"));
            int m = q.i("minutes");
            if (to == q.me) throw fail("You cannot send minutes to yourself");
            if (m < 1) throw fail("Please enter the minutes to send");
            if (m > q.me.minutes) throw fail("You don't have enough minutes");
            q.me.minutes -= m;
            to.minutes += m;
            note(to.id, 2, 0, disp(q.me) + " sent you " + m + " minutes");
            return ok(m + " minutes sent to " + disp(to), detail(q.me));
        }, "sendGift");
        on(q -> {
            Event e = event(q, "eventId");
            if (e.paid != 1) throw fail("This event is free");
            if (e.owner == q.me.id || e.paidBy.contains(q.me.id)) throw fail("You have already paid for this event");
            String dc = q.o("discountCode");
            Integer pc = dc.isEmpty() ? null : e.discounts.get(dc.toUpperCase(Locale.ROOT));
            if (!dc.isEmpty() && pc == null) throw fail("Invalid discount code");
            pay(q, pc == null ? e.price : e.price * (100 - pc) / 100, e.currency);
            e.paidBy.add(q.me.id);
            return ok("Payment successful. Enjoy the event", null);
        }, "payToViewEvent");
        on(q -> {
            Event e = event(q, "eventId");
            Integer pc = e.discountOn == 1 ? e.discounts.get(q.s("discountCode").toUpperCase(Locale.ROOT)) : null;
            if (pc == null) throw new Fail("210", "Invalid discount code");
            JsonObject o = ok("Discount applied", null);
            o.addProperty("eventId", e.id);
            o.addProperty("discountPrice", e.price * (100 - pc) / 100);
            o.addProperty("priceCurrency", e.currency);
            return o;
        }, "applyDiscountViewEvent");
        on(q -> {
            Event e = event(q, "eventId");
            if (e.giftType == 1) throw fail("This event does not accept gifts");
            if (e.owner == q.me.id) throw fail("You cannot gift your own event");
            int p = amount(q);
            if (p < 1) throw fail("Please enter an amount");
            charge(q);
            String cur = q.o("currency").isEmpty() ? e.currency : q.s("currency");
            if (!Arrays.asList(CURRENCIES).contains(cur)) throw fail("Unknown currency");
            JsonObject g = j("giftId", ++seq, "userId", q.me.id, "giftCost", p, "giftCurrencyType", cur, "giftDate", TS.format(now()));
            e.gifts.add(0, g);
            note(e.owner, 2, 0, disp(q.me) + (e.giftType == 3 ? " donated " : " sent a gift of ") + p + " " + cur + " to " + e.title);
            return ok("Thank you for your " + (e.giftType == 3 ? "donation" : "gift"), gift(g));
        }, "donateEvent");
        on(q -> ok("Currencies", j("allCurrency", Arrays.asList(CURRENCIES), "defaultCurrency", q.me.currency)), "getCurrency");
        on(q -> {
            JsonObject o = ok("Promo codes", j("userPromo", List.of(promo(q.me))));
            o.addProperty("shareURL", base + "/invite/" + q.me.referral);
            return o;
        }, "getPromocodes");
        on(q -> {
            User u = promoOwner(q.s("promocode"));
            if (u == q.me) throw fail("You cannot use your own promo code");
            if (!q.me.usedPromos.add(u.referral)) throw fail("You have already used this promo code");
            q.me.minutes += PROMO_MINUTES;
            return ok(PROMO_MINUTES + " minutes have been added to your wallet", detail(q.me));
        }, "applyPromocode");
    }
}
