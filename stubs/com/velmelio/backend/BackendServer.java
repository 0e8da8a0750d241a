/*
 * Stand-in for the app's own backend server, which can't be had: a small HTTP server on 127.0.0.1
 * (the JDK's com.sun.net.httpserver) that answers every endpoint of the app's Retrofit interfaces
 * (com.velmelio.WQTaxi.api) with the JSON shapes the app's beans parse. Data is kept in memory and
 * the answers are computed: SMS codes checked at login, tokens checked on later calls, prices
 * from the haversine trip distance and a price rule, orders moving through the app's states
 * (0 made, 1 driver assigned, 2 passenger cancel, 3 driver cancel, 4 on board, 5 to pay,
 * 7 paid; a taxi order whose start has no driver within reach is refused with order_no_driver),
 * dispatch to the nearest free driver, coupons, addresses, messages, an advert, a points shop
 * open in the cities of its area list (/shop/config, /html/shop.html), carpool routes and
 * prices, feedback, version and positions. The steps a driver's app would report are Java
 * methods (driverArrive, driverPickUp, driverFinish, driverCancel) and also
 * POST /stub/driver/{arrive|pickup|finish|cancel}?orderId=..&fee=.. ; /stub/dispatch?orderId=..
 * and /stub/paid?orderId=.. do the same for dispatch() and markPaid(). Push messages for the
 * passenger's registered push id are queued and fetched with GET /stub/push/poll?cid=.. (a JSON
 * array of payload strings) or pollPush(cid).
 */
package com.velmelio.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class BackendServer {

    public static final int DEFAULT_PORT = 18080;
    /** Result code the app treats as success. */
    public static final String SUCCESS = "success";
    /** Result code the app treats as a lost login (unknown or logged-out token). */
    public static final String TOKEN_INVALID = "TokenInvalid";
    /** Result code for a token replaced by a newer login of the same passenger. */
    public static final String TOKEN_CHANGE = "TokenChange";

    public static final int SMS_CODE_LENGTH = 6;
    static final long SMS_INTERVAL_MS = 60 * 1000L;
    static final long SMS_VALID_MS = 5 * 60 * 1000L;
    static final int SMS_MAX_PER_PHONE = 10;
    static final double DISPATCH_RADIUS_KM = 10;
    static final long DISPATCH_RETRY_MS = 5000;
    static final double NEARBY_RADIUS_KM = 5;
    /** Distance a driver covers between two position queries. */
    static final double DRIVER_STEP_KM = 0.4;
    static final int PAGE_SIZE = 10;
    static final String LATEST_VERSION = "2.5.2";
    static final String AREA_PHONE = "028-96100";

    private final HttpServer http;
    private final ExecutorService pool;
    private final ScheduledExecutorService timer;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private volatile long dispatchDelayMillis = 3000;

    private final Map<String, Sms> smsByPhone = new HashMap<>();
    private final Map<String, Passenger> passengersByPhone = new LinkedHashMap<>();
    private final Map<String, Passenger> passengersByToken = new HashMap<>();
    private final Map<String, Passenger> replacedTokens = new HashMap<>();
    private final List<Driver> drivers = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Coupon> coupons = new ArrayList<>();
    private final List<Address> addresses = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Evaluation> evaluations = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, List<String>> pushQueues = new HashMap<>();
    private int passengerSeq = 1000;
    private int orderSeq = 10000;
    private int couponSeq = 500;
    private int addressSeq = 100;
    private int messageSeq = 0;
    private int evaluationSeq = 0;
    private int chargeSeq = 0;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(daemonThreads("backend-http"));
        timer = Executors.newSingleThreadScheduledExecutor(daemonThreads("backend-dispatch"));
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        seed();
    }

    /**
     * Starts the server on 127.0.0.1; port 0 takes any free port.
     */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            server.log("listening on " + server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        // The HTTP threads are daemons; keep the process alive.
        Thread.currentThread().join();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        timer.shutdownNow();
        pool.shutdownNow();
    }

    // ------------------------------------------------------------------ Java API for tests and runs

    /** The SMS code last sent to this phone and not yet used, or null. */
    public synchronized String lastSmsCode(String phone) {
        Sms sms = smsByPhone.get(phone);
        return sms == null ? null : sms.code;
    }

    /**
     * Delay between placing an order and its dispatch; below 0 only {@link #dispatch} dispatches.
     */
    public void setDispatchDelay(long millis) {
        dispatchDelayMillis = millis;
    }

    /**
     * Gives a waiting order to the nearest free driver within reach; false if none.
     */
    public synchronized boolean dispatch(String orderId) {
        Order order = orders.get(orderId);
        if (order == null || order.state != 0) {
            return false;
        }
        Driver best = null;
        double bestKm = DISPATCH_RADIUS_KM;
        for (Driver driver : drivers) {
            if (driver.orderId != null) {
                continue;
            }
            double km = km(order.startLat, order.startLon, driver.lat, driver.lon);
            if (km <= bestKm) {
                best = driver;
                bestKm = km;
            }
        }
        if (best == null) {
            log("order " + orderId + ": no free driver within " + DISPATCH_RADIUS_KM + " km");
            return false;
        }
        order.driver = best;
        best.orderId = orderId;
        changeState(order, 1);
        log("order " + orderId + " dispatched to " + best.pin + " (" + String.format(Locale.US, "%.2f", bestKm) + " km)");
        return true;
    }

    /** The driver reports arrival at the pick-up point (the order stays in state 1). */
    public synchronized boolean driverArrive(String orderId) {
        Order order = orders.get(orderId);
        if (order == null || order.state != 1 || order.driver == null) {
            return false;
        }
        order.driver.lat = order.startLat;
        order.driver.lon = order.startLon;
        order.arrived = true;
        order.modifydate = now();
        pushOrder(order);
        return true;
    }

    /** The passenger is on board: state 4. */
    public synchronized boolean driverPickUp(String orderId) {
        Order order = orders.get(orderId);
        if (order == null || order.state != 1 || order.driver == null) {
            return false;
        }
        order.driver.lat = order.startLat;
        order.driver.lon = order.startLon;
        order.indate = now();
        changeState(order, 4);
        return true;
    }

    /** The trip ended with the given fare: state 5, waiting for payment. */
    public synchronized boolean driverFinish(String orderId, double fee) {
        Order order = orders.get(orderId);
        if (order == null || order.state != 4 || order.driver == null || fee < 0) {
            return false;
        }
        if (order.hasEnd()) {
            order.driver.lat = order.endLat;
            order.driver.lon = order.endLon;
        }
        order.money = round1(fee);
        order.outdate = now();
        order.driver.orderId = null;
        changeState(order, 5);
        addMessage(order.passenger, "行程已结束", "您去往" + order.endPoint + "的行程已结束，车费" + order.money + "元，请及时支付。", 1);
        return true;
    }

    /** The driver gives the order up before the passenger is on board: state 3. */
    public synchronized boolean driverCancel(String orderId) {
        Order order = orders.get(orderId);
        if (order == null || order.state != 1 || order.driver == null) {
            return false;
        }
        order.driver.orderId = null;
        order.cancelReasonDriver = "司机取消";
        order.canceldate = now();
        changeState(order, 3);
        addMessage(order.passenger, "订单已取消", "您去往" + order.endPoint + "的订单已被司机取消，请重新下单。", 1);
        return true;
    }

    /** The pay channel reports the order paid: state 7. */
    public synchronized boolean markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null || order.state != 5) {
            return false;
        }
        // An order becomes paid here only through markPaid or /stub/paid; WeChat Pay and Alipay
        // instead report a finished payment to the merchant's server themselves, in an
        // asynchronous notification.
        pay(order, order.pendingChannel == null ? "money" : order.pendingChannel);
        return true;
    }

    /** The order's state, or -1 for an unknown order. */
    public synchronized int orderState(String orderId) {
        Order order = orders.get(orderId);
        return order == null ? -1 : order.state;
    }

    /** The last own position {lat, lon} the passenger with this phone uploaded, or null. */
    public synchronized double[] passengerPosition(String phone) {
        Passenger p = passengersByPhone.get(phone);
        return p == null || p.lat == 0 && p.lon == 0 ? null : new double[]{p.lat, p.lon};
    }

    public synchronized void pushTo(String cid, String payload) {
        // Payloads only wait in this in-memory queue until GET /stub/push/poll or pollPush takes
        // them; nothing goes through GeTui or JPush, which deliver a message to the registered
        // device without the app asking for it.
        List<String> queue = pushQueues.get(cid);
        if (queue == null) {
            queue = new ArrayList<>();
            pushQueues.put(cid, queue);
        }
        queue.add(payload);
        log("push to " + cid + ": " + payload);
    }

    /** Takes the queued push payloads of this client id. */
    public synchronized List<String> pollPush(String cid) {
        List<String> queue = pushQueues.remove(cid);
        return queue == null ? new ArrayList<String>() : queue;
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        String body;
        try {
            String path = exchange.getRequestURI().getPath();
            Request request = new Request(exchange);
            Object answer;
            synchronized (this) {
                try {
                    answer = route(path, request);
                } catch (Refusal refusal) {
                    answer = refusal.answer;
                }
            }
            if (answer == null) {
                status = 404;
                answer = answer("error", "no such endpoint: " + path, null);
            }
            if (answer instanceof String) {
                type = "text/html; charset=utf-8";
                body = (String) answer;
            } else {
                body = gson.toJson((JsonElement) answer);
            }
        } catch (RuntimeException e) {
            log("error: " + e);
            status = 500;
            body = gson.toJson(answer("error", "server error: " + e, null));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (status == 200 && exchange.getRequestURI().getPath().startsWith("/download/")) {
            type = "application/vnd.android.package-archive";
            // Any successful /download/ request gets this short text under the package content
            // type, not an installable Android package as the content type and the .apk path name.
            bytes = ("stand-in package " + LATEST_VERSION).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Object route(String path, Request r) {
        switch (path) {
            // login, account, push id (UserLoginApi)
            case "/sms/send":
                return sendSms(r);
            case "/passenger/login":
                return login(r);
            case "/passenger/logout": {
                Passenger p = auth(r);
                passengersByToken.remove(p.token);
                p.token = null;
                p.getui = null;
                p.jpush = null;
                return answer(SUCCESS, "已退出登录", null);
            }
            case "/passengerlogoff/delete":
                auth(r).logoff = "deleting";
                return answer(SUCCESS, "注销申请已提交", null);
            case "/passengerlogoff/status": {
                JsonObject data = new JsonObject();
                data.addProperty("flag", auth(r).logoff);
                return answer(SUCCESS, "", data);
            }
            case "/passengerlogoff/resume":
                auth(r).logoff = "not-deleting";
                return answer(SUCCESS, "已撤销注销", null);
            case "/index/updatePassengerRegId":
                return updateRegId(r);
            case "/index/updatePassengerOnline": {
                Passenger p = auth(r);
                String state = r.str("state");
                if (!"on".equals(state) && !"off".equals(state)) {
                    return answer("param_error", "state must be on or off", null);
                }
                p.online = state;
                return answer(SUCCESS, "", null);
            }
            // profile (UserInfoApi)
            case "/passenger/seach": {
                JsonObject data = new JsonObject();
                data.add("passenger", auth(r).json());
                return answer(SUCCESS, "", data);
            }
            case "/passenger/edit":
                return editPassenger(r);
            case "/passenger/upload":
                return uploadAvatar(r);
            // positions (UserPositionApi)
            case "/passengerPosition/locationLogout":
                return nearby(r, r.dbl("lon"), r.dbl("lat"));
            case "/passengerPosition/locationLogin": {
                Passenger p = auth(r);
                double lon1 = r.dbl("lon1");
                double lat1 = r.dbl("lat1");
                if (lon1 != 0 || lat1 != 0) {
                    double[] point = lonLat(lon1, lat1);
                    p.lon = point[0];
                    p.lat = point[1];
                }
                double lon2 = r.dbl("lon2");
                double lat2 = r.dbl("lat2");
                return (lon2 != 0 || lat2 != 0) ? nearby(r, lon2, lat2) : nearby(r, lon1, lat1);
            }
            case "/passenger/updateArea": {
                Passenger p = auth(r);
                p.province = r.str("proName");
                p.city = r.str("cityName");
                p.county = r.str("countyName");
                return answer(SUCCESS, "", null);
            }
            case "/netDriverPosition/driverLocation":
                return driverPosition(r);
            case "/device/passenger": {
                Passenger p = auth(r);
                p.device = new JsonObject();
                for (Map.Entry<String, String> e : r.params.entrySet()) {
                    if (!"token".equals(e.getKey())) {
                        p.device.addProperty(e.getKey(), e.getValue());
                    }
                }
                return answer(SUCCESS, "", null);
            }
            // orders (OrderApi)
            case "/order/estimateReal":
                return estimate(r, false);
            case "/order/estimateReserve":
                return estimate(r, true);
            case "/order/createReal":
                return createOrder(r, 0);
            case "/order/createReserve":
                return createOrder(r, 1);
            case "/order/createMerge":
                return createOrder(r, 4);
            case "/order/mergePrice":
                return mergePrice(r);
            case "/order/mergeRoute":
                return mergeRoutes(r);
            case "/order/cancel":
                return cancelOrder(r);
            case "/order/delete":
                return deleteOrder(r);
            case "/order/list":
                return orderList(r);
            case "/order/detail":
                return answer(SUCCESS, "", detail(ownOrder(auth(r), r)));
            case "/order/timeout":
                return orderTimeOut(r);
            case "/order/toPay":
                return orderToPay(r);
            case "/order/current":
                return currentOrders(r);
            case "/coupon/queryByOrder":
                return couponOfOrder(r);
            case "/coupon/bindOrder":
                return bindCoupon(r);
            case "/evaluation/add":
                return addEvaluation(r);
            case "/evaluation/query": {
                Order order = ownOrder(auth(r), r);
                Evaluation evaluation = evaluations.get(order.id);
                if (evaluation == null) {
                    return answer("order_no_exist", "订单未评价", null);
                }
                JsonObject data = new JsonObject();
                data.add("evaluation", evaluation.json());
                return answer(SUCCESS, "", data);
            }
            // pay and coupons (PaymentApi)
            case "/pay/charge":
                return charge(r);
            case "/coupon/list":
                // The coupons left to the passenger: unused ones, expired included.
                return couponList(auth(r), null);
            case "/coupon/usable": {
                Passenger p = auth(r);
                return couponList(p, ownOrder(p, r));
            }
            // addresses and cities (AddressCorrelationApi)
            case "/address/add":
                return addAddress(r);
            case "/address/list":
                return addressList(r);
            case "/area/all":
                return areas();
            // settings (SettingApi)
            case "/feedback/add": {
                Passenger p = auth(r);
                String content = r.str("content");
                if (content.trim().isEmpty()) {
                    return answer("param_error", "反馈内容不能为空", null);
                }
                JsonObject item = new JsonObject();
                item.addProperty("passenger_pin", p.pin);
                item.addProperty("order_id", r.str("orderId"));
                item.addProperty("type", r.integer("type", 0));
                item.addProperty("content", content);
                item.addProperty("createdate", now());
                feedback.add(item);
                return answer(SUCCESS, "反馈成功", null);
            }
            case "/shop/config":
                return shopConfig(r);
            case "/version/check":
                return answer(SUCCESS, "", version(r));
            // messages and advert
            case "/message/list":
                return messageList(r);
            case "/advert/openScreen":
                return advert();
            case "/download/passenger-" + LATEST_VERSION + ".apk":
                return "";
            case "/html/advert.html":
                return "<html><head><meta charset=\"utf-8\"><title>新用户首单立减</title></head>"
                        + "<body><h3>新用户首单立减</h3><p>注册即送出行优惠券。</p></body></html>";
            case "/html/shop.html":
                return shopPage(r);
            // stand-in controls
            case "/stub/push/poll": {
                JsonArray array = new JsonArray();
                for (String payload : pollPush(r.str("cid"))) {
                    array.add(payload);
                }
                return array;
            }
            case "/stub/dispatch":
                return stepAnswer(dispatch(r.str("orderId")));
            case "/stub/paid":
                return stepAnswer(markPaid(r.str("orderId")));
            default:
                if (path.startsWith("/stub/driver/")) {
                    return driverStep(path.substring("/stub/driver/".length()), r);
                }
                return null;
        }
    }

    private JsonObject driverStep(String step, Request r) {
        String orderId = r.str("orderId");
        switch (step) {
            case "arrive":
                return stepAnswer(driverArrive(orderId));
            case "pickup":
                return stepAnswer(driverPickUp(orderId));
            case "finish":
                return stepAnswer(driverFinish(orderId, r.dbl("fee")));
            case "cancel":
                return stepAnswer(driverCancel(orderId));
            default:
                return null;
        }
    }

    private JsonObject stepAnswer(boolean done) {
        return done ? answer(SUCCESS, "", null) : answer("state_error", "订单状态不允许该操作", null);
    }

    // ------------------------------------------------------------------ login and account

    private JsonObject sendSms(Request r) {
        String phone = r.str("tel");
        if (!phone.matches("1\\d{10}")) {
            return answer("param_error", "手机号码格式错误", null);
        }
        long now = now();
        Sms sms = smsByPhone.get(phone);
        if (sms == null) {
            sms = new Sms();
            smsByPhone.put(phone, sms);
        }
        if (sms.code != null && now - sms.sentAt < SMS_INTERVAL_MS) {
            return answer("sms_waiting", "操作过于频繁，稍后再试", null);
        }
        if (sms.count >= SMS_MAX_PER_PHONE) {
            return answer("sms_max", "该号码发送次数已经用完", null);
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < SMS_CODE_LENGTH; i++) {
            code.append(random.nextInt(10));
        }
        sms.code = code.toString();
        sms.sentAt = now;
        sms.count++;
        // The code is only written to the log and kept for lastSmsCode; nothing is sent to the
        // phone, whereas an SMS login service delivers the code to the phone as a text message.
        log("SMS code for " + phone + ": " + sms.code);
        return answer(SUCCESS, "验证码已发送", null);
    }

    private JsonObject login(Request r) {
        String phone = r.str("tel");
        String code = r.str("code");
        Sms sms = smsByPhone.get(phone);
        if (sms == null || sms.code == null || !sms.code.equals(code)) {
            return answer("code_error", "验证码错误", null);
        }
        if (now() - sms.sentAt > SMS_VALID_MS) {
            sms.code = null;
            return answer("code_timeout", "验证码已过期", null);
        }
        sms.code = null;
        Passenger p = passengersByPhone.get(phone);
        boolean first = p == null;
        if (first) {
            p = newPassenger(phone);
        }
        if (p.token != null) {
            passengersByToken.remove(p.token);
            replacedTokens.put(p.token, p);
        }
        p.token = newToken();
        passengersByToken.put(p.token, p);
        String regId = r.str("regId");
        if (!regId.isEmpty()) {
            bindPushId(p, regId, false);
        }
        JsonObject data = new JsonObject();
        data.add("passenger", p.json());
        return answer(first ? "login_first" : "login_success", "登录成功", data);
    }

    private Passenger newPassenger(String phone) {
        Passenger p = new Passenger();
        p.id = ++passengerSeq;
        p.pin = "p" + p.id;
        p.phone = phone;
        p.nick = "乘客" + phone.substring(phone.length() - 4);
        p.createdate = now();
        passengersByPhone.put(phone, p);
        long day = 24 * 3600 * 1000L;
        addCoupon(p, "新用户立减券", 5, p.createdate, p.createdate + 30 * day);
        addCoupon(p, "出行优惠券", 10, p.createdate, p.createdate + 15 * day);
        addCoupon(p, "限时优惠券", 3, p.createdate - 30 * day, p.createdate - day);
        // The welcome message opens the new-user offer page.
        addMessage(p, "欢迎使用", "欢迎加入，新用户优惠券已放入您的账户。", 0).link = baseUrl() + "html/advert.html";
        return p;
    }

    private String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(now());
    }

    private Passenger auth(Request r) {
        return auth(r.str("token"));
    }

    private Passenger auth(String token) {
        Passenger p = passengersByToken.get(token);
        if (p != null) {
            return p;
        }
        if (replacedTokens.containsKey(token)) {
            throw new Refusal(answer(TOKEN_CHANGE, "您的账号已在其他设备登录", null));
        }
        throw new Refusal(answer(TOKEN_INVALID, "登录已失效，请重新登录", null));
    }

    /**
     * The id arrives as JSON naming its channel ({"getui": cid} or {"jiguang": regId}); a bare id
     * is taken as a JPush one.
     */
    private JsonObject updateRegId(Request r) {
        Passenger p = auth(r);
        String regId = r.str("regId").trim();
        if (regId.isEmpty()) {
            return answer("param_error", "regId is empty", null);
        }
        if (regId.startsWith("{")) {
            JsonObject ids;
            try {
                ids = JsonParser.parseString(regId).getAsJsonObject();
            } catch (RuntimeException e) {
                return answer("param_error", "regId is not JSON", null);
            }
            if (ids.has("getui")) {
                bindPushId(p, ids.get("getui").getAsString(), true);
            }
            if (ids.has("jiguang")) {
                bindPushId(p, ids.get("jiguang").getAsString(), false);
            }
            if (!ids.has("getui") && !ids.has("jiguang")) {
                return answer("param_error", "no push channel named", null);
            }
        } else {
            bindPushId(p, regId, false);
        }
        return answer(SUCCESS, "", null);
    }

    /** A push id belongs to the passenger who registered it last (one device, one account). */
    private void bindPushId(Passenger p, String id, boolean getui) {
        if (id.isEmpty()) {
            return;
        }
        for (Passenger other : passengersByPhone.values()) {
            if (id.equals(other.getui)) {
                other.getui = null;
            }
            if (id.equals(other.jpush)) {
                other.jpush = null;
            }
        }
        if (getui) {
            p.getui = id;
        } else {
            p.jpush = id;
        }
    }

    private JsonObject editPassenger(Request r) {
        Passenger p = auth(r);
        String nick = r.str("nick").trim();
        if (!nick.isEmpty()) {
            p.nick = nick;
        }
        if (!r.str("sex").isEmpty()) {
            p.sex = r.integer("sex", p.sex);
        }
        if (r.params.containsKey("email")) {
            p.email = r.str("email");
        }
        return answer(SUCCESS, "修改成功", null);
    }

    private JsonObject uploadAvatar(Request r) {
        byte[] image = null;
        for (Part part : r.parts) {
            if (part.filename != null) {
                image = part.data;
            } else {
                r.params.put(part.name, new String(part.data, StandardCharsets.UTF_8));
            }
        }
        Passenger p = auth(r);
        if (image == null || image.length == 0) {
            return answer("param_error", "没有图片", null);
        }
        p.avatar = image;
        p.photo = "/avatar/" + p.pin + "_" + now() + ".jpg";
        JsonObject data = new JsonObject();
        data.addProperty("imgPath", p.photo);
        return answer(SUCCESS, "上传成功", data);
    }

    // ------------------------------------------------------------------ positions

    private JsonObject nearby(Request r, double lon, double lat) {
        double[] point = lonLat(lon, lat);
        JsonArray list = new JsonArray();
        for (Driver driver : drivers) {
            double km = km(point[1], point[0], driver.lat, driver.lon);
            if (km <= NEARBY_RADIUS_KM) {
                JsonObject d = new JsonObject();
                d.addProperty("dp_id", driver.id);
                d.addProperty("dp_driver_pin", driver.pin);
                d.addProperty("dp_lon", coord(driver.lon));
                d.addProperty("dp_lat", coord(driver.lat));
                d.addProperty("dp_dis", String.valueOf(Math.round(km * 1000)));
                d.addProperty("dp_status", driver.orderId == null ? "0" : "1");
                d.addProperty("yn", 1);
                list.add(d);
            }
        }
        JsonObject data = version(r);
        data.add("driverList", list);
        data.add("netDriverList", new JsonArray());
        return answer(SUCCESS, "", data);
    }

    private JsonObject driverPosition(Request r) {
        auth(r);
        String pin = r.str("driverPin");
        for (Driver driver : drivers) {
            if (driver.pin.equals(pin)) {
                Order order = driver.orderId == null ? null : orders.get(driver.orderId);
                if (order != null && order.state == 1 && !order.arrived) {
                    // The driver moves one DRIVER_STEP_KM step toward the pick-up point, or toward
                    // the destination once on board, each time its position is asked for, instead
                    // of reporting a real position. For example, 1.2 km away needs three queries
                    // to arrive.
                    driver.stepTowards(order.startLat, order.startLon);
                } else if (order != null && order.state == 4 && order.hasEnd()) {
                    driver.stepTowards(order.endLat, order.endLon);
                }
                JsonObject data = new JsonObject();
                data.addProperty("lon", coord(driver.lon));
                data.addProperty("lat", coord(driver.lat));
                return answer(SUCCESS, "", data);
            }
        }
        return answer("error", "司机不存在", null);
    }

    private JsonObject version(Request r) {
        String no = r.str("no");
        boolean older = compareVersions(no, LATEST_VERSION) < 0;
        JsonObject data = new JsonObject();
        data.addProperty("no", LATEST_VERSION);
        data.addProperty("level", "unimportant");
        data.addProperty("des", older ? "新版本 " + LATEST_VERSION + "：优化叫车体验" : "已是最新版本");
        data.addProperty("isUpdate", older ? "yes" : "no");
        data.addProperty("path", older ? baseUrl() + "download/passenger-" + LATEST_VERSION + ".apk" : "");
        return data;
    }

    // ------------------------------------------------------------------ prices and orders

    private JsonObject estimate(Request r, boolean reserve) {
        auth(r);
        double[] start = lonLat(r.dbl("startLon"), r.dbl("startLat"));
        double[] end = lonLat(r.dbl("endLon"), r.dbl("endLat"));
        if (start[1] == 0 && start[0] == 0 || end[1] == 0 && end[0] == 0) {
            return answer("param_error", "起点或终点缺失", null);
        }
        double km = km(start[1], start[0], end[1], end[0]);
        double minutes = minutes(km);
        double extra = reserve ? 5 : 0;
        JsonObject data = new JsonObject();
        data.addProperty("car_taxi", round1(taxiFare(km) + extra));
        data.addProperty("car_1", round1(5 + 1.6 * km + 0.3 * minutes + extra));
        data.addProperty("car_2", round1(8 + 2.2 * km + 0.4 * minutes + extra));
        data.addProperty("car_3", round1(12 + 3.0 * km + 0.5 * minutes + extra));
        data.addProperty("car_4", round1(18 + 4.2 * km + 0.6 * minutes + extra));
        data.addProperty("estimate_switch", "on");
        data.addProperty("distance", round1(km));
        data.addProperty("duration", Math.round(minutes));
        return answer(SUCCESS, "", data);
    }

    /** Taxi rule: 8 yuan covers the first 2 km, then 1.9 yuan a km. */
    static double taxiFare(double km) {
        return round1(8 + Math.max(0, km - 2) * 1.9);
    }

    /** Trip time at 30 km/h. */
    static double minutes(double km) {
        return km / 30 * 60;
    }

    private JsonObject createOrder(Request r, int type) {
        Passenger p = auth(r);
        Order o = new Order();
        o.passenger = p;
        o.type = type;
        o.quick = type == 0 ? r.integer("quick", 0) : 0;
        o.channel = r.str("channel");
        o.callType = r.str("callType");
        o.forName = r.str("forName");
        o.forTel = r.str("forTel");
        o.startProvince = r.str("startProvince");
        o.startCity = r.str("startCity");
        o.startCounty = r.str("startCounty");
        o.startPoint = r.str("startPoint");
        double[] start = lonLat(r.dbl("startLon"), r.dbl("startLat"));
        o.startLon = start[0];
        o.startLat = start[1];
        o.endProvince = r.str("endProvince");
        o.endCity = r.str("endCity");
        o.endCounty = r.str("endCounty");
        o.endPoint = r.str("endPoint");
        double[] end = lonLat(r.dbl("endLon"), r.dbl("endLat"));
        o.endLon = end[0];
        o.endLat = end[1];
        if (o.startLat == 0 && o.startLon == 0) {
            return answer("param_error", "起点缺失", null);
        }
        if (o.quick != 1 && !o.hasEnd()) {
            return answer("param_error", "终点缺失", null);
        }
        if (type != 4 && !hasDriverNear(o.startLat, o.startLon)) {
            return answer("order_no_driver", "附近暂无司机", null);
        }
        o.createdate = now();
        String reserveDate = r.str("reserveDate");
        if (type == 0) {
            o.realdate = o.createdate;
        } else {
            Long when = parseDate(reserveDate);
            if (when == null) {
                return answer("param_error", "预约时间格式错误", null);
            }
            o.realdate = when;
        }
        if (type == 4) {
            o.goCount = r.integer("goCount", 0);
            o.onCount = r.integer("onCount", 1);
            if (o.onCount < 1 || o.goCount > 0 && o.onCount > o.goCount) {
                return answer("param_error", "乘车人数错误", null);
            }
            o.mergeArea = o.startCounty;
        }
        o.km = o.hasEnd() ? km(o.startLat, o.startLon, o.endLat, o.endLon) : 0;
        o.estimate = o.hasEnd() ? taxiFare(o.km) : 0;
        o.id = String.valueOf(++orderSeq);
        o.sn = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(o.createdate)) + o.id;
        if (type == 4) {
            o.mergeId = "M" + o.id;
        }
        o.modifydate = o.createdate;
        orders.put(o.id, o);
        if (o.quick != 1 && !o.endPoint.isEmpty()) {
            saveAddress(p, 2, o.endPoint, o.endPoint, o.endLat, o.endLon, o.endProvince, o.endCity, o.endCounty);
        }
        scheduleDispatch(o.id);

        JsonObject call = new JsonObject();
        call.addProperty("channel", o.channel);
        call.addProperty("callType", o.callType);
        call.addProperty("startProvince", o.startProvince);
        call.addProperty("startCity", o.startCity);
        call.addProperty("startCounty", o.startCounty);
        call.addProperty("startLon", coord(o.startLon));
        call.addProperty("startLat", coord(o.startLat));
        call.addProperty("startPoint", o.startPoint);
        call.addProperty("endProvince", o.endProvince);
        call.addProperty("endCity", o.endCity);
        call.addProperty("endCounty", o.endCounty);
        call.addProperty("endLon", coord(o.endLon));
        call.addProperty("endLat", coord(o.endLat));
        call.addProperty("endPoint", o.endPoint);
        call.addProperty("forName", o.forName);
        call.addProperty("forTel", o.forTel);
        call.addProperty("reserveDate", type == 0 ? "" : reserveDate);
        call.addProperty("hour", 0);
        call.addProperty("onCount", o.onCount);
        call.addProperty("goCount", o.goCount);
        JsonObject data = new JsonObject();
        data.add("order", o.json());
        data.add("call_param", call);
        log("order " + o.id + " made by " + p.phone + " (type " + type + ", " + String.format(Locale.US, "%.2f", o.km) + " km)");
        return answer(SUCCESS, "下单成功", data);
    }

    /** Whether any of the drivers, free or busy, is within the dispatch radius of the point. */
    private boolean hasDriverNear(double lat, double lon) {
        for (Driver driver : drivers) {
            if (km(lat, lon, driver.lat, driver.lon) <= DISPATCH_RADIUS_KM) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches after the set delay, and tries again every few seconds while the order waits
     * (drivers come free as their trips end).
     */
    private void scheduleDispatch(final String orderId) {
        long delay = dispatchDelayMillis;
        if (delay < 0) {
            return;
        }
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                if (!dispatch(orderId) && orderState(orderId) == 0) {
                    timer.schedule(this, DISPATCH_RETRY_MS, TimeUnit.MILLISECONDS);
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    private JsonObject mergePrice(Request r) {
        auth(r);
        double[] start = lonLat(r.dbl("startLon"), r.dbl("startLat"));
        double[] end = lonLat(r.dbl("endLon"), r.dbl("endLat"));
        String limit = r.str("limit");
        if (!"same".equals(limit) && !"difference".equals(limit)) {
            return answer("param_error", "limit must be same or difference", null);
        }
        if (start[1] == 0 && start[0] == 0 || end[1] == 0 && end[0] == 0) {
            return answer("param_error", "起点或终点缺失", null);
        }
        double km = km(start[1], start[0], end[1], end[0]);
        JsonObject data = new JsonObject();
        // The whole car; the app divides it among the riders.
        data.addProperty("car_taxi", taxiFare(km));
        data.addProperty("car_cross", limit);
        data.addProperty("area_phone", AREA_PHONE);
        return answer(SUCCESS, "", data);
    }

    private JsonObject mergeRoutes(Request r) {
        String area = r.str("areaName").trim();
        JsonArray list = new JsonArray();
        for (Route route : routes) {
            if (area.isEmpty() || route.start.contains(area) || area.contains(route.start)
                    || route.startCounties.contains(area)) {
                list.add(route.json());
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return answer(SUCCESS, "", data);
    }

    private JsonObject cancelOrder(Request r) {
        Order o = ownOrder(auth(r), r);
        if (o.state != 0 && o.state != 1) {
            return answer("state_error", "当前状态无法取消订单", null);
        }
        if (o.driver != null) {
            o.driver.orderId = null;
        }
        String reason = r.str("reason");
        o.cancelReasonPassenger = reason.isEmpty() ? "乘客取消" : reason;
        o.canceldate = now();
        changeState(o, 2);
        return answer(SUCCESS, "订单已取消", null);
    }

    private JsonObject deleteOrder(Request r) {
        Order o = ownOrder(auth(r), r);
        if (o.state != 2 && o.state != 3 && o.state != 6 && o.state != 7) {
            return answer("state_error", "进行中的订单不能删除", null);
        }
        o.deleted = true;
        return answer(SUCCESS, "删除成功", null);
    }

    private JsonObject orderList(Request r) {
        Passenger p = auth(r);
        int page = Math.max(1, r.integer("pageIndex", 1));
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.passenger == p && !o.deleted) {
                mine.add(o);
            }
        }
        Collections.reverse(mine);
        int from = (page - 1) * PAGE_SIZE;
        if (page > 1 && from >= mine.size()) {
            return answer("no_more", "没有更多数据了", null);
        }
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + PAGE_SIZE); i++) {
            list.add(mine.get(i).json());
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("taxiflag", true);
        data.addProperty("netflag", false);
        return answer(SUCCESS, "", data);
    }

    private JsonObject currentOrders(Request r) {
        Passenger p = auth(r);
        JsonArray list = new JsonArray();
        for (Order o : orders.values()) {
            if (o.passenger == p && !o.deleted && (o.state == 0 || o.state == 1 || o.state == 4 || o.state == 5)) {
                list.add(o.json());
            }
        }
        JsonObject data = new JsonObject();
        data.add("orderList", list);
        data.addProperty("orderCount", list.size());
        return answer(SUCCESS, "", data);
    }

    private JsonObject orderTimeOut(Request r) {
        Order o = ownOrder(auth(r), r);
        JsonObject data = new JsonObject();
        if (o.state == 0) {
            o.cancelReasonPassenger = "无司机接单";
            o.canceldate = now();
            changeState(o, 2);
            data.add("order", o.json());
            return answer(SUCCESS, "暂无司机接单", data);
        }
        if (o.driver != null && (o.state == 1 || o.state == 4)) {
            data.add("order", o.json());
            data.add("driver", o.driver.json());
            return answer("push_delay", "司机已接单", data);
        }
        return answer("state_error", "订单状态已改变", null);
    }

    private JsonObject orderToPay(Request r) {
        Order o = ownOrder(auth(r), r);
        if (o.state != 5) {
            JsonObject data = new JsonObject();
            data.addProperty("orderState", String.valueOf(o.state));
            return answer("state_error", o.state == 7 ? "订单已经支付" : "订单不在待支付状态", data);
        }
        if (!o.forTel.isEmpty() && !o.forTel.equals(o.passenger.phone)) {
            return answer("help_cant_pay", "由实际乘车人支付现金", null);
        }
        return answer(SUCCESS, "", detail(o));
    }

    private JsonObject detail(Order o) {
        JsonObject data = new JsonObject();
        data.add("order", o.json());
        if (o.driver != null) {
            data.addProperty("brand", o.driver.brand);
            data.addProperty("model", o.driver.model);
            data.addProperty("colour", o.driver.colour);
        }
        data.addProperty("orderState", String.valueOf(o.state));
        return data;
    }

    private Order ownOrder(Passenger p, Request r) {
        Order o = orders.get(r.str("orderId"));
        if (o == null || o.deleted) {
            throw new Refusal(answer("data_no_repeat", "订单不存在", null));
        }
        if (o.passenger != p) {
            throw new Refusal(answer("auth", "无权查看该订单", null));
        }
        return o;
    }

    private void changeState(Order o, int state) {
        o.state = state;
        o.modifydate = now();
        pushOrder(o);
    }

    private void pushOrder(Order o) {
        JsonObject payload = new JsonObject();
        payload.addProperty("order_id", o.id);
        payload.addProperty("order_state", String.valueOf(o.state));
        if (o.driver != null) {
            Driver d = o.driver;
            payload.addProperty("driver_pin", d.pin);
            payload.addProperty("driver_name", d.name);
            payload.addProperty("driver_phone", d.phone);
            payload.addProperty("driver_carplate", d.carplate);
            payload.addProperty("driver_company", d.company);
            payload.addProperty("driver_photo", d.photo);
            payload.addProperty("driver_car_type", d.carType);
            payload.addProperty("driver_brand_brand", d.brand);
            payload.addProperty("driver_brand_model", d.model);
            payload.addProperty("driver_brand_colour", d.colour);
        }
        pushToPassenger(o.passenger, gson.toJson(payload));
    }

    /**
     * One channel per passenger: the GeTui client id when registered, else the JPush id.
     */
    private void pushToPassenger(Passenger p, String payload) {
        String cid = p.getui != null ? p.getui : p.jpush;
        if (cid == null) {
            log("no push id for " + p.phone + ", dropped: " + payload);
        } else {
            pushTo(cid, payload);
        }
    }

    // ------------------------------------------------------------------ pay and coupons

    private JsonObject charge(Request r) {
        Passenger p = auth(r);
        Order o = ownOrder(p, r);
        if (o.state != 5) {
            return answer("state_error", o.state == 7 ? "订单已经支付" : "订单不在待支付状态", null);
        }
        String channel = r.str("channel");
        if (!"wx".equals(channel) && !"alipay".equals(channel)) {
            return answer("param_error", "不支持的支付方式", null);
        }
        double amount = r.dbl("amount");
        int cpId = r.integer("cpId", 0);
        double orderAmount = r.params.containsKey("orderAmount") ? r.dbl("orderAmount") : amount;
        if (orderAmount <= 0) {
            return answer("param_error", "金额错误", null);
        }
        if (cpId > 0) {
            Coupon c = coupon(p, cpId);
            if (c == null || c.orderId != 0 && c.orderId != Integer.parseInt(o.id) || !c.usable(now())) {
                return answer("error", "优惠券不可用", null);
            }
            bind(o, c);
            amount = Math.max(0, round1(orderAmount - c.amount));
        }
        o.money = round1(orderAmount);
        if (amount <= 0) {
            pay(o, channel);
            return answer("success_no_cert", "支付成功", null);
        }
        o.pendingChannel = channel;
        JsonObject voucher = new JsonObject();
        // appid and partnerid are fixed strings, and sign is only the hex hash code of order id
        // plus amount, not a signature made with the merchant key as WeChat Pay requires. So the
        // WeChat SDK would not accept this voucher. The same WeChat-shaped voucher is also
        // returned for the alipay channel.
        voucher.addProperty("appid", "wqtaxi-stand-in");
        voucher.addProperty("partnerid", "stand-in");
        voucher.addProperty("prepayid", channel + "_" + o.id + "_" + (++chargeSeq));
        voucher.addProperty("package", "Sign=WXPay");
        voucher.addProperty("noncestr", Long.toHexString(random.nextLong()));
        voucher.addProperty("timestamp", String.valueOf(now() / 1000));
        voucher.addProperty("sign", Integer.toHexString((o.id + amount).hashCode()));
        voucher.addProperty("amount", amount);
        JsonObject data = new JsonObject();
        data.addProperty("payJson", gson.toJson(voucher));
        return answer(SUCCESS, "", data);
    }

    private void pay(Order o, String channel) {
        o.payType = channel;
        o.paydate = now();
        for (Coupon c : coupons) {
            if (c.orderId != 0 && String.valueOf(c.orderId).equals(o.id)) {
                c.used = "1";
                c.useDate = o.paydate;
            }
        }
        changeState(o, 7);
    }

    private JsonObject couponList(Passenger p, Order order) {
        long now = now();
        JsonArray list = new JsonArray();
        for (Coupon c : coupons) {
            if (c.passenger != p || order == null && "1".equals(c.used)) {
                continue;
            }
            if (order != null && (!c.usable(now) || c.orderId != 0 && !String.valueOf(c.orderId).equals(order.id))) {
                continue;
            }
            list.add(c.json());
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return answer(SUCCESS, "", data);
    }

    private JsonObject couponOfOrder(Request r) {
        Passenger p = auth(r);
        Order o = ownOrder(p, r);
        JsonObject data = new JsonObject();
        for (Coupon c : coupons) {
            if (c.passenger == p && String.valueOf(c.orderId).equals(o.id)) {
                data.add("obj", c.json());
            }
        }
        return answer(SUCCESS, "", data);
    }

    private JsonObject bindCoupon(Request r) {
        Passenger p = auth(r);
        Order o = ownOrder(p, r);
        if (o.state != 5) {
            return answer("state_error", "订单不在待支付状态", null);
        }
        Coupon c = coupon(p, r.integer("cpId", 0));
        if (c == null || !c.usable(now()) || c.orderId != 0 && !String.valueOf(c.orderId).equals(o.id)) {
            return answer("error", "优惠券不可用", null);
        }
        bind(o, c);
        return answer(SUCCESS, "", null);
    }

    private void bind(Order o, Coupon c) {
        for (Coupon other : coupons) {
            if (other != c && String.valueOf(other.orderId).equals(o.id) && !"1".equals(other.used)) {
                other.orderId = 0;
            }
        }
        c.orderId = Integer.parseInt(o.id);
        o.couponAmount = c.amount;
    }

    private Coupon coupon(Passenger p, int id) {
        for (Coupon c : coupons) {
            if (c.id == id && c.passenger == p) {
                return c;
            }
        }
        return null;
    }

    private void addCoupon(Passenger p, String name, double amount, long start, long end) {
        Coupon c = new Coupon();
        c.id = ++couponSeq;
        c.passenger = p;
        c.name = name;
        c.amount = amount;
        c.start = start;
        c.end = end;
        coupons.add(c);
    }

    private JsonObject addEvaluation(Request r) {
        Passenger p = auth(r);
        Order o = ownOrder(p, r);
        if (o.state != 7) {
            return answer("state_error", "订单支付后才能评价", null);
        }
        int star = r.integer("star", 0);
        if (star < 1 || star > 5) {
            return answer("param_error", "评分应为1到5星", null);
        }
        if (evaluations.containsKey(o.id)) {
            return answer("error", "该订单已评价", null);
        }
        Evaluation e = new Evaluation();
        e.id = ++evaluationSeq;
        e.order = o;
        e.star = star;
        e.content = r.str("content");
        e.createdate = now();
        evaluations.put(o.id, e);
        return answer(SUCCESS, "评价成功", null);
    }

    // ------------------------------------------------------------------ addresses, areas, messages

    private JsonObject addAddress(Request r) {
        Passenger p = auth(r);
        int type = r.integer("adrType", -1);
        String name = r.str("name").trim();
        double[] point = lonLat(r.dbl("lon"), r.dbl("lat"));
        if (name.isEmpty() || type < 0 || point[0] == 0 && point[1] == 0) {
            return answer("param_error", "地址信息不完整", null);
        }
        saveAddress(p, type, name, r.str("detail"), point[1], point[0], r.str("province"), r.str("city"), r.str("county"));
        return answer(SUCCESS, "添加地址成功", null);
    }

    /**
     * Home (1) and company (0) are one of each; other types keep one entry per name.
     */
    private void saveAddress(Passenger p, int type, String name, String detail, double lat, double lon,
                             String province, String city, String county) {
        Address a = null;
        for (Address old : addresses) {
            if (old.passenger == p && old.type == type && (type == 0 || type == 1 || old.name.equals(name))) {
                a = old;
            }
        }
        long now = now();
        if (a == null) {
            a = new Address();
            a.id = ++addressSeq;
            a.passenger = p;
            a.type = type;
            a.createdate = now;
        } else {
            addresses.remove(a);
        }
        a.name = name;
        a.detail = detail;
        a.lat = lat;
        a.lon = lon;
        a.province = province;
        a.city = city;
        a.county = county;
        a.modifydate = now;
        addresses.add(a);
    }

    private JsonObject addressList(Request r) {
        Passenger p = auth(r);
        int page = Math.max(1, r.integer("pageIndex", 1));
        JsonObject data = new JsonObject();
        List<Address> saved = new ArrayList<>();
        for (Address a : addresses) {
            if (a.passenger != p) {
                continue;
            }
            if (a.type == 1) {
                data.add("home", a.json());
            } else if (a.type == 0) {
                data.add("company", a.json());
            } else {
                saved.add(a);
            }
        }
        Collections.reverse(saved);
        int from = (page - 1) * PAGE_SIZE;
        if (page > 1 && from >= saved.size()) {
            return answer("no_more", "没有更多数据了", null);
        }
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(saved.size(), from + PAGE_SIZE); i++) {
            list.add(saved.get(i).json());
        }
        data.add("pageList", list);
        return answer(SUCCESS, "", data);
    }

    /** The cities served: area id, parent id, name, pinyin. */
    private static final String[][] CITIES = {
            {"110100", "110000", "北京市", "BEIJINGSHI"},
            {"310100", "310000", "上海市", "SHANGHAISHI"},
            {"440100", "440000", "广州市", "GUANGZHOUSHI"},
            {"440300", "440000", "深圳市", "SHENZHENSHI"},
            {"500100", "500000", "重庆市", "CHONGQINGSHI"},
            {"510100", "510000", "成都市", "CHENGDUSHI"},
            {"510600", "510000", "德阳市", "DEYANGSHI"},
            {"510700", "510000", "绵阳市", "MIANYANGSHI"},
            {"511100", "510000", "乐山市", "LESHANSHI"},
            {"511400", "510000", "眉山市", "MEISHANSHI"},
            {"430100", "430000", "长沙市", "CHANGSHASHI"},
            {"420100", "420000", "武汉市", "WUHANSHI"},
            {"610100", "610000", "西安市", "XIANSHI"},
            {"330100", "330000", "杭州市", "HANGZHOUSHI"},
            {"320100", "320000", "南京市", "NANJINGSHI"}
    };

    private static String[] city(String name) {
        for (String[] city : CITIES) {
            if (city[2].equals(name) || city[0].equals(name)) {
                return city;
            }
        }
        return null;
    }

    private JsonObject areas() {
        JsonArray list = new JsonArray();
        for (String[] city : CITIES) {
            JsonObject c = new JsonObject();
            c.addProperty("area_id", Integer.parseInt(city[0]));
            c.addProperty("area_fid", Integer.parseInt(city[1]));
            c.addProperty("area_name", city[2]);
            c.addProperty("area_pinyin", city[3]);
            c.addProperty("area_classCode", city[0]);
            c.addProperty("area_classLevel", "2");
            c.addProperty("area_type", "city");
            c.addProperty("yn", 1);
            list.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return answer(SUCCESS, "", data);
    }

    /**
     * The points shop is open in the cities served, with that city's shop page; closed elsewhere.
     * The app sends its token as appKey: a guest (no token) may browse, a stale token is refused.
     */
    private JsonObject shopConfig(Request r) {
        if (!r.str("appKey").isEmpty()) {
            auth(r.str("appKey"));
        }
        String[] city = city(r.str("city").trim());
        JsonObject config = new JsonObject();
        config.addProperty("shop_switch", city == null ? "0" : "1");
        JsonObject data = new JsonObject();
        data.add("config", config);
        data.addProperty("url", city == null ? "" : baseUrl() + "html/shop.html?area=" + city[0]);
        return answer(SUCCESS, "", data);
    }

    /** The shop page of a served city (area id); none for other areas. */
    private String shopPage(Request r) {
        String[] city = city(r.str("area"));
        if (city == null) {
            return null;
        }
        return "<html><head><meta charset=\"utf-8\"><title>积分商城</title></head><body><h3>" + city[2]
                + "积分商城</h3><p>积分可兑换出行优惠券。</p></body></html>";
    }

    private JsonObject messageList(Request r) {
        Passenger p = auth(r);
        long index = (long) r.dbl("index");
        JsonArray list = new JsonArray();
        for (Message m : messages) {
            if (m.passenger == p && m.id > index) {
                list.add(m.json());
            }
        }
        JsonObject data = new JsonObject();
        data.add("pageList", list);
        return answer(SUCCESS, "", data);
    }

    private Message addMessage(Passenger p, String title, String remark, int type) {
        Message m = new Message();
        m.id = ++messageSeq;
        m.passenger = p;
        m.title = title;
        m.remark = remark;
        m.type = type;
        m.createdate = now();
        messages.add(m);
        JsonObject payload = new JsonObject();
        payload.addProperty("msg_id", m.id);
        payload.addProperty("msg_title", title);
        payload.addProperty("msg_remark", remark);
        pushToPassenger(p, gson.toJson(payload));
        return m;
    }

    private JsonObject advert() {
        JsonObject advert = new JsonObject();
        advert.addProperty("adv_id", 1);
        advert.addProperty("adv_name", "开屏广告");
        advert.addProperty("adv_title", "新用户首单立减");
        advert.addProperty("adv_desc", "注册即送出行优惠券");
        advert.addProperty("adv_path", "/advert/open_screen.jpg");
        advert.addProperty("adv_url", baseUrl() + "html/advert.html");
        advert.addProperty("createdate", now());
        advert.addProperty("modifydate", now());
        advert.addProperty("createpin", "admin");
        advert.addProperty("modifypin", "admin");
        JsonObject data = new JsonObject();
        data.add("advert", advert);
        return answer(SUCCESS, "", data);
    }

    // ------------------------------------------------------------------ seed data

    private void seed() {
        // Taxis around the app's default location, Chengdu (30.5728 N, 104.0668 E).
        addDriver("driver_001", "张建国", "13800000001", "川A·T1001", "大众", "捷达", "绿色", 30.5760, 104.0700);
        addDriver("driver_002", "李明", "13800000002", "川A·T1002", "丰田", "卡罗拉", "白色", 30.5650, 104.0600);
        addDriver("driver_003", "王强", "13800000003", "川A·T1003", "现代", "伊兰特", "蓝色", 30.5850, 104.0810);
        addDriver("driver_004", "赵伟", "13800000004", "川A·T1004", "日产", "轩逸", "银色", 30.5500, 104.0500);
        List<String> chengdu = Arrays.asList("锦江区", "青羊区", "金牛区", "武侯区", "成华区", "高新区", "双流区", "郫都区", "龙泉驿区", "新都区", "温江区");
        addRoute(1, "成都市", chengdu, "都江堰市", "四川省", "成都市", 103.6194, 30.9886, 200);
        addRoute(2, "成都市", chengdu, "德阳市", "四川省", "德阳市", 104.3979, 31.1270, 260);
        addRoute(3, "成都市", chengdu, "眉山市", "四川省", "眉山市", 103.8485, 30.0754, 240);
        addRoute(4, "成都市", chengdu, "绵阳市", "四川省", "绵阳市", 104.6796, 31.4675, 400);
    }

    private void addDriver(String pin, String name, String phone, String plate, String brand, String model,
                           String colour, double lat, double lon) {
        Driver d = new Driver();
        d.id = drivers.size() + 1;
        d.pin = pin;
        d.name = name;
        d.phone = phone;
        d.carplate = plate;
        d.company = "成都示例出租汽车公司";
        d.photo = "/driver/" + pin + ".jpg";
        d.carType = "0";
        d.brand = brand;
        d.model = model;
        d.colour = colour;
        d.lat = lat;
        d.lon = lon;
        drivers.add(d);
    }

    private void addRoute(int id, String start, List<String> counties, String end, String province, String city,
                          double lon, double lat, double amount) {
        Route route = new Route();
        route.id = id;
        route.start = start;
        route.startCounties = counties;
        route.end = end;
        route.endProvince = province;
        route.endCity = city;
        route.endLon = lon;
        route.endLat = lat;
        route.amount = amount;
        routes.add(route);
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject answer(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg == null ? "" : msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /** Wall-clock time of this machine (not the app's test clock). */
    static long now() {
        return Clock.systemUTC().millis();
    }

    static String date(long millis) {
        return millis <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    static Long parseDate(String text) {
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text.trim()).getTime();
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371.0088 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /**
     * {lon, lat}; a pair sent the wrong way round (a latitude above 90) is turned back.
     */
    static double[] lonLat(double lon, double lat) {
        if (Math.abs(lat) > 90 && Math.abs(lon) <= 90) {
            return new double[]{lat, lon};
        }
        return new double[]{lon, lat};
    }

    static double round1(double value) {
        return Math.round(value * 10) / 10.0;
    }

    static String coord(double value) {
        return String.format(Locale.US, "%.6f", value);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? leadingInt(x[i]) : 0;
            int v = i < y.length ? leadingInt(y[i]) : 0;
            if (u != v) {
                return u < v ? -1 : 1;
            }
        }
        return 0;
    }

    private static int leadingInt(String s) {
        int n = 0;
        for (int i = 0; i < s.length() && Character.isDigit(s.charAt(i)) && i < 9; i++) {
            n = n * 10 + (s.charAt(i) - '0');
        }
        return n;
    }

    private void log(String text) {
        System.out.println("[backend] " + text);
    }

    private static ThreadFactory daemonThreads(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(true);
                return thread;
            }
        };
    }

    /** Ends a request early with the given answer (token and ownership checks). */
    private static final class Refusal extends RuntimeException {
        final JsonObject answer;

        Refusal(JsonObject answer) {
            super(answer.get("code").getAsString(), null, false, false);
            this.answer = answer;
        }
    }

    /** Query string, form body and multipart parts of one request. */
    private static final class Request {
        final Map<String, String> params = new HashMap<>();
        final List<Part> parts = new ArrayList<>();

        Request(HttpExchange exchange) throws IOException {
            parse(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || body.length == 0) {
                return;
            }
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/")) {
                int at = type.indexOf("boundary=");
                if (at >= 0) {
                    multipart(body, type.substring(at + 9).replace("\"", "").trim());
                }
            }
        }

        String str(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        double dbl(String name) {
            try {
                return Double.parseDouble(str(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int integer(String name, int fallback) {
            try {
                return Integer.parseInt(str(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        private void parse(String text) throws UnsupportedEncodingException {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key, value);
            }
        }

        private void multipart(byte[] body, String boundary) {
            // ISO-8859-1 keeps one char per byte, so positions match the raw bytes.
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + boundary;
            int pos = raw.indexOf(delimiter);
            while (pos >= 0) {
                int start = pos + delimiter.length();
                if (raw.startsWith("--", start)) {
                    break;
                }
                int next = raw.indexOf("\r\n" + delimiter, start);
                if (next < 0) {
                    break;
                }
                String section = raw.substring(start, next);
                int split = section.indexOf("\r\n\r\n");
                if (split >= 0) {
                    Part part = new Part();
                    for (String header : section.substring(0, split).split("\r\n")) {
                        if (header.toLowerCase(Locale.US).startsWith("content-disposition")) {
                            part.name = attribute(header, "name");
                            part.filename = attribute(header, "filename");
                        }
                    }
                    part.data = section.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                    if (part.name != null) {
                        parts.add(part);
                    }
                }
                pos = next + 2;
            }
        }

        private static String attribute(String header, String name) {
            String key = " " + name + "=\"";
            int at = header.indexOf(key);
            if (at < 0) {
                key = ";" + name + "=\"";
                at = header.indexOf(key);
            }
            if (at < 0) {
                return null;
            }
            int end = header.indexOf('"', at + key.length());
            return end < 0 ? null : header.substring(at + key.length(), end);
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static final class Part {
        String name;
        String filename;
        byte[] data;
    }

    private static final class Sms {
        String code;
        long sentAt;
        int count;
    }

    private static final class Passenger {
        int id;
        String pin;
        String phone;
        String nick;
        String email = "";
        String photo = "";
        int sex;
        long createdate;
        String token;
        String logoff = "not-deleting";
        String getui;
        String jpush;
        String online = "on";
        String province;
        String city;
        String county;
        double lat;
        double lon;
        byte[] avatar;
        JsonObject device;

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("passenger_id", id);
            o.addProperty("passenger_pin", pin);
            o.addProperty("passenger_phone", phone);
            o.addProperty("passenger_nick", nick);
            o.addProperty("passenger_sex", sex);
            o.addProperty("passenger_email", email);
            o.addProperty("passenger_photo", photo);
            o.addProperty("passenger_state", 0);
            o.addProperty("passenger_token", token);
            o.addProperty("createdate", date(createdate));
            o.addProperty("yn", 1);
            return o;
        }
    }

    private static final class Driver {
        int id;
        String pin;
        String name;
        String phone;
        String carplate;
        String company;
        String photo;
        String carType;
        String brand;
        String model;
        String colour;
        double lat;
        double lon;
        String orderId;

        void stepTowards(double toLat, double toLon) {
            double left = km(lat, lon, toLat, toLon);
            if (left <= DRIVER_STEP_KM) {
                lat = toLat;
                lon = toLon;
            } else {
                double f = DRIVER_STEP_KM / left;
                lat += (toLat - lat) * f;
                lon += (toLon - lon) * f;
            }
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("driver_id", id);
            o.addProperty("driver_pin", pin);
            o.addProperty("driver_name", name);
            o.addProperty("driver_phone", phone);
            o.addProperty("driver_carplate", carplate);
            o.addProperty("driver_company", company);
            o.addProperty("driver_photo", photo);
            o.addProperty("driver_car_type", carType);
            o.addProperty("brandBrandName", brand);
            o.addProperty("brandModelName", model);
            o.addProperty("brandColourName", colour);
            o.addProperty("driver_in_status", orderId == null ? "0" : "1");
            return o;
        }
    }

    private static final class Order {
        String id;
        String sn;
        Passenger passenger;
        Driver driver;
        int type;
        int quick;
        int state;
        boolean arrived;
        boolean deleted;
        String channel;
        String callType;
        String forName;
        String forTel;
        String startProvince;
        String startCity;
        String startCounty;
        String startPoint;
        double startLat;
        double startLon;
        String endProvince;
        String endCity;
        String endCounty;
        String endPoint;
        double endLat;
        double endLon;
        long createdate;
        long modifydate;
        long realdate;
        long indate;
        long outdate;
        long paydate;
        long canceldate;
        int goCount;
        int onCount;
        String mergeId;
        String mergeArea;
        double km;
        double estimate;
        double money;
        double couponAmount;
        String payType;
        String pendingChannel;
        String cancelReasonPassenger;
        String cancelReasonDriver;

        boolean hasEnd() {
            return endLat != 0 || endLon != 0;
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("order_id", id);
            o.addProperty("order_sn", sn);
            o.addProperty("order_state", state);
            o.addProperty("order_type", type);
            o.addProperty("order_quick", quick);
            o.addProperty("order_passenger_pin", passenger.pin);
            o.addProperty("passengerPhone", passenger.phone);
            o.addProperty("passenger_nick", passenger.nick);
            o.addProperty("passengerPhoto", passenger.photo);
            o.addProperty("order_channel", channel);
            o.addProperty("order_call", callType);
            o.addProperty("order_driver_type", "0");
            o.addProperty("createdate", createdate);
            o.addProperty("modifydate", modifydate);
            o.addProperty("order_maketime", createdate);
            o.addProperty("order_makedate", date(createdate));
            o.addProperty("order_realdate", String.valueOf(realdate));
            o.addProperty("order_continue", 0);
            o.addProperty("order_for_name", forName);
            o.addProperty("order_for_phone", forTel);
            o.addProperty("order_start_point", startPoint);
            o.addProperty("order_start_lat", coord(startLat));
            o.addProperty("order_start_lon", coord(startLon));
            o.addProperty("order_end_point", endPoint);
            o.addProperty("order_end_lat", coord(endLat));
            o.addProperty("order_end_lon", coord(endLon));
            o.addProperty("startProvince", startProvince);
            o.addProperty("startCity", startCity);
            o.addProperty("startCounty", startCounty);
            o.addProperty("endProvince", endProvince);
            o.addProperty("endCity", endCity);
            o.addProperty("endCounty", endCounty);
            o.addProperty("start_city", startCity);
            o.addProperty("end_city", endCity);
            o.addProperty("order_before_km", Math.round(km));
            o.addProperty("order_before_time", Math.round(minutes(km)));
            o.addProperty("order_before_money", estimate);
            o.addProperty("order_money", money);
            o.addProperty("order_money_coupon", couponAmount);
            if (state >= 5) {
                o.addProperty("order_km", String.valueOf(round1(km)));
                // The trip as driven: km, seconds on board and fare, as the detail page reads them.
                o.addProperty("order_after_km", String.valueOf(round1(km)));
                o.addProperty("order_after_time", String.valueOf(Math.max(0, outdate - indate) / 1000));
                o.addProperty("order_after_money", String.valueOf(money));
            }
            if (type == 4) {
                o.addProperty("order_merge_id", mergeId);
                o.addProperty("order_merge_area", mergeArea);
                o.addProperty("order_merge_oncount", String.valueOf(onCount));
                o.addProperty("order_merge_gocount", String.valueOf(goCount));
            }
            if (driver != null) {
                o.addProperty("order_driver_pin", driver.pin);
                o.addProperty("driver_name", driver.name);
                o.addProperty("driver_phone", driver.phone);
                o.addProperty("driver_carplate", driver.carplate);
                o.addProperty("driver_photo", driver.photo);
                o.addProperty("company_name", driver.company);
                o.addProperty("driver_car_type", driver.carType);
                o.addProperty("driver_brand_brand", driver.brand);
                o.addProperty("driver_brand_model", driver.model);
                o.addProperty("driver_brand_colour", driver.colour);
                o.addProperty("brandBrandName", driver.brand);
                o.addProperty("brandModelName", driver.model);
                o.addProperty("brandColourName", driver.colour);
            }
            // Boarding and arrival times in milliseconds, empty while not reached.
            o.addProperty("order_indate", indate <= 0 ? "" : String.valueOf(indate));
            o.addProperty("order_outdate", outdate <= 0 ? "" : String.valueOf(outdate));
            o.addProperty("order_paydate", date(paydate));
            o.addProperty("order_pay_time", paydate);
            o.addProperty("order_canceldate", date(canceldate));
            o.addProperty("order_pay_type", payType);
            o.addProperty("order_cancelreason_passenger", cancelReasonPassenger);
            o.addProperty("order_cancelreason_driver", cancelReasonDriver);
            o.addProperty("yn", 1);
            return o;
        }
    }

    private static final class Coupon {
        int id;
        Passenger passenger;
        String name;
        double amount;
        long start;
        long end;
        String used = "0";
        long useDate;
        int orderId;

        boolean usable(long now) {
            return "0".equals(used) && now >= start && now <= end;
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("cp_id", id);
            o.addProperty("cp_coupon_id", id);
            o.addProperty("cp_passenger_pin", passenger.pin);
            o.addProperty("cp_channel", "register");
            o.addProperty("cp_name", name);
            o.addProperty("cp_amount", amount);
            o.addProperty("cp_startdate", start);
            o.addProperty("cp_enddate", end);
            o.addProperty("cp_area_id", 510100);
            o.addProperty("area_name", "成都市");
            o.addProperty("cp_use_state", used);
            o.addProperty("cp_use_date", date(useDate));
            o.addProperty("cp_use_orderid", orderId);
            o.addProperty("proId", 510000);
            o.addProperty("cityId", 510100);
            return o;
        }
    }

    private static final class Address {
        int id;
        Passenger passenger;
        int type;
        String name;
        String detail;
        double lat;
        double lon;
        String province;
        String city;
        String county;
        long createdate;
        long modifydate;

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("adr_id", id);
            o.addProperty("adr_type", type);
            o.addProperty("adr_class", 1);
            o.addProperty("adr_name", name);
            o.addProperty("adr_detail", detail);
            o.addProperty("adr_lat", coord(lat));
            o.addProperty("adr_lon", coord(lon));
            o.addProperty("adr_province", province);
            o.addProperty("adr_city", city);
            o.addProperty("adr_county", county);
            o.addProperty("createpin", passenger.pin);
            o.addProperty("createdate", date(createdate));
            o.addProperty("modifydate", date(modifydate));
            o.addProperty("yn", 1);
            return o;
        }
    }

    private static final class Message {
        int id;
        Passenger passenger;
        String title;
        String remark;
        int type;
        String link = "";
        long createdate;

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("msg_id", id);
            o.addProperty("msg_title", title);
            o.addProperty("msg_remark", remark);
            o.addProperty("msg_cover", "");
            o.addProperty("msg_class", 0);
            o.addProperty("msg_type", type);
            o.addProperty("msg_link", link);
            o.addProperty("createdate", createdate);
            o.addProperty("yn", 1);
            o.addProperty("unread", 1);
            return o;
        }
    }

    private static final class Evaluation {
        int id;
        Order order;
        int star;
        String content;
        long createdate;

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("evaluation_id", id);
            o.addProperty("evaluation_order_id", Integer.parseInt(order.id));
            o.addProperty("evaluation_star", star);
            o.addProperty("evaluation_content", content);
            o.addProperty("evaluation_type", 0);
            o.addProperty("evaluation_passenger_pin", order.passenger.pin);
            o.addProperty("evaluation_driver_pin", order.driver == null ? "" : order.driver.pin);
            o.addProperty("createdate", date(createdate));
            o.addProperty("yn", 1);
            return o;
        }
    }

    private static final class Route {
        int id;
        String start;
        List<String> startCounties;
        String end;
        String endProvince;
        String endCity;
        double endLon;
        double endLat;
        double amount;

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("route_id", id);
            o.addProperty("route_start", start);
            o.addProperty("route_end", end);
            o.addProperty("route_amount", amount);
            o.addProperty("route_end_lon", coord(endLon));
            o.addProperty("route_end_lat", coord(endLat));
            o.addProperty("route_type", "difference");
            o.addProperty("route_end_province", endProvince);
            o.addProperty("route_end_city", endCity);
            o.addProperty("route_start_address", start);
            o.addProperty("route_end_address", end);
            o.addProperty("yn", 1);
            return o;
        }
    }
}
