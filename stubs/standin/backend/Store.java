// Part of the backend stand-in (see BackendServer): the in-memory data of one run, loaded from
// seed.json on the class path (lists of JSON objects: users, products, investments, ...), its
// lending dates moved to the day it loads (toToday). Changes stay in memory. SMS codes "sent" are
// recorded here for tests (lastSmsCode).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Store {

    private JsonObject db;
    private final Map<String, String> sms = new HashMap<String, String>();
    private final Map<String, String> captchas = new HashMap<String, String>();
    private final Random random = new Random();

    private Store(JsonObject db) {
        this.db = db;
    }

    static Store load() {
        try {
            Reader r = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), "UTF-8");
            try {
                return new Store(toToday(JsonParser.parseReader(r).getAsJsonObject()));
            } finally {
                r.close();
            }
        } catch (Exception e) {
            throw new RuntimeException("standin/backend/seed.json not readable from the class path", e);
        }
    }

    /**
     * The seed's products, holdings, repayments and transfers are written as of config.seedDay; their
     * dates move by the days from then to today, so that what runs in the seed runs on the day the store loads.
     */
    private static JsonObject toToday(JsonObject db) {
        long days = ChronoUnit.DAYS.between(LocalDate.parse(db.getAsJsonObject("config").get("seedDay").getAsString()), LocalDate.now());
        for (String list : new String[]{"products", "investments", "repayments", "transfers"}) {
            for (JsonElement e : db.getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                for (String field : new String[]{"publishTime", "investTime", "date"}) {
                    String v = str(o, field);
                    if (v != null) {
                        o.addProperty(field, LocalDate.parse(v.substring(0, 10)).plusDays(days) + v.substring(10));
                    }
                }
            }
        }
        return db;
    }

    /** Back to the seed data, for a run that must not see what an earlier one changed. */
    public synchronized void reset() {
        db = load().db;
        sms.clear();
        captchas.clear();
    }

    String key() {
        return obj("config").get("key").getAsString();
    }

    String keyData() {
        return obj("config").get("keyData").getAsString();
    }

    /** A top-level list (created empty when the seed has none). */
    public synchronized JsonArray list(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** A top-level object (created empty when the seed has none). */
    public synchronized JsonObject obj(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonObject());
        }
        return db.getAsJsonObject(name);
    }

    /** The items of a list whose field equals value (all items when field is null). */
    public synchronized List<JsonObject> all(String list, String field, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (field == null || value != null && value.equals(str(o, field))) {
                out.add(o);
            }
        }
        return out;
    }

    public synchronized JsonObject find(String list, String field, String value) {
        List<JsonObject> l = all(list, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    public synchronized JsonObject user(String id) {
        return find("users", "id", id);
    }

    public synchronized JsonObject userByMobile(String mobile) {
        return find("users", "mobile", mobile);
    }

    /** Adds an item with the next numeric id and returns it. */
    public synchronized JsonObject add(String list, JsonObject item) {
        long max = 0;
        for (JsonObject o : all(list, null, null)) {
            try {
                max = Math.max(max, Long.parseLong(str(o, "id")));
            } catch (NumberFormatException ignored) {
            }
        }
        item.addProperty("id", String.valueOf(max + 1));
        list(list).add(item);
        return item;
    }

    /** "Sends" an SMS code to the mobile: a new 6-digit code, recorded for lastSmsCode. */
    public synchronized String sendSms(String mobile) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        sms.put(mobile, code);
        return code;
    }

    /** The last SMS code sent to the mobile and not yet used, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return sms.get(mobile);
    }

    public synchronized boolean smsOk(String mobile, String code) {
        return code != null && code.equals(sms.get(mobile));
    }

    public synchronized void useSms(String mobile) {
        sms.remove(mobile);
    }

    /** A new image code; returns {randomId, code}. */
    public synchronized String[] newCaptcha() {
        String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        String code = String.valueOf(1000 + random.nextInt(9000));
        captchas.put(id, code);
        return new String[]{id, code};
    }

    /** Checks an image code; a right one is used up, a wrong one may be tried again. */
    public synchronized boolean captchaOk(String randomId, String code) {
        String c = randomId == null ? null : captchas.get(randomId);
        boolean ok = c != null && code != null && c.equals(code.trim());
        if (ok) {
            captchas.remove(randomId);
        }
        return ok;
    }

    // ---- field helpers ----

    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static double num(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    public static boolean bool(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** Money rounded to cents. */
    public static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
