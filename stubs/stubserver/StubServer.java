/*
 * Stand-in for the app's backend, which is not available.
 *
 * A small HTTP server (the JDK's com.sun.net.httpserver and Gson) that answers every path the app
 * calls: POST api/<method> with JSON bodies (ADDFUND form-encoded),
 * the two chat URLs (POST api/ai_chat.php, GET get?msg=..), the payment page (GET payment) and the
 * slider images (GET img/N.png). It answers from state kept while it runs: users and their sessions,
 * wallets, markets with open/close times, bids, deposits, withdraw requests, payout details,
 * histories, notifications, charts, rates and settings, all starting from /stubserver/seed.json.
 * Market times in the seed are minutes from the clock when the server starts.
 *
 * Tests: StubServer s = StubServer.start(0); point the system property realkalyan.server at
 * s.baseUrl(); s.stop() at the end. The start command runs main() (port 8080 or args[0]).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {

    static final String INVALID_SESSION = "Invalid session";
    static final String STARLINE_PAGE = "ZENVETECStarline";

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    private static final DateTimeFormatter HHMM = DateTimeFormatter.ofPattern("HH:mm");
    private static final String[] GAME_NAMES = {"", "Single Digit", "Jodi Digit", "Single Panna",
            "Double Panna", "Triple Panna", "Half Sangam", "Full Sangam"};
    private static final String[] HISTORY_KINDS = {"bid", "winning", "withdraw", "deposit"};

    /** A registered user and everything the server keeps about them. */
    static class User {
        String mobile, name, password, token, account, email, notification;
        int wallet;
        String paytm = "", phonepe = "", gpay = "";
        String bankname = "", holder = "", accountno = "", ifsc = "";
        List<Row> history = new ArrayList<>();
    }

    /** One wallet transaction: a bid, winning, withdraw request or deposit. */
    static class Row {
        String kind;          // bid, winning, withdraw, deposit
        boolean starline;
        String remark, date, time, amount, status, mode, type;
        long at;              // for newest-first order
    }

    /** A market (main or starline) with its times as "HH:mm" and its past results. */
    static class Market {
        String game_name, market_status, result, open_time, close_time;
        List<String[]> chart = new ArrayList<>();   // {date, one, two, three}, oldest first
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final LocalDate startDay;

    private final JsonObject app;
    private final JsonObject limits;
    private final JsonObject payment;
    private final JsonArray slider;
    private final JsonArray questions;
    private final JsonArray notifications = new JsonArray();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Market> markets = new ArrayList<>();
    private final List<Market> starline = new ArrayList<>();
    private final Set<String> usedTransactions = new HashSet<>();

    private StubServer(int port) throws IOException {
        JsonObject seed = readSeed();
        LocalDateTime now = LocalDateTime.now();
        startDay = now.toLocalDate();
        int minuteNow = now.getHour() * 60 + now.getMinute();

        app = seed.getAsJsonObject("app");
        limits = seed.getAsJsonObject("limits");
        payment = seed.getAsJsonObject("payment");
        slider = seed.getAsJsonArray("slider");
        questions = seed.getAsJsonArray("questions");
        for (JsonElement e : seed.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("remark", str(n, "remark"));
            row.addProperty("date", startDay.minusDays(n.get("days_ago").getAsInt()).format(DATE));
            notifications.add(row);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.mobile = str(o, "mobile");
            u.name = str(o, "name");
            u.password = str(o, "password");
            u.token = str(o, "token");
            u.wallet = o.get("wallet").getAsInt();
            u.account = str(o, "account");
            u.email = str(o, "email");
            u.notification = str(o, "notification");
            for (JsonElement h : o.getAsJsonArray("history")) {
                JsonObject r = h.getAsJsonObject();
                LocalTime time = LocalTime.parse(str(r, "time"), TIME);
                LocalDateTime at = startDay.minusDays(r.get("days_ago").getAsInt()).atTime(time);
                u.history.add(row(str(r, "kind"), r.get("starline").getAsBoolean(), str(r, "remark"),
                        str(r, "amount"), str(r, "status"), str(r, "mode"), at));
            }
            users.put(u.mobile, u);
        }
        // Offsets that would run past 23:59 (or before 00:00) are scaled down together, so the
        // markets keep their order around "now" late (or early) in the day.
        int ahead = 1, behind = 1;
        for (String list : new String[]{"markets", "starline"}) {
            for (JsonElement e : seed.getAsJsonArray(list)) {
                for (String key : new String[]{"open_in_minutes", "close_in_minutes"}) {
                    int offset = e.getAsJsonObject().get(key).getAsInt();
                    ahead = Math.max(ahead, offset);
                    behind = Math.max(behind, -offset);
                }
            }
        }
        double aheadScale = Math.min(1.0, (23 * 60 + 59 - minuteNow) / (double) ahead);
        double behindScale = Math.min(1.0, minuteNow / (double) behind);
        readMarkets(seed.getAsJsonArray("markets"), markets, minuteNow, aheadScale, behindScale);
        readMarkets(seed.getAsJsonArray("starline"), starline, minuteNow, aheadScale, behindScale);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    // ---------------------------------------------------------------- life cycle and test helpers

    /** Starts a fresh server with the seed state; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("StubServer cannot start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address to give the app, e.g. "http://127.0.0.1:8080/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Changes one dashboard setting or limit (e.g. "versions", "paytm", "extra1", "mbt") for tests. */
    public synchronized void setting(String key, String value) {
        if (limits.has(key)) {
            limits.addProperty(key, value);
        } else {
            app.addProperty(key, value);
        }
    }

    /** A copy of what the server keeps about a user (wallet, payout details, history ...), or null. */
    public synchronized JsonObject user(String mobile) {
        User u = users.get(mobile);
        return u == null ? null : gson.toJsonTree(u).getAsJsonObject();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("StubServer (stand-in backend) listening on " + server.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/api/")) {
                if (!"POST".equals(ex.getRequestMethod())) {
                    sendJson(ex, 405, fail("Use POST"));
                    return;
                }
                JsonObject req = readParams(ex);
                JsonObject reply;
                synchronized (this) {
                    reply = api(path.substring("/api/".length()), req, hostBase(ex));
                }
                if (reply == null) {
                    sendJson(ex, 404, fail("Unknown path " + path));
                } else {
                    sendJson(ex, 200, reply);
                }
            } else if (path.equals("/get")) {
                Map<String, String> q = query(ex);
                JsonObject reply = new JsonObject();
                synchronized (this) {
                    reply.addProperty("cnt", chatReply(q.get("msg"), q.get("uid"))[0]);
                }
                sendJson(ex, 200, reply);
            } else if (path.equals("/payment")) {
                Map<String, String> q = query(ex);
                send(ex, 200, "text/html; charset=utf-8",
                        paymentPage(q.get("amount"), q.get("username")).getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/img/[1-9]\\.png")) {
                send(ex, 200, "image/png", png(path.charAt(5) - '0'));
            } else {
                sendJson(ex, 404, fail("Unknown path " + path));
            }
        } catch (Exception e) {
            System.err.println("StubServer: " + path + ": " + e);
            sendJson(ex, 500, fail("Server error"));
        } finally {
            ex.close();
        }
    }

    private JsonObject api(String method, JsonObject req, String base) {
        switch (method) {
            case "CHECK_USER": return checkUser(req);
            case "LOGIN": return login(req);
            case "REGISTER": return register(req);
            case "Dashboard": return dashboard(req, base);
            case "UPDATE": return update(req);
            case "GAMES":
            case "GAMESS":
            case "GAMESJODI": return bid(req);
            case "ADDFUND": return addFund(req);
            case "PAYMENT_RESPONSE_CALL": return walletHistory(req);
            case "SubscribeMembership": return withdraw(req);
            case "PAYMENTT_RESPONSE_CALL": return history(req);
            case "CHART": return chart(req);
            case "sendMessage": {
                String[] answer = chatReply(str(req, "message"), str(req, "user_id"));
                JsonObject r = ok("");
                r.addProperty("reply", answer[0]);
                r.addProperty("type", answer[1]);
                return r;
            }
            case "ai_chat.php": {
                String[] answer = chatReply(str(req, "message"), str(req, "user_id"));
                JsonObject r = new JsonObject();
                r.addProperty("reply", answer[0]);
                r.addProperty("type", answer[1]);
                return r;
            }
            default: return null;
        }
    }

    // ---------------------------------------------------------------- sign-in

    private JsonObject checkUser(JsonObject req) {
        String mobile = str(req, "mobile");
        if (!isMobile(mobile)) {
            return fail("Enter a valid 10 digit mobile number");
        }
        boolean registered = users.containsKey(mobile);
        JsonObject r = ok(registered ? "Registered" : "Not registered");
        r.addProperty("registered", registered);
        return r;
    }

    private JsonObject login(JsonObject req) {
        User u = users.get(str(req, "mobile"));
        if (u == null) {
            return fail("Mobile number not registered");
        }
        if (!u.password.equals(str(req, "password"))) {
            return fail("Wrong password");
        }
        return signedIn(u, "Login successful");
    }

    private JsonObject register(JsonObject req) {
        String mobile = str(req, "mobile");
        String name = str(req, "name").trim();
        String password = str(req, "password");
        if (!isMobile(mobile)) {
            return fail("Enter a valid 10 digit mobile number");
        }
        if (users.containsKey(mobile)) {
            return fail("Mobile number already registered");
        }
        if (name.isEmpty()) {
            return fail("Enter your name");
        }
        if (password.isEmpty()) {
            return fail("Enter a password");
        }
        User u = new User();
        u.mobile = mobile;
        u.name = name;
        u.password = password;
        u.token = newToken();
        u.wallet = 0;
        u.account = "Active";
        u.email = "";
        u.notification = "1";
        users.put(mobile, u);
        return signedIn(u, "Registration successful");
    }

    private JsonObject signedIn(User u, String message) {
        JsonObject r = ok(message);
        r.addProperty("token", u.token);
        r.addProperty("name", u.name);
        r.add("questions", questions.deepCopy());
        return r;
    }

    /** The user whose username and token the request carries, or null. */
    private User session(JsonObject req) {
        User u = users.get(str(req, "username"));
        String token = str(req, "token");
        if (u == null || token.isEmpty() || !token.equals(u.token)) {
            return null;
        }
        return u;
    }

    // ---------------------------------------------------------------- dashboard and settings

    private JsonObject dashboard(JsonObject req, String base) {
        User u = session(req);
        if (u == null) {
            return fail(INVALID_SESSION);
        }
        JsonObject r = ok("Dashboard");
        for (Map.Entry<String, JsonElement> e : app.entrySet()) {
            r.add(e.getKey(), e.getValue().deepCopy());
        }
        r.addProperty("account", u.account);
        r.addProperty("wallet", String.valueOf(u.wallet));
        r.addProperty("name", u.name);
        r.addProperty("useremail", u.email);
        r.addProperty("usercall", u.mobile);
        r.addProperty("result", u.notification);

        JsonArray data = new JsonArray();
        data.add(limits.deepCopy());
        r.add("data", data);
        JsonArray pay = new JsonArray();
        pay.add(payment.deepCopy());
        r.add("payment", pay);

        JsonArray games = new JsonArray();
        for (Market m : STARLINE_PAGE.equals(str(req, "page")) ? starline : markets) {
            JsonObject g = new JsonObject();
            g.addProperty("game_name", m.game_name);
            g.addProperty("market_status", m.market_status);
            g.addProperty("result", m.result);
            g.addProperty("open_time", m.open_time);
            g.addProperty("close_time", m.close_time);
            g.addProperty("time1", m.open_time);
            g.addProperty("time2", m.close_time);
            games.add(g);
        }
        r.add("game", games);

        JsonArray images = new JsonArray();
        for (JsonElement e : slider) {
            JsonObject s = new JsonObject();
            s.addProperty("file", base + e.getAsString().replaceFirst("^/", ""));
            images.add(s);
        }
        r.add("slider", images);
        r.add("notifications", notifications.deepCopy());
        return r;
    }

    private JsonObject update(JsonObject req) {
        User u = session(req);
        if (u == null) {
            return fail(INVALID_SESSION);
        }
        String[] keys = {"name", "email", "password", "paytm", "phonepe", "gpay", "bankname", "holder",
                "accountno", "ifsc", "notification"};
        boolean any = false;
        for (String key : keys) {
            any |= !str(req, key).isEmpty();
        }
        if (!any) {
            return fail("Nothing to update");
        }
        for (String key : new String[]{"paytm", "phonepe", "gpay"}) {
            String number = str(req, key);
            if (!number.isEmpty() && !isMobile(number)) {
                return fail("Enter a valid 10 digit number");
            }
        }
        String notification = str(req, "notification");
        if (!notification.isEmpty() && !notification.equals("1") && !notification.equals("0")) {
            return fail("Notification must be 1 or 0");
        }
        String password = str(req, "password");
        if (!password.isEmpty() && !u.password.equals(str(req, "oldpassword"))) {
            return fail("Wrong old password");
        }
        u.name = keep(u.name, str(req, "name").trim());
        u.email = keep(u.email, str(req, "email").trim());
        u.password = keep(u.password, password);
        u.paytm = keep(u.paytm, str(req, "paytm"));
        u.phonepe = keep(u.phonepe, str(req, "phonepe"));
        u.gpay = keep(u.gpay, str(req, "gpay"));
        u.bankname = keep(u.bankname, str(req, "bankname").trim());
        u.holder = keep(u.holder, str(req, "holder").trim());
        u.accountno = keep(u.accountno, str(req, "accountno").trim());
        u.ifsc = keep(u.ifsc, str(req, "ifsc").trim());
        u.notification = keep(u.notification, notification);
        return ok("Updated");
    }

    // ---------------------------------------------------------------- bids

    private JsonObject bid(JsonObject req) {
        User u = session(req);
        if (u == null) {
            return fail(INVALID_SESSION);
        }
        if ("Inactive".equalsIgnoreCase(u.account)) {
            return fail("Account is inactive");
        }
        String session = str(req, "session").toLowerCase(Locale.ROOT);
        if (!session.equals("open") && !session.equals("close") && !session.isEmpty()) {
            return fail("Invalid game session");
        }
        int game = toInt(str(req, "game"));
        if (game < 1 || game > 7) {
            return fail("Unknown game");
        }
        Market market = findMarket(str(req, "gamename"), "starline".equals(str(req, "starline")));
        if (market == null) {
            return fail("Unknown market");
        }
        if ("0".equals(market.market_status)) {
            return fail("Market is closed today");
        }

        List<String> numbers = new ArrayList<>();
        String side = "";
        if (game == 6 || game == 7) {
            List<String> opens = list(str(req, game == 6 ? "opendigit" : "openpanna"));
            List<String> closes = list(str(req, "closepanna"));
            if (opens.isEmpty() || closes.isEmpty()) {
                return fail("No numbers");
            }
            if (opens.size() != closes.size()) {
                return fail("Open and close numbers do not pair up");
            }
            for (int i = 0; i < opens.size(); i++) {
                if (!digits(opens.get(i), game == 6 ? 1 : 3) || !digits(closes.get(i), 3)) {
                    return fail("Invalid number " + opens.get(i) + "-" + closes.get(i));
                }
                numbers.add(opens.get(i) + "-" + closes.get(i));
            }
        } else {
            String listKey = null;
            for (String key : new String[]{"opendigit", "closedigit", "openpanna", "closepanna"}) {
                if (!list(str(req, key)).isEmpty()) {
                    if (listKey != null) {
                        return fail("Send the numbers in one list");
                    }
                    listKey = key;
                }
            }
            if (listKey == null) {
                return fail("No numbers");
            }
            int length = game == 1 ? 1 : game == 2 ? 2 : 3;
            for (String n : list(str(req, listKey))) {
                if (!digits(n, length)) {
                    return fail("Invalid number " + n);
                }
                numbers.add(n);
            }
            side = listKey.startsWith("close") ? "Close" : game == 2 ? "" : "Open";
        }
        if (!session.isEmpty()) {
            side = session.equals("open") ? "Open" : "Close";
        }

        List<String> amounts = list(str(req, "amount"));
        if (amounts.size() != 1 && amounts.size() != numbers.size()) {
            return fail(amounts.isEmpty() ? "Invalid amount" : "Amounts do not match the numbers");
        }
        int[] points = new int[numbers.size()];
        long total = 0;
        for (int i = 0; i < numbers.size(); i++) {
            points[i] = toInt(amounts.get(amounts.size() == 1 ? 0 : i));
            if (points[i] <= 0) {
                return fail("Invalid amount");
            }
            total += points[i];
        }
        if (total > u.wallet) {
            return fail("Insufficient Balance");
        }

        u.wallet -= (int) total;
        boolean isStarline = starline.contains(market);
        LocalDateTime now = LocalDateTime.now();
        for (int i = 0; i < numbers.size(); i++) {
            String remark = market.game_name + " " + GAME_NAMES[game] + (side.isEmpty() ? "" : " " + side)
                    + " " + numbers.get(i);
            u.history.add(row("bid", isStarline, remark, String.valueOf(points[i]), "success",
                    GAME_NAMES[game], now));
        }
        return ok("Bid placed");
    }

    /** The market of that name in the list the request names, else in the other list. */
    private Market findMarket(String name, boolean starlineFirst) {
        List<Market> first = starlineFirst ? starline : markets;
        List<Market> second = starlineFirst ? markets : starline;
        for (List<Market> list : java.util.Arrays.asList(first, second)) {
            for (Market m : list) {
                if (m.game_name.equalsIgnoreCase(name.trim())) {
                    return m;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- wallet

    private JsonObject addFund(JsonObject req) {
        User u = session(req);
        if (u == null) {
            return fail(INVALID_SESSION);
        }
        int amount = toInt(str(req, "amount"));
        if (amount <= 0) {
            return fail("Invalid amount");
        }
        String transaction = str(req, "transaction_id").trim();
        if (transaction.isEmpty()) {
            return fail("Missing transaction id");
        }
        if (!usedTransactions.add(transaction)) {
            return fail("Transaction already used");
        }
        u.wallet += amount;
        String mode = str(req, "mode").isEmpty() ? "UPI" : str(req, "mode");
        u.history.add(row("deposit", false, "Points added (" + transaction + ")", String.valueOf(amount),
                "success", mode, LocalDateTime.now()));
        return ok("Points added");
    }

    private JsonObject withdraw(JsonObject req) {
        User u = session(req);
        if (u == null) {
            return fail(INVALID_SESSION);
        }
        if ("Inactive".equalsIgnoreCase(u.account)) {
            return fail("Account is inactive");
        }
        String type = str(req, "type");
        if (!type.isEmpty() && !type.equals("withdraw")) {
            return fail("Unknown request type " + type);
        }
        int amount = toInt(str(req, "amount"));
        if (amount <= 0) {
            return fail("Invalid amount");
        }
        int min = toInt(str(limits, "mw"));
        int max = toInt(str(limits, "maw"));
        if (amount < min) {
            return fail("Minimum withdraw is " + min + " points");
        }
        if (amount > max) {
            return fail("Maximum withdraw is " + max + " points");
        }
        if (amount > u.wallet) {
            return fail("Insufficient Balance");
        }
        String mode = str(req, "mode").trim();
        if (mode.isEmpty()) {
            return fail("Choose a payout method");
        }
        String detail = payoutDetail(u, mode);
        u.wallet -= amount;
        u.history.add(row("withdraw", false, "Withdraw to " + mode + (detail.isEmpty() ? "" : " (" + detail + ")"),
                String.valueOf(amount), "pending", mode, LocalDateTime.now()));
        return ok("Withdraw request submitted");
    }

    private static String payoutDetail(User u, String mode) {
        String m = mode.toLowerCase(Locale.ROOT);
        if (m.contains("paytm")) return u.paytm;
        if (m.contains("phonepe")) return u.phonepe;
        if (m.contains("google") || m.contains("gpay")) return u.gpay;
        if (m.contains("bank")) return (u.bankname + " " + u.accountno).trim();
        return "";
    }

    /** PAYMENT_RESPONSE_CALL: the whole wallet history (or one kind, if "type" names one). */
    private JsonObject walletHistory(JsonObject req) {
        User u = session(req);
        if (u == null) {
            return withData(fail(INVALID_SESSION), new JsonArray());
        }
        String type = str(req, "type");
        JsonArray data = new JsonArray();
        for (Row r : newestFirst(u.history)) {
            if (type.isEmpty() || type.equals(r.kind)) {
                data.add(rowJson(r));
            }
        }
        return withData(ok("Wallet history"), data);
    }

    /** PAYMENTT_RESPONSE_CALL: one kind of history; bids and winnings split main / starline by "para". */
    private JsonObject history(JsonObject req) {
        User u = session(req);
        if (u == null) {
            return withData(fail(INVALID_SESSION), new JsonArray());
        }
        String type = str(req, "type");
        if (!java.util.Arrays.asList(HISTORY_KINDS).contains(type)) {
            return withData(fail("Unknown history type " + type), new JsonArray());
        }
        boolean starlineWanted = "1".equals(str(req, "para"));
        boolean splitByMarket = type.equals("bid") || type.equals("winning");
        JsonArray data = new JsonArray();
        for (Row r : newestFirst(u.history)) {
            if (r.kind.equals(type) && (!splitByMarket || r.starline == starlineWanted)) {
                data.add(rowJson(r));
            }
        }
        return withData(ok("History"), data);
    }

    private static List<Row> newestFirst(List<Row> rows) {
        List<Row> sorted = new ArrayList<>(rows);
        // stable sort: rows of the same moment keep the order they were recorded in, reversed
        java.util.Collections.reverse(sorted);
        sorted.sort((a, b) -> Long.compare(b.at, a.at));
        return sorted;
    }

    private static JsonObject rowJson(Row r) {
        JsonObject o = new JsonObject();
        o.addProperty("remark", r.remark);
        o.addProperty("date", r.date);
        o.addProperty("time", r.time);
        o.addProperty("amount", r.amount);
        o.addProperty("status", r.status);
        o.addProperty("mode", r.mode);
        o.addProperty("type", r.type);
        return o;
    }

    private Row row(String kind, boolean isStarline, String remark, String amount, String status, String mode,
                    LocalDateTime at) {
        Row r = new Row();
        r.kind = kind;
        r.starline = isStarline;
        r.remark = remark;
        r.amount = amount;
        r.status = status;
        r.mode = mode;
        r.type = kind.equals("deposit") || kind.equals("winning") ? "received" : "debit";
        r.date = at.format(DATE);
        r.time = at.format(TIME);
        r.at = at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return r;
    }

    // ---------------------------------------------------------------- charts

    private JsonObject chart(JsonObject req) {
        Market m = findMarket(str(req, "market"), false);
        if (m == null) {
            return withData(fail("Unknown market"), new JsonArray());
        }
        JsonArray data = new JsonArray();
        for (String[] c : m.chart) {
            JsonObject o = new JsonObject();
            o.addProperty("date", c[0]);
            o.addProperty("one", c[1]);
            o.addProperty("two", c[2]);
            o.addProperty("three", c[3]);
            data.add(o);
        }
        return withData(ok(m.game_name), data);
    }

    private void readMarkets(JsonArray seed, List<Market> into, int minuteNow, double aheadScale,
                             double behindScale) {
        for (JsonElement e : seed) {
            JsonObject o = e.getAsJsonObject();
            Market m = new Market();
            m.game_name = str(o, "game_name");
            m.market_status = str(o, "market_status");
            m.result = str(o, "result");
            m.open_time = clock(minuteNow, o.get("open_in_minutes").getAsInt(), aheadScale, behindScale);
            m.close_time = clock(minuteNow, o.get("close_in_minutes").getAsInt(), aheadScale, behindScale);
            JsonArray rows = o.getAsJsonArray("chart");
            for (int i = 0; i < rows.size(); i++) {
                String[] parts = rows.get(i).getAsString().split("-");
                String date = startDay.minusDays(rows.size() - i).format(DATE);
                m.chart.add(new String[]{date, parts[0], parts.length > 1 ? parts[1] : "",
                        parts.length > 2 ? parts[2] : ""});
            }
            into.add(m);
        }
    }

    /** "HH:mm" of now plus a scaled offset, at least a minute away from now, within 00:00..23:59. */
    private static String clock(int minuteNow, int offset, double aheadScale, double behindScale) {
        int m = minuteNow;
        if (offset > 0) {
            m += Math.max(1, (int) Math.round(offset * aheadScale));
        } else if (offset < 0) {
            m -= Math.max(1, (int) Math.round(-offset * behindScale));
        }
        m = Math.max(0, Math.min(23 * 60 + 59, m));
        return LocalTime.of(m / 60, m % 60).format(HHMM);
    }

    // ---------------------------------------------------------------- chat

    /** {reply, type}: an answer picked from the words of the message. */
    private String[] chatReply(String message, String userId) {
        String text = message == null ? "" : message.trim();
        List<String> words = new ArrayList<>();
        for (String w : text.toLowerCase(Locale.ROOT).split("[^a-z0-9]+")) {
            if (!w.isEmpty()) {
                words.add(w);
            }
        }
        if (has(words, "withdraw", "payout", "redeem", "cashout")) {
            return answer("To withdraw, open Withdraw Points, type between " + str(limits, "mw") + " and "
                    + str(limits, "maw") + " points and pick Paytm, PhonePe, Google Pay or bank. Save that payout "
                    + "number first. Requests are paid between " + str(limits, "wot") + " and "
                    + str(limits, "wct") + ".");
        }
        if (has(words, "deposit", "add", "fund", "funds", "recharge", "pay", "payment", "upi", "qr")) {
            return answer("To add points, open Add Points, type between " + str(limits, "md") + " and "
                    + str(limits, "mad") + " points and pay. The points reach your wallet as soon as the "
                    + "payment succeeds.");
        }
        if (has(words, "rate", "rates", "price")) {
            return new String[]{"Game rates: Single Digit " + rate("digit1", "digit11") + ", Jodi "
                    + rate("digit2", "digit22") + ", Single Panna " + rate("panna1", "panna11") + ", Double Panna "
                    + rate("panna2", "panna22") + ", Triple Panna " + rate("panna3", "panna33") + ", Half Sangam "
                    + rate("sangam1", "sangam11") + ", Full Sangam " + rate("sangam2", "sangam22") + ".", "rate"};
        }
        if (has(words, "result", "chart", "declared", "declare")) {
            StringBuilder sb = new StringBuilder("Today's results:");
            for (Market m : markets) {
                sb.append(' ').append(m.game_name).append(' ').append(m.result).append(';');
            }
            sb.setLength(sb.length() - 1);
            return answer(sb + ". Tap the chart icon on a market to see its past results.");
        }
        if (has(words, "password", "pin", "login", "forgot")) {
            return answer("To change your password, open the menu and tap Change Password. Type your old "
                    + "password and the new one.");
        }
        if (has(words, "wallet", "balance")) {
            User u = users.get(userId == null ? "" : userId);
            return answer(u == null ? "Your balance is shown at the top of the home screen."
                    : "Your wallet balance is " + u.wallet + " points.");
        }
        if (has(words, "admin", "support", "contact", "call", "whatsapp", "help", "agent", "complaint")) {
            return answer("You can reach the admin on WhatsApp " + str(app, "whatsapp") + " or by phone on "
                    + str(app, "call") + ".");
        }
        if (has(words, "game", "games", "play", "bet", "bets", "bid", "bids", "market", "markets", "jodi",
                "panna", "sangam", "digit")) {
            List<String> open = new ArrayList<>();
            String now = LocalTime.now().format(HHMM);
            for (Market m : markets) {
                if ("1".equals(m.market_status) && now.compareTo(m.close_time) < 0) {
                    open.add(m.game_name);
                }
            }
            return answer("Pick a market that shows Market Running, tap Play, choose a game, type your numbers "
                    + "and points and submit before the market's time. "
                    + (open.isEmpty() ? "No market takes bets right now." : "Taking bets now: "
                    + String.join(", ", open) + "."));
        }
        if (has(words, "hi", "hii", "hello", "hey", "namaste", "good")) {
            return answer("Hello! Ask me about deposit, withdraw, games, rates or results.");
        }
        if (text.isEmpty()) {
            return answer("Please type your question.");
        }
        String topic = text.length() > 60 ? text.substring(0, 60) + "..." : text;
        return answer("I have no answer about \"" + topic + "\" yet. Ask me about deposit, withdraw, games, "
                + "rates or results, or contact the admin on WhatsApp " + str(app, "whatsapp") + ".");
    }

    private static String[] answer(String reply) {
        return new String[]{reply, "text"};
    }

    /** True if a word equals a short key, or starts with a key of four letters or more. */
    private static boolean has(List<String> words, String... keys) {
        for (String w : words) {
            for (String k : keys) {
                if (k.length() >= 4 ? w.startsWith(k) : w.equals(k)) {
                    return true;
                }
            }
        }
        return false;
    }

    private String rate(String bet, String won) {
        return str(app, bet) + " ka " + str(app, won);
    }

    // ---------------------------------------------------------------- payment page and images

    /** The page imb_payment shows. It takes no payment and credits nothing: the order stays unpaid. */
    private static String paymentPage(String amount, String username) {
        String shown = amount == null || !amount.matches("[0-9]{1,9}") ? "invalid amount" : "\u20B9 " + amount;
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>Add Points</title>"
                + "<style>body{font-family:sans-serif;margin:24px;color:#212121}"
                + "h2{color:#1A237E}#amount{font-size:28px;font-weight:bold}"
                + "#status{color:#C62828;font-weight:bold}"
                + "button{background:#1A237E;color:#fff;border:0;padding:12px 32px;font-size:18px}</style>"
                + "</head><body>\n"
                + "<h2>Add Points</h2>\n"
                + "<p>Amount: <span id=\"amount\">" + esc(shown) + "</span></p>\n"
                + "<p>Account: <span id=\"username\">" + esc(username == null ? "" : username) + "</span></p>\n"
                + "<p id=\"status\" data-status=\"unpaid\">Payment status: Unpaid</p>\n"
                + "<p>Online payment is not available here, so no points have been added.</p>\n"
                + "<button id=\"close\" onclick=\"closePage()\">Close</button>\n"
                + "<script>\n"
                + "function closePage() {\n"
                + "  // imb_payment adds JavaScriptInterface under the name Android\n"
                + "  if (window.Android && window.Android.closeWebView) { window.Android.closeWebView(); }\n"
                + "  else { history.back(); }\n"
                + "}\n"
                + "</script>\n"
                + "</body></html>\n";
    }

    /** A 480x200 slider picture: a solid colour per page, an amber band and n white squares. */
    private static byte[] png(int n) throws IOException {
        int width = 480, height = 200;
        int[] colours = {0x1A237E, 0xC62828, 0x2E7D32};
        int background = colours[(n - 1) % colours.length];
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);   // no filter
            for (int x = 0; x < width; x++) {
                int c = background;
                if (y >= 160) {
                    c = 0xFFC107;
                } else if (y >= 60 && y < 100 && x >= 40 && (x - 40) % 60 < 40 && (x - 40) / 60 < n) {
                    c = 0xFFFFFF;
                }
                raw.write(c >> 16);
                raw.write(c >> 8 & 0xFF);
                raw.write(c & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            packed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.write(new byte[]{8, 2, 0, 0, 0});   // 8-bit RGB, no interlace
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 0xFF);
        out.write(v >>> 8 & 0xFF);
        out.write(v & 0xFF);
    }

    // ---------------------------------------------------------------- small helpers

    private static JsonObject readSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) {
            throw new IOException("seed file /stubserver/seed.json is not on the classpath");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }

    /** The request's fields: a JSON object body, or a form-encoded body. */
    private static JsonObject readParams(HttpExchange ex) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JsonObject params = new JsonObject();
        if (type != null && type.contains("application/x-www-form-urlencoded")) {
            for (Map.Entry<String, String> e : form(body).entrySet()) {
                params.addProperty(e.getKey(), e.getValue());
            }
        } else if (body.startsWith("{")) {
            params = new Gson().fromJson(body, JsonObject.class);
        }
        return params;
    }

    private static Map<String, String> query(HttpExchange ex) {
        String q = ex.getRequestURI().getRawQuery();
        return form(q == null ? "" : q);
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                map.put(key, value);
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** "http://<host the client used>/", so image URLs work whatever address reached the server. */
    private String hostBase(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host) + "/";
    }

    private void sendJson(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject withData(JsonObject reply, JsonArray data) {
        reply.add("data", data);
        return reply;
    }

    /** A field as a String: "" when missing or null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The non-empty entries of a comma list ("1,2," -> [1, 2]). */
    private static List<String> list(String commaList) {
        List<String> items = new ArrayList<>();
        for (String s : commaList.split(",")) {
            if (!s.trim().isEmpty()) {
                items.add(s.trim());
            }
        }
        return items;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean digits(String s, int length) {
        return s.length() == length && s.matches("[0-9]+");
    }

    private static boolean isMobile(String s) {
        return s.matches("[0-9]{10}");
    }

    private static String keep(String old, String given) {
        return given.isEmpty() ? old : given;
    }

    private String newToken() {
        StringBuilder sb = new StringBuilder("tok-");
        for (int i = 0; i < 16; i++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
