/*
 * Stand-in for the app's backend (the shareCar server): answers the paths the app calls under
 * /shareCar/ on 127.0.0.1 from the in-memory State, with the JSON envelope {"code","msg","data"}
 * (always HTTP 200; "0000" success, "6666" unknown TOKEN, "1001" no current rental, "3001" no ride
 * summary, "9998" a business error with its message), plus the images and app/ pages loaded by GET.
 * SMS codes are printed to the console instead of being sent. Used in-process by the tests and
 * started on its own by main.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import static standin.State.find;
import static standin.State.now;
import static standin.State.num;
import static standin.State.str;

/**
 * Serves the app's calls from one in-memory State. handle cuts the /shareCar/ prefix, reads the
 * query and JSON body into a Req and, holding the State's lock, tries canned POST bodies in
 * state.replies, then the api map, then the GET pages. On /token/ paths the TOKEN query value must
 * match a user's app_access_token before the handler runs, and that user rides along in Req.user.
 * Handlers read fields through Req.get, which prefers the body to the query, and return a Reply
 * that handle wraps into the envelope. Records leave through out(), without "_" keys or pwd.
 */
public class StandInServer {

    /** The app's Constant.DesKey (phone codes) and Constant.DesKeyPay (payment strings). */
    static final String DES_KEY = "YOUR_DES_KEY";
    static final String DES_PAY_KEY = "YOUR_DES_PAY_KEY";
    private static final String BASE = "/shareCar/";
    private static final String[] GROUPS = {"CT0001", "CT0002", "CT0003", "CT0004", "CT0005"};
    private static final List<String> USER_KEYS = Arrays.asList("id", "real_name", "phone", "cer_no", "cer_type",
            "driver_license", "cer_image_face", "cer_image_back", "yj", "czje", "zsje", "ylje", "create_date",
            "create_type", "cs_id", "pwd", "req_code", "res_code", "comfier", "comfier_date", "driver_img_face",
            "driver_img_back", "login_time", "app_access_token", "is_refund", "statusl", "user_status", "head", "is_hhr");
    private static final String ALNUM = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final HttpServer http;
    private final State state = new State();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Api> api = new HashMap<>();

    private interface Api {
        Reply call(Req r) throws Exception;
    }

    /** One request: query values (leniently decoded), JSON body, the TOKEN's user on /token/ paths. */
    private static class Req {
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        Map<String, Object> user;
        String host;

        String get(String name) {
            JsonElement e = body.get(name);
            if (e != null && e.isJsonPrimitive()) {
                return e.getAsString();
            }
            if (e != null && !e.isJsonNull()) {
                return e.toString();
            }
            return query.get(name);
        }

        double getDouble(String name) {
            try {
                return Double.parseDouble(get(name).trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }

        int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    private static class Reply {
        final String code;
        final String msg;
        final Object data;

        Reply(String code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext(BASE, this::handle);
        api.put("user/login", this::login);
        api.put("user/register", this::register);
        api.put("user/token/changePWD", this::changePwd);
        api.put("user/resetPwd", this::resetPwd);
        api.put("user/pwdYZM", r -> sms(r, "pwd"));
        api.put("user/token/changeHead", this::changeHead);
        api.put("user/token/getInfo", this::getInfo);
        api.put("user/token/authUser", this::authUser);
        api.put("user/token/sendReqCode", this::sendReqCode);
        api.put("common/sendYZM", r -> sms(r, "reg"));
        api.put("common/sendPWDYZM", r -> sms(r, "pwd"));
        api.put("common/getCarLevel", r -> ok(outAll(state.carLevels)));
        api.put("company/app/locationBranch", this::locationBranch);
        api.put("company/app/getWdIMgNames", this::stationImageNames);
        api.put("pointCar/app/queryPointCar", this::queryPointCar);
        api.put("carType/app/getCarIMgNames", this::carImageNames);
        api.put("pointCar/token/lentCar", this::lentCar);
        api.put("log/token/getMyCurrentCarStatus", this::currentCarStatus);
        api.put("pointCar/token/cancleCar", this::cancelCar);
        api.put("log/token/getLentCarRecord", this::lentCarRecord);
        api.put("log/token/queryPageUserCarLogs", this::carLogs);
        api.put("content/token/add", this::addComment);
        api.put("content/app/queryContentByWdId", this::stationComments);
        api.put("pointCar/token/getCarById", this::carById);
        api.put("pay/token/subOrder", this::wxOrder);
        api.put("alipay/token/tradeCreate.do", this::alipayOrder);
        api.put("alipay/token/checkAppResult.do", this::alipayResult);
        api.put("applyRefund/token/apply", this::applyRefund);
        api.put("rechargeRecord/token/getRecordByUserId", this::walletRecords);
        api.put("income/app/queryIncomeByUserId", this::incomes);
        api.put("breakrules/token/getBreakRuleses", this::violations);
        api.put("activity/app/queryAppActivity", r -> ok(outAll(state.activities)));
        http.start();
    }

    /** Starts the stand-in on 127.0.0.1:port (0 picks a free port), serving under /shareCar/. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public State state() {
        return state;
    }

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Stand-in backend at http://127.0.0.1:" + server.port() + BASE);
        for (Map<String, Object> u : server.state.users) {
            System.out.println("  user " + u.get("phone") + " / " + u.get("pwd") + "  (user_status " + u.get("user_status") + ")");
        }
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().substring(BASE.length());
            Req r = new Req();
            r.query = parseQuery(ex.getRequestURI().getRawQuery());
            r.host = ex.getRequestHeaders().getFirst("Host");
            r.body = parseObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            if (r.body == null) {
                r.body = new JsonObject();
            }
            synchronized (state) {
                if ("POST".equals(ex.getRequestMethod()) && state.replies.containsKey(path)) {
                    send(ex, 200, "application/json;charset=UTF-8", state.replies.get(path).getBytes(StandardCharsets.UTF_8));
                } else if ("POST".equals(ex.getRequestMethod()) && api.containsKey(path)) {
                    Reply reply;
                    if (path.contains("/token/")
                            && (r.user = find(state.users, "app_access_token", r.query.get("TOKEN"))) == null) {
                        reply = new Reply("6666", "登录信息已经过期", null);
                    } else {
                        reply = api.get(path).call(r);
                    }
                    Map<String, Object> envelope = new LinkedHashMap<>();
                    envelope.put("code", reply.code);
                    envelope.put("msg", reply.msg);
                    envelope.put("data", reply.data);
                    System.out.println("[standin] POST " + path + " -> " + reply.code + " " + reply.msg);
                    send(ex, 200, "application/json;charset=UTF-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
                } else if ("GET".equals(ex.getRequestMethod())) {
                    Object[] page = page(path, r);
                    System.out.println("[standin] GET " + path + " -> " + (page == null ? 404 : 200));
                    if (page == null) {
                        send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(ex, 200, (String) page[0], (byte[]) page[1]);
                    }
                } else {
                    send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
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

    /** Query values arrive unencoded: split on & and the first =, keep '+', decode %xx where valid. */
    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
                }
            }
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/" + name)) {
            return in == null ? null : readAll(in);
        }
    }

    /** DES/ECB/PKCS5Padding, key from the first 8 UTF-8 bytes, lowercase hex in; null if it does not decrypt. */
    static String des(String hex, String key) {
        try {
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Reply ok(Object data) {
        return new Reply("0000", "成功", data);
    }

    private static Reply fail(String msg) {
        return new Reply("9998", msg, null);
    }

    /** Copy without the stand-in's own "_" keys (and never the password). */
    private static Map<String, Object> out(Map<String, Object> m) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : m.entrySet()) {
            if (!e.getKey().startsWith("_") && !"pwd".equals(e.getKey())) {
                copy.put(e.getKey(), e.getValue());
            }
        }
        return copy;
    }

    private static List<Map<String, Object>> outAll(List<Map<String, Object>> list) {
        List<Map<String, Object>> copy = new ArrayList<>();
        for (Map<String, Object> m : list) {
            copy.add(out(m));
        }
        return copy;
    }

    private static <T> List<T> page(List<T> rows, int index, int size) {
        int from = Math.max(0, index) * size;
        return from >= rows.size() ? new ArrayList<T>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows, final String dateKey) {
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return String.valueOf(str(b, dateKey)).compareTo(String.valueOf(str(a, dateKey)));
            }
        });
        return rows;
    }

    /** Phones: without spaces, '+' and '-'. */
    private static String phone(String s) {
        return s == null ? null : s.replaceAll("[\\s+\\-]", "");
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static byte[] base64(String s) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(s);
            return bytes.length == 0 ? null : bytes;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') {
            return "image/png";
        }
        return (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) ? "image/jpeg" : "application/octet-stream";
    }

    /** A body or query user id naming someone else than the TOKEN's user. */
    private static boolean otherUser(Req r, String field) {
        String id = r.get(field);
        return id != null && !id.equals(str(r.user, "id"));
    }

    private String token() {
        return "T" + state.newCode(24, ALNUM);
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- users

    private Reply login(Req r) {
        Map<String, Object> u = state.user(phone(r.get("phone")));
        if (u == null) {
            return fail("该手机号未注册");
        }
        if (!String.valueOf(u.get("pwd")).equals(r.get("pwd"))) {
            return fail("密码错误");
        }
        if (u.get("app_access_token") == null) {
            u.put("app_access_token", token());
        }
        u.put("login_time", now());
        return ok(out(u));
    }

    private Reply register(Req r) {
        String phone = phone(r.get("phone"));
        String pwd = r.get("pwd");
        if (blank(phone)) {
            return fail("请输入手机号");
        }
        if (state.user(phone) != null) {
            return fail("该手机号已注册");
        }
        String code = state.codes.get("reg:" + phone);
        if (code == null || !code.equals(r.get("yzm"))) {
            return fail("验证码错误");
        }
        if (blank(pwd)) {
            return fail("请输入密码");
        }
        if (!pwd.equals(r.get("confirmPwd"))) {
            return fail("两次输入的密码不一致");
        }
        state.codes.remove("reg:" + phone);
        String reqCode;
        do {
            reqCode = state.newCode(6, ALNUM);
        } while (find(state.users, "req_code", reqCode) != null);
        Map<String, Object> u = new LinkedHashMap<>();
        for (String key : USER_KEYS) {
            u.put(key, null);
        }
        u.put("id", state.newId("U"));
        u.put("phone", phone);
        u.put("pwd", pwd);
        u.put("yj", "0");
        u.put("czje", "0");
        u.put("zsje", "0");
        u.put("ylje", "0");
        u.put("create_date", now());
        u.put("create_type", "APP");
        u.put("req_code", reqCode);
        u.put("res_code", blank(r.get("res_code")) ? null : r.get("res_code").trim());
        u.put("login_time", now());
        u.put("app_access_token", token());
        u.put("is_refund", "000");
        u.put("user_status", "004");
        u.put("is_hhr", 0);
        state.users.add(u);
        return ok(out(u));
    }

    private Reply newPassword(Map<String, Object> u, String pwd, String confirm) {
        if (blank(pwd)) {
            return fail("请输入新密码");
        }
        if (!pwd.equals(confirm)) {
            return fail("两次输入的密码不一致");
        }
        u.put("pwd", pwd);
        u.put("app_access_token", token());
        return ok("");
    }

    private Reply changePwd(Req r) {
        if (otherUser(r, "id")) {
            return fail("用户信息不匹配");
        }
        if (!String.valueOf(r.user.get("pwd")).equals(r.get("oldPwd"))) {
            return fail("原密码错误");
        }
        return newPassword(r.user, r.get("pwd"), r.get("confirmPwd"));
    }

    private Reply resetPwd(Req r) {
        String phone = phone(r.get("phone"));
        Map<String, Object> u = state.user(phone);
        if (u == null) {
            return fail("该手机号未注册");
        }
        String code = state.codes.get("pwd:" + phone);
        if (code == null || !code.equals(r.get("yzm"))) {
            return fail("验证码错误");
        }
        Reply reply = newPassword(u, r.get("pwd"), r.get("confirmPwd"));
        if ("0000".equals(reply.code)) {
            state.codes.remove("pwd:" + phone);
        }
        return reply;
    }

    /** The DES code must decrypt to the mobile it comes with. */
    private static boolean codeMatches(Req r) {
        String mobile = r.get("mobile");
        String plain = r.get("code") == null ? null : des(r.get("code"), DES_KEY);
        return plain != null && mobile != null && (plain.equals(mobile) || phone(plain).equals(phone(mobile)));
    }

    /** Registration ("reg") or password ("pwd") code: kept and printed instead of sent. */
    private Reply sms(Req r, String purpose) {
        String phone = phone(r.get("mobile"));
        if (!codeMatches(r)) {
            return fail("请求校验失败");
        }
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        boolean known = state.user(phone) != null;
        if ("reg".equals(purpose) && known) {
            return fail("该手机号已注册");
        }
        if ("pwd".equals(purpose) && !known) {
            return fail("该手机号未注册");
        }
        String code = state.newCode(6, "0123456789");
        state.codes.put(purpose + ":" + phone, code);
        state.lastCode.put(phone, code);
        System.out.println("[standin] SMS to " + phone + ": " + ("reg".equals(purpose) ? "注册" : "找回密码") + "验证码 " + code);
        return ok("");
    }

    private Reply changeHead(Req r) {
        if (otherUser(r, "id")) {
            return fail("用户信息不匹配");
        }
        byte[] image = r.get("head") == null ? null : base64(r.get("head"));
        if (image == null) {
            return fail("头像图片无效");
        }
        String name = "head_" + str(r.user, "id");
        state.files.put(name, image);
        r.user.put("head", name);
        return ok("");
    }

    private Reply getInfo(Req r) {
        if (otherUser(r, "id")) {
            return fail("用户信息不匹配");
        }
        return ok(out(r.user));
    }

    private Reply authUser(Req r) {
        if (otherUser(r, "id")) {
            return fail("用户信息不匹配");
        }
        if ("002".equals(r.user.get("user_status"))) {
            return fail("您已通过实名认证");
        }
        if (blank(r.get("real_name")) || blank(r.get("cer_no"))) {
            return fail("请填写姓名和身份证号");
        }
        String id = str(r.user, "id");
        String[][] images = {{"cer_face_imge", "cer_image_face"}, {"driver_img_face", "driver_img_face"},
                {"driver_img_back", "driver_img_back"}};
        for (String[] image : images) {
            byte[] bytes = r.get(image[0]) == null ? null : base64(r.get(image[0]));
            if (bytes != null) {
                state.files.put(image[1] + "_" + id, bytes);
                r.user.put(image[1], image[1] + "_" + id);
            }
        }
        r.user.put("real_name", r.get("real_name").trim());
        r.user.put("cer_no", r.get("cer_no").trim());
        r.user.put("cer_type", "身份证");
        r.user.put("driver_license", r.get("cer_no").trim());
        r.user.put("user_status", "001");
        return ok("");
    }

    private Reply sendReqCode(Req r) {
        if (!codeMatches(r)) {
            return fail("请求校验失败");
        }
        Map<String, Object> invite = new LinkedHashMap<>();
        invite.put("mobile", phone(r.get("mobile")));
        invite.put("reqCode", r.get("reqCode"));
        invite.put("name", r.get("name"));
        invite.put("user_id", str(r.user, "id"));
        invite.put("send_time", now());
        state.invites.add(invite);
        System.out.println("[standin] SMS to " + invite.get("mobile") + ": " + r.get("name") + "邀请您注册，邀请码 " + r.get("reqCode"));
        return ok("");
    }

    // ---------------------------------------------------------------- stations and cars

    private Reply locationBranch(Req r) {
        String name = r.get("cs_name");
        String type = r.get("cs_type");
        Double range = null;
        try {
            range = Double.valueOf(r.get("fw"));
        } catch (RuntimeException e) {
            // no range: all distances
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> s : state.stations) {
            if (type != null && !type.equals(s.get("cs_type"))) {
                continue;
            }
            if (!blank(name) && !str(s, "cs_name").contains(name.trim())) {
                continue;
            }
            if (range != null && metres(r.getDouble("cs_wd"), r.getDouble("cs_jd"),
                    Double.parseDouble(str(s, "cs_wd")), Double.parseDouble(str(s, "cs_jd"))) > range) {
                continue;
            }
            found.add(out(s));
        }
        if (found.isEmpty() && !blank(name)) {
            return fail("没有找到相关网点");
        }
        return ok(found);
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static List<String> stationImages(Map<String, Object> station) {
        List<String> names = new ArrayList<>();
        for (String n : String.valueOf(station.get("imgs")).split(",")) {
            if (!blank(n) && !"null".equals(n)) {
                names.add(n.trim());
            }
        }
        return names;
    }

    private Reply stationImageNames(Req r) {
        Map<String, Object> s = find(state.stations, "id", r.get("wdId"));
        return s == null ? fail("网点不存在") : ok(stationImages(s));
    }

    private Reply queryPointCar(Req r) {
        if (find(state.stations, "id", r.get("CS_ID")) == null) {
            return fail("网点不存在");
        }
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (String g : GROUPS) {
            groups.put(g, new ArrayList<Map<String, Object>>());
        }
        boolean any = false;
        for (Map<String, Object> car : state.cars) {
            List<Map<String, Object>> group = groups.get(str(car, "CAR_TYPE"));
            if (group != null && r.get("CS_ID").equals(car.get("CS_ID")) && "1".equals(str(car, "CAR_STATUS"))) {
                group.add(out(car));
                any = true;
            }
        }
        return any ? ok(groups) : fail("该网点暂无可借车辆");
    }

    @SuppressWarnings("unchecked")
    private static List<String> carTypeImages(Map<String, Object> type) {
        return type.get("imgs") instanceof List ? (List<String>) type.get("imgs") : new ArrayList<String>();
    }

    private Reply carImageNames(Req r) {
        Map<String, Object> type = find(state.carTypes, "id", r.get("carTypeId"));
        if (type == null) {
            return fail("车型不存在");
        }
        String host = r.host != null ? r.host : "127.0.0.1:" + port();
        List<String> urls = new ArrayList<>();
        for (String name : carTypeImages(type)) {
            urls.add("http://" + host + BASE + "carType/app/getCarIMg?type=2&carTypeId=" + type.get("id") + "&name=" + name);
        }
        return ok(urls);
    }

    private Reply carById(Req r) {
        Map<String, Object> car = find(state.cars, "ID", r.get("CAR_ID"));
        return car == null ? fail("车辆不存在") : ok(out(car));
    }

    // ---------------------------------------------------------------- rentals and comments

    private Reply lentCar(Req r) {
        if (otherUser(r, "LENT_ID")) {
            return fail("用户信息不匹配");
        }
        String userId = str(r.user, "id");
        if (!"002".equals(r.user.get("user_status"))) {
            return fail("请先完成实名认证");
        }
        if (state.openLog(userId) != null) {
            return fail("您已有未完成的借车");
        }
        Map<String, Object> car = find(state.cars, "ID", r.get("ID"));
        if (car == null) {
            return fail("车辆不存在");
        }
        if (!"1".equals(str(car, "CAR_STATUS"))) {
            return fail("该车辆已被借出");
        }
        Map<String, Object> station = find(state.stations, "id", str(car, "CS_ID"));
        Map<String, Object> log = new LinkedHashMap<>();
        String logId = state.newId("L");
        log.put("ID", logId);
        log.put("USER_ID", userId);
        log.put("CAR_ID", car.get("ID"));
        log.put("CAR_NUMBER", car.get("CAR_NUMBER"));
        log.put("CAR_NAME", car.get("CAR_NAME"));
        log.put("CAR_STATUS", 2);
        log.put("ZC_WD_ID", car.get("CS_ID"));
        log.put("ZC_WD_MC", station == null ? null : station.get("cs_name"));
        log.put("HC_WD_ID", null);
        log.put("HC_WD_MC", null);
        log.put("START_DATE", now());
        log.put("END_DATE", null);
        log.put("START_KM", num(car, "_KM"));
        log.put("END_KM", null);
        log.put("TOTALKM", null);
        log.put("TOTAL_AMT", "0");
        log.put("PAY_ZSAMT", null);
        log.put("PAY_AMOUNT", null);
        log.put("PAY_STATUS", 0);
        log.put("SFPL", "N");
        log.put("SFWZ", "N");
        log.put("WZID", null);
        byte[] selfie = r.get("LENT_IMG") == null ? null : base64(r.get("LENT_IMG"));
        if (selfie != null) {
            String name = "selfie_" + logId + "." + ("jpg".equals(r.get("IMG_TYPE")) ? "jpg" : "png");
            state.files.put(name, selfie);
            log.put("_selfie", name);
        }
        state.logs.add(log);
        car.put("CAR_STATUS", "2");
        return ok("");
    }

    /** The running cost of a rental in use, written back to the record. */
    private String runningCost(Map<String, Object> log) {
        if (num(log, "CAR_STATUS") == 3) {
            Map<String, Object> car = find(state.cars, "ID", str(log, "CAR_ID"));
            log.put("TOTAL_AMT", State.yuan(State.cost(car, str(log, "START_DATE"), now())));
        }
        return str(log, "TOTAL_AMT");
    }

    private Reply currentCarStatus(Req r) {
        if (otherUser(r, "LENT_ID")) {
            return fail("用户信息不匹配");
        }
        Map<String, Object> log = state.openLog(str(r.user, "id"));
        if (log == null) {
            return new Reply("1001", "当前没有借车", null);
        }
        int status = num(log, "CAR_STATUS");
        String sysc = "";
        if (status == 2) {
            sysc = Math.max(0, 20 - State.minutes(str(log, "START_DATE"), now())) + "分钟";
        }
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("ZC_WD_NAME", log.get("ZC_WD_MC"));
        s.put("START_DATE", log.get("START_DATE"));
        s.put("SYSC", sysc);
        s.put("CAR_STATUS", status);
        s.put("USER_ID", log.get("USER_ID"));
        s.put("CAR_NUMBER", log.get("CAR_NUMBER"));
        s.put("END_DATE", log.get("END_DATE"));
        s.put("CAR_LOG_ID", log.get("ID"));
        s.put("ID", log.get("CAR_ID"));
        s.put("TOTAL_AMT", status == 3 ? runningCost(log) : "0");
        s.put("ZC_WD_ID", log.get("ZC_WD_ID"));
        return ok(s);
    }

    private Reply cancelCar(Req r) {
        if (otherUser(r, "LENT_ID")) {
            return fail("用户信息不匹配");
        }
        Map<String, Object> log = state.openLog(str(r.user, "id"));
        if (log == null) {
            return fail("您当前没有借车");
        }
        if (num(log, "CAR_STATUS") != 2) {
            return fail("车辆已取出，不能取消");
        }
        log.put("CAR_STATUS", 5);
        log.put("END_DATE", now());
        find(state.cars, "ID", str(log, "CAR_ID")).put("CAR_STATUS", "1");
        return ok("");
    }

    private Reply lentCarRecord(Req r) {
        if (otherUser(r, "USER_ID")) {
            return fail("用户信息不匹配");
        }
        Map<String, Object> last = null;
        for (Map<String, Object> log : state.logs) {
            if (str(r.user, "id").equals(log.get("USER_ID")) && num(log, "CAR_STATUS") == 4
                    && (last == null || str(log, "END_DATE").compareTo(str(last, "END_DATE")) > 0)) {
                last = log;
            }
        }
        if (last == null || !Boolean.TRUE.equals(last.get("_unseen"))) {
            return new Reply("3001", "没有未查看的用车记录", null);
        }
        last.put("_unseen", false);
        Map<String, Object> info = new LinkedHashMap<>();
        for (String key : new String[]{"START_DATE", "TOTALKM", "END_KM", "CAR_NUMBER", "ZC_WD_MC", "END_DATE", "ID"}) {
            info.put(key, last.get(key));
        }
        info.put("TOTAL_AMOUNT", last.get("TOTAL_AMT"));
        for (String key : new String[]{"START_KM", "PAY_ZSAMT", "PAY_AMOUNT", "HC_WD_MC"}) {
            info.put(key, last.get(key));
        }
        return ok(info);
    }

    private Reply carLogs(Req r) {
        if (otherUser(r, "USER_ID")) {
            return fail("用户信息不匹配");
        }
        String from = r.get("START_DATE");
        String to = r.get("END_DATE");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> log : state.logs) {
            String start = str(log, "START_DATE");
            if (str(r.user, "id").equals(log.get("USER_ID")) && num(log, "CAR_STATUS") != 5
                    && (from == null || start.compareTo(from) >= 0) && (to == null || start.compareTo(to) <= 0)) {
                runningCost(log);
                rows.add(out(log));
            }
        }
        int page = Math.max(1, r.getInt("page", 1));
        List<Map<String, Object>> shown = page(newestFirst(rows, "START_DATE"), page - 1, size(r, "pageSize"));
        if (shown.isEmpty() && page == 1) {
            return fail("暂无订单");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("carLogs", shown);
        return ok(data);
    }

    private static int size(Req r, String key) {
        int size = r.getInt(key, 10);
        return size > 0 ? size : 10;
    }

    private Reply addComment(Req r) {
        if (otherUser(r, "USER_ID")) {
            return fail("用户信息不匹配");
        }
        Map<String, Object> log = find(state.logs, "ID", r.get("LOG_ID"));
        if (log == null || !str(r.user, "id").equals(log.get("USER_ID"))) {
            return fail("订单不存在");
        }
        if (num(log, "PAY_STATUS") != 1) {
            return fail("订单未完成，暂不能评论");
        }
        String wd = r.get("WD_ID");
        String sfpl = log.get("SFPL") == null ? "N" : str(log, "SFPL");
        boolean pickupDone = "Z".equals(sfpl) || "Y".equals(sfpl);
        boolean returnDone = "H".equals(sfpl) || "Y".equals(sfpl);
        boolean pickup = wd != null && wd.equals(log.get("ZC_WD_ID"));
        boolean giveBack = wd != null && wd.equals(log.get("HC_WD_ID"));
        String next;
        if (pickup && !pickupDone) {
            next = returnDone ? "Y" : "Z";
        } else if (giveBack && !returnDone) {
            next = pickupDone ? "Y" : "H";
        } else if (pickup || giveBack) {
            return fail("您已评论过该网点");
        } else {
            return fail("该网点不属于此订单");
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("LOG_ID", log.get("ID"));
        c.put("CONTENT", r.get("CONTENT") == null ? "" : r.get("CONTENT"));
        c.put("PHONE", r.user.get("phone"));
        c.put("LOG_DATE", now());
        c.put("USER_ID", str(r.user, "id"));
        c.put("WD_ID", wd);
        c.put("CONTENT_LEVEL", Math.max(0, Math.min(5, r.getInt("CONTENT_LEVEL", 0))));
        state.comments.add(c);
        log.put("SFPL", next);
        return ok("");
    }

    private Reply stationComments(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : state.comments) {
            if (c.get("WD_ID") != null && c.get("WD_ID").equals(r.get("WD_ID"))) {
                rows.add(out(c));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("logs", page(newestFirst(rows, "LOG_DATE"), Math.max(1, r.getInt("page", 1)) - 1, size(r, "pageSize")));
        return ok(data);
    }

    // ---------------------------------------------------------------- money

    /** Checks an order decrypted from a pay string and records it unpaid; null when it is refused. */
    private Map<String, Object> newPayment(Req r, JsonObject order, String subjectKey, String channel) {
        int type = order.has("type") ? order.get("type").getAsInt() : 0;
        int amount = order.has("pay_amount") ? order.get("pay_amount").getAsInt() : 0;
        if (!order.has("user_id") || !order.get("user_id").getAsString().equals(str(r.user, "id"))
                || (type != 1 && type != 2 && type != 4) || amount <= 0) {
            return null;
        }
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("out_trade_no", "P" + now().replaceAll("\\D", "") + state.newId(""));
        p.put("user_id", str(r.user, "id"));
        p.put("type", type);
        p.put("pay_amount", amount);
        p.put("subject", order.has(subjectKey) ? order.get(subjectKey).getAsString() : null);
        p.put("channel", channel);
        p.put("status", "unpaid");
        p.put("create_time", now());
        state.payments.add(p);
        return p;
    }

    private static String digest(String algorithm, String text) throws Exception {
        byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    private Reply wxOrder(Req r) throws Exception {
        JsonObject order = r.get("key") == null ? null : parseObject(String.valueOf(des(r.get("key"), DES_PAY_KEY)));
        if (order == null || (r.get("json") != null && !order.equals(parseObject(r.get("json"))))) {
            return fail("订单校验失败");
        }
        Map<String, Object> p = newPayment(r, order, "pay_body", "wx");
        if (p == null) {
            return fail("订单信息有误");
        }
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("appid", "YOUR_WX_APP_ID");
        w.put("nonce_str", state.newCode(16, ALNUM));
        w.put("prepay_id", "wx" + p.get("out_trade_no"));
        w.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        w.put("trade_type", "APP");
        w.put("mch_id", "1900000000");
        w.put("out_trade_no", p.get("out_trade_no"));
        w.put("packageValue", "Sign=WXPay");
        // For WeChat Pay app payments, the real sign is an MD5 over the sorted fields followed by
        // "&key=" and the merchant's API key. This string has no key part, so it matches WeChat's
        // layout but not its value.
        w.put("sign", digest("MD5", "appid=" + w.get("appid") + "&noncestr=" + w.get("nonce_str") + "&package=Sign=WXPay"
                + "&partnerid=" + w.get("mch_id") + "&prepayid=" + w.get("prepay_id") + "&timestamp=" + w.get("timeStamp")));
        return ok(w);
    }

    private Reply alipayOrder(Req r) throws Exception {
        JsonObject order = r.get("enStr") == null ? null : parseObject(String.valueOf(des(r.get("enStr"), DES_PAY_KEY)));
        if (order == null) {
            return fail("订单校验失败");
        }
        for (String key : new String[]{"user_id", "type", "pay_amount", "pay_subject", "pay_phone_os"}) {
            String plain = order.has(key) && !order.get(key).isJsonNull() ? order.get(key).getAsString() : null;
            if (plain == null ? r.get(key) != null : !plain.equals(r.get(key))) {
                return fail("订单校验失败");
            }
        }
        Map<String, Object> p = newPayment(r, order, "pay_subject", "alipay");
        if (p == null) {
            return fail("订单信息有误");
        }
        Map<String, Object> biz = new LinkedHashMap<>();
        biz.put("out_trade_no", p.get("out_trade_no"));
        biz.put("total_amount", BigDecimal.valueOf(num(p, "pay_amount"), 2).toPlainString());
        biz.put("subject", p.get("subject"));
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        biz.put("timeout_express", "30m");
        String unsigned = "app_id=2017000000000000&biz_content=" + URLEncoder.encode(gson.toJson(biz), "UTF-8")
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + URLEncoder.encode(now(), "UTF-8")
                + "&version=1.0";
        // Alipay's RSA2 sign is an RSA signature with SHA-256 over these sorted parameters. Here
        // it is only the Base64 of the uppercase hex SHA-256 digest of the unsigned string, made
        // with no key at all.
        String sign = Base64.getEncoder().encodeToString(digest("SHA-256", unsigned).getBytes(StandardCharsets.UTF_8));
        return ok(unsigned + "&sign=" + URLEncoder.encode(sign, "UTF-8"));
    }

    /** out_trade_no inside the PayTask result: alipay_trade_app_pay_response JSON, or any "out_trade_no" mention. */
    private static String outTradeNo(String result) {
        if (result == null) {
            return null;
        }
        JsonObject json = parseObject(result);
        if (json != null && json.has("alipay_trade_app_pay_response") && json.get("alipay_trade_app_pay_response").isJsonObject()) {
            JsonObject resp = json.getAsJsonObject("alipay_trade_app_pay_response");
            if (resp.has("out_trade_no")) {
                return resp.get("out_trade_no").getAsString();
            }
        }
        Matcher m = Pattern.compile("out_trade_no\\W+([A-Za-z0-9_]+)").matcher(result);
        return m.find() ? m.group(1) : null;
    }

    private Reply alipayResult(Req r) {
        String status = r.get("resultStatus");
        if (!"9000".equals(status)) {
            if ("6001".equals(status)) {
                return fail("支付已取消");
            }
            if ("8000".equals(status) || "6004".equals(status)) {
                return fail("支付结果确认中");
            }
            return fail("6002".equals(status) ? "网络连接出错，支付失败" : "支付失败");
        }
        Map<String, Object> p = find(state.payments, "out_trade_no", outTradeNo(r.get("result")));
        if (p == null || !"alipay".equals(p.get("channel")) || !str(r.user, "id").equals(p.get("user_id"))
                || !"unpaid".equals(p.get("status"))) {
            return fail("未找到待支付的订单");
        }
        state.credit(p);
        return ok("");
    }

    private Reply applyRefund(Req r) {
        if (otherUser(r, "user_id")) {
            return fail("用户信息不匹配");
        }
        if ("002".equals(r.user.get("is_refund"))) {
            return fail("您已申请退款，正在退款中");
        }
        if (!"001".equals(r.user.get("is_refund")) || State.money(str(r.user, "yj")).signum() <= 0) {
            return fail("您没有可退的押金");
        }
        if (state.openLog(str(r.user, "id")) != null) {
            return fail("您有未完成的借车，暂不能退押金");
        }
        r.user.put("is_refund", "002");
        Map<String, Object> refund = new LinkedHashMap<>();
        refund.put("user_id", str(r.user, "id"));
        refund.put("user_phone", r.user.get("phone"));
        refund.put("yj", r.user.get("yj"));
        refund.put("apply_time", now());
        state.refunds.add(refund);
        return ok("");
    }

    private Reply walletRecords(Req r) {
        if (otherUser(r, "user_id")) {
            return fail("用户信息不匹配");
        }
        String from = r.get("starTime");
        String to = r.get("endTime");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> w : state.wallets) {
            String day = String.valueOf(w.get("pay_create_time")).replace("-", "");
            day = day.length() >= 8 ? day.substring(0, 8) : day;
            if (str(r.user, "id").equals(w.get("user_id")) && (blank(from) || day.compareTo(from) >= 0)
                    && (blank(to) || day.compareTo(to) <= 0)) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String key : new String[]{"pay_create_time", "pay_subject", "pay_amount", "type"}) {
                    row.put(key, w.get(key));
                }
                rows.add(row);
            }
        }
        int start = Math.max(0, r.getInt("start", 0));
        List<Map<String, Object>> shown = page(newestFirst(rows, "pay_create_time"), start, size(r, "end"));
        if (shown.isEmpty() && start == 0) {
            return fail("暂无记录");
        }
        return ok(shown);
    }

    private Reply incomes(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> income : state.incomes) {
            if (income.get("USER_ID") != null && income.get("USER_ID").equals(r.get("USER_ID"))) {
                rows.add(out(income));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("logs", page(newestFirst(rows, "INCOME_DATE"), Math.max(1, r.getInt("page", 1)) - 1, size(r, "pageSize")));
        return ok(data);
    }

    private Reply violations(Req r) {
        if (otherUser(r, "user_id")) {
            return fail("用户信息不匹配");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> v : state.violations) {
            if (str(r.user, "id").equals(v.get("user_id"))) {
                rows.add(out(v));
            }
        }
        return rows.isEmpty() ? fail("暂无违章记录") : ok(newestFirst(rows, "wz_date"));
    }

    // ---------------------------------------------------------------- GET: images and pages

    /** {content type, bytes} of a GET path, or null for 404. */
    private Object[] page(String path, Req r) throws IOException {
        if ("user/token/getHead".equals(path)) {
            Map<String, Object> u = find(state.users, "app_access_token", r.query.get("TOKEN"));
            byte[] head = u == null ? null : state.files.get("head_" + r.query.get("id"));
            return head == null ? null : new Object[]{imageType(head), head};
        }
        if ("company/app/getWdIMg".equals(path)) {
            Map<String, Object> s = find(state.stations, "id", r.query.get("1".equals(r.query.get("type")) ? "wdId" : "id"));
            boolean known = s != null && ("1".equals(r.query.get("type")) || stationImages(s).contains(r.query.get("name")));
            return known ? new Object[]{"image/png", resource("img/station.png")} : null;
        }
        if ("carType/app/getCarIMg".equals(path)) {
            Map<String, Object> t = find(state.carTypes, "id", r.query.get("carTypeId"));
            boolean known = t != null && ("1".equals(r.query.get("type")) || carTypeImages(t).contains(r.query.get("name")));
            return known ? new Object[]{"image/png", resource("img/car.png")} : null;
        }
        if ("app/shareCode".equals(path)) {
            String yqm = r.query.get("yqm");
            byte[] decoded = yqm == null ? null : base64(yqm);
            String code = decoded == null ? null : new String(decoded, StandardCharsets.UTF_8);
            Map<String, Object> inviter = find(state.users, "req_code", code);
            String who = inviter == null ? "" : "<p>邀请人：" + escape(inviter.get("real_name") != null ? str(inviter, "real_name")
                    : str(inviter, "phone").substring(0, 3) + "****" + str(inviter, "phone").substring(7)) + "</p>";
            String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>邀请注册</title></head>"
                    + "<body style=\"background:#ffffff;color:#333333;font-family:sans-serif;padding:16px\">"
                    + "<h1>邀请注册</h1><p>邀请码：<strong>" + (code == null ? "无效的邀请码" : escape(code)) + "</strong></p>" + who
                    + "<p>下载应用，注册时填写邀请码即可。</p></body></html>";
            return new Object[]{"text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8)};
        }
        if (path.matches("app/[a-z_]+\\.html")) {
            byte[] html = resource(path);
            return html == null ? null : new Object[]{"text/html;charset=UTF-8", html};
        }
        return null;
    }
}
