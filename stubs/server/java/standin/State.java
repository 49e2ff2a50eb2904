/*
 * Stand-in for the app's backend: its in-memory data (what the real server keeps in its database),
 * seeded from standin/seed.json on the class path. Entities are plain maps keyed by the JSON names
 * the app reads; keys starting with "_" are the stand-in's own and never sent. Tests reach what only
 * a back office or the car itself changes through the public members here, holding the lock of this
 * object (every method below is synchronized, and the server serves each request under it).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class State {

    /** Users as the User JSON plus "pwd"; ints (is_hhr) are Numbers, everything else Strings. */
    public final List<Map<String, Object>> users;
    public final List<Map<String, Object>> stations;
    /** Car types: id, name, imgs (list of image names). */
    public final List<Map<String, Object>> carTypes;
    /** Cars as the Car JSON; CAR_STATUS "1" free, "2" reserved, "3" in use; _KM odometer. */
    public final List<Map<String, Object>> cars;
    public final List<Map<String, Object>> carLevels;
    /** Rentals (car logs): CAR_STATUS 2 reserved, 3 in use, 4 finished, 5 cancelled; _unseen: summary not yet shown. */
    public final List<Map<String, Object>> logs;
    public final List<Map<String, Object>> comments;
    /** Wallet records: user_id plus the Wallet JSON (pay_amount in fen, type 1/2/3). */
    public final List<Map<String, Object>> wallets;
    public final List<Map<String, Object>> incomes;
    public final List<Map<String, Object>> violations;
    public final List<Map<String, Object>> activities;
    /** Payments: out_trade_no, user_id, type, pay_amount (fen), subject, channel wx|alipay, status unpaid|paid, create_time. */
    public final List<Map<String, Object>> payments = new ArrayList<>();
    /** Refund applications: user_id, user_phone, yj, apply_time. */
    public final List<Map<String, Object>> refunds = new ArrayList<>();
    /** Invitations sent by sendReqCode: mobile, reqCode, name, user_id, send_time. */
    public final List<Map<String, Object>> invites = new ArrayList<>();

    /** SMS codes by purpose and phone ("reg:138..." / "pwd:138..."), and the last code per phone. */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> lastCode = new HashMap<>();
    /** Bodies the server answers for an API path in place of its own reply, set by tests. */
    public final Map<String, String> replies = new HashMap<>();
    /** Stored uploads (avatar, identity pictures, selfies) by name. */
    final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private int seq = 1000;

    State() {
        Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
        Map<String, List<Map<String, Object>>> seed = new HashMap<>();
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                if (!e.getKey().startsWith("_")) {
                    seed.put(e.getKey(), gson.<List<Map<String, Object>>>fromJson(e.getValue(),
                            new TypeToken<List<Map<String, Object>>>() { }.getType()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("standin/seed.json not readable", e);
        }
        users = seed.get("users");
        stations = seed.get("stations");
        carTypes = seed.get("carTypes");
        cars = seed.get("cars");
        carLevels = seed.get("carLevels");
        logs = seed.get("logs");
        comments = seed.get("comments");
        wallets = seed.get("wallets");
        incomes = seed.get("incomes");
        violations = seed.get("violations");
        activities = seed.get("activities");
    }

    /** The SMS code last sent to this phone (registration or password reset), or null. */
    public synchronized String smsCode(String phone) {
        return lastCode.get(phone);
    }

    /** The live user with this phone (read or set user_status, is_hhr, yj, czje, is_refund...), or null. */
    public synchronized Map<String, Object> user(String phone) {
        return find(users, "phone", phone);
    }

    /** The live open rental (CAR_STATUS 2 or 3) of the user with this phone, or null. */
    public synchronized Map<String, Object> rental(String phone) {
        Map<String, Object> u = user(phone);
        return u == null ? null : openLog(str(u, "id"));
    }

    /** Pick-up hook: the user's reserved rental (2) goes in use (3); START_DATE becomes now. */
    public synchronized Map<String, Object> pickUp(String phone) {
        Map<String, Object> log = rental(phone);
        if (log == null || num(log, "CAR_STATUS") != 2) {
            throw new IllegalStateException("no reserved rental for " + phone);
        }
        log.put("CAR_STATUS", 3);
        log.put("START_DATE", now());
        find(cars, "ID", str(log, "CAR_ID")).put("CAR_STATUS", "3");
        return log;
    }

    /**
     * Return hook: the user's rental in use (3) ends now at station stationId after km kilometres.
     * TOTAL_AMT follows the price rule; it is paid from zsje (PAY_ZSAMT) then czje (PAY_AMOUNT),
     * PAY_STATUS 1 (9 when the balance does not cover it, then nothing is taken), SFPL "N", SFWZ "N".
     * The car is free again at that station and the summary is due once (getLentCarRecord).
     */
    public synchronized Map<String, Object> returnCar(String phone, String stationId, int km) {
        Map<String, Object> log = rental(phone);
        Map<String, Object> station = find(stations, "id", stationId);
        if (log == null || num(log, "CAR_STATUS") != 3 || station == null) {
            throw new IllegalStateException("no rental in use for " + phone + " or no station " + stationId);
        }
        Map<String, Object> user = user(phone);
        Map<String, Object> car = find(cars, "ID", str(log, "CAR_ID"));
        String end = now();
        BigDecimal total = cost(car, str(log, "START_DATE"), end);
        BigDecimal zsje = money(str(user, "zsje"));
        BigDecimal czje = money(str(user, "czje"));
        BigDecimal fromGift = total.min(zsje);
        BigDecimal fromBalance = total.subtract(fromGift);
        if (fromBalance.compareTo(czje) <= 0) {
            user.put("zsje", yuan(zsje.subtract(fromGift)));
            user.put("czje", yuan(czje.subtract(fromBalance)));
            log.put("PAY_ZSAMT", yuan(fromGift));
            log.put("PAY_AMOUNT", yuan(fromBalance));
            log.put("PAY_STATUS", 1);
        } else {
            log.put("PAY_ZSAMT", "0");
            log.put("PAY_AMOUNT", "0");
            log.put("PAY_STATUS", 9);
        }
        int startKm = num(log, "START_KM");
        log.put("CAR_STATUS", 4);
        log.put("END_DATE", end);
        log.put("HC_WD_ID", stationId);
        log.put("HC_WD_MC", str(station, "cs_name"));
        log.put("END_KM", startKm + km);
        log.put("TOTALKM", String.valueOf(km));
        log.put("TOTAL_AMT", yuan(total));
        log.put("SFPL", "N");
        log.put("SFWZ", "N");
        log.put("_unseen", true);
        car.put("CS_ID", stationId);
        car.put("CAR_STATUS", "1");
        car.put("_KM", startKm + km);
        return log;
    }

    /** Marks the payment paid and credits its user by type: 1 deposit, 2 balance, 4 partner. */
    void credit(Map<String, Object> p) {
        p.put("status", "paid");
        Map<String, Object> user = find(users, "id", str(p, "user_id"));
        int type = num(p, "type");
        int fen = num(p, "pay_amount");
        BigDecimal amount = BigDecimal.valueOf(fen, 2);
        if (type == 1) {
            user.put("yj", yuan(money(str(user, "yj")).add(amount)));
            user.put("is_refund", "001");
        } else if (type == 2) {
            user.put("czje", yuan(money(str(user, "czje")).add(amount)));
        } else if (type == 4) {
            user.put("is_hhr", 1);
        }
        if (type == 1 || type == 2) {
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("user_id", str(user, "id"));
            w.put("pay_create_time", now());
            w.put("pay_subject", str(p, "subject"));
            w.put("pay_amount", fen);
            w.put("type", type);
            wallets.add(w);
        }
    }

    Map<String, Object> openLog(String userId) {
        for (Map<String, Object> log : logs) {
            int status = num(log, "CAR_STATUS");
            if (userId != null && userId.equals(log.get("USER_ID")) && (status == 2 || status == 3)) {
                return log;
            }
        }
        return null;
    }

    /**
     * Price rule the app shows (CarDetailsActivity): per started day of 24 hours the first two hours
     * are free, the 3rd costs CAR_AMT_HOUR (CAR_ADD_AMT if 0), each later one CAR_ADD_AMT more than
     * the one before, and a day's total is capped at CAR_AMT_LIMIT.
     */
    static BigDecimal cost(Map<String, Object> car, String start, String end) {
        long hours = (minutes(start, end) + 59) / 60;
        BigDecimal limit = dec(car.get("CAR_AMT_LIMIT"));
        BigDecimal add = dec(car.get("CAR_ADD_AMT"));
        BigDecimal first = dec(car.get("CAR_AMT_HOUR"));
        if (first.signum() == 0) {
            first = add;
        }
        BigDecimal total = limit.multiply(BigDecimal.valueOf(hours / 24));
        BigDecimal day = BigDecimal.ZERO;
        for (long h = 3; h <= hours % 24; h++) {
            day = day.add(first).add(add.multiply(BigDecimal.valueOf(h - 3)));
        }
        if (limit.signum() > 0 && day.compareTo(limit) > 0) {
            day = limit;
        }
        return total.add(day);
    }

    /** Whole minutes from start to end (yyyy-MM-dd HH:mm:ss), 0 if unreadable or negative. */
    static long minutes(String start, String end) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return Math.max(0, (f.parse(end).getTime() - f.parse(start).getTime()) / 60000);
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    synchronized String newId(String prefix) {
        return prefix + (++seq);
    }

    synchronized String newCode(int length, String alphabet) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (Map<String, Object> m : list) {
            if (value.equals(str(m, key))) {
                return m;
            }
        }
        return null;
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? null : v.toString();
    }

    static int num(Map<String, Object> m, String key) {
        return dec(m.get(key)).intValue();
    }

    static BigDecimal dec(Object v) {
        return v instanceof Number ? new BigDecimal(v.toString()) : money(v == null ? null : v.toString());
    }

    static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Yuan as the app shows it: "12", "12.5". */
    static String yuan(BigDecimal v) {
        return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
