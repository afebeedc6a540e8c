// Stand-in for the app's own server (which can't be had): its state, in memory, seeded from data.json.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;

/**
 * Users, sessions (token -> uid) and issued SMS codes. {@link #data()} is the whole seed file, for
 * route groups that keep their own sections of it. All methods lock this object.
 */
public final class Db {

    /** A user as stored; {@link #userInfo} turns it into the app's UserInfo. */
    public static final class User {
        public long uid;
        public String phoneNo;
        public String password;
        public String nickName;
        public String avatar;
        public String school;
        public String major;
        public int grade;
        public int sex;
        public String follows;
        /** Set when the account was deleted (account/acountCancel); a deleted user is found by no lookup but its own. */
        public boolean deleted;
    }

    /** How long an SMS code stays valid (the app says 15 minutes). */
    public static final long SMS_TTL_MILLIS = 15 * 60 * 1000L;

    private final JsonObject data;
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> sessions = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();   // phone + "/" + type -> code
    private final Map<String, Long> smsIssued = new HashMap<>();    // phone + "/" + type -> when issued
    private final Map<String, String> lastSms = new HashMap<>();    // phone -> latest code
    private final SecureRandom random = new SecureRandom();
    private long clockOffset;                                       // added to the system clock, see advanceClock

    private Db(JsonObject data) {
        this.data = data;
        List<User> seeded = AppServer.GSON.fromJson(data.get("users"), new TypeToken<List<User>>() { }.getType());
        if (seeded != null) seeded.forEach(u -> users.put(u.uid, u));
    }

    static Db load(Path file) throws IOException {
        return new Db(JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject());
    }

    public JsonObject data() {
        return data;
    }

    // ---- users and sessions

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized User user(long uid) {
        return users.get(uid);
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (!u.deleted && u.phoneNo != null && u.phoneNo.equals(phone)) return u;
        }
        return null;
    }

    /** Whether a deleted account had this phone (and no live one has it now). */
    public synchronized boolean deletedPhone(String phone) {
        if (userByPhone(phone) != null) return false;
        for (User u : users.values()) {
            if (u.deleted && phone.equals(u.phoneNo)) return true;
        }
        return false;
    }

    /** Deletes the account: marked deleted, every session of it closed. */
    public synchronized void deleteUser(User u) {
        u.deleted = true;
        sessions.values().removeIf(uid -> uid == u.uid);
    }

    public synchronized User userByToken(String token) {
        Long uid = token == null ? null : sessions.get(token);
        User u = uid == null ? null : users.get(uid);
        return u == null || u.deleted ? null : u;
    }

    /** A new user for a phone that has none: next uid, default nick name, no password. */
    public synchronized User signUp(String phone) {
        User u = new User();
        u.uid = users.keySet().stream().mapToLong(Long::longValue).max().orElse(10000) + 1;
        u.phoneNo = phone;
        u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.avatar = "";
        u.school = "";
        u.major = "";
        u.follows = "";
        users.put(u.uid, u);
        return u;
    }

    /** Opens a session for the user and returns its token. */
    public synchronized String openSession(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.uid);
        return token;
    }

    /** Ends one session; true if it existed. */
    public synchronized boolean closeSession(String token) {
        return sessions.remove(token) != null;
    }

    /** token -> uid of every open session. */
    public synchronized Map<String, Long> sessions() {
        return new LinkedHashMap<>(sessions);
    }

    /** The UserInfo object the app parses, carrying the session token. */
    public synchronized JsonObject userInfo(User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("token", token);
        o.addProperty("nickName", u.nickName);
        o.addProperty("avatar", u.avatar);
        o.addProperty("phoneNo", u.phoneNo);
        o.addProperty("school", u.school);
        o.addProperty("major", u.major);
        o.addProperty("grade", u.grade);
        o.addProperty("sex", u.sex);
        o.addProperty("follows", u.follows);
        return o;
    }

    // ---- SMS codes

    /** Issues a fresh 4-digit code (the app's code fields take exactly 4) for a phone and purpose. */
    public synchronized String issueSms(String phone, int type) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone + "/" + type, code);
        smsIssued.put(phone + "/" + type, now());
        lastSms.put(phone, code);
        return code;
    }

    /**
     * True, and the code is used up, if it is the one last issued for this phone and purpose and
     * not older than {@link #SMS_TTL_MILLIS}.
     */
    public synchronized boolean consumeSms(String phone, int type, String code) {
        String key = phone + "/" + type;
        if (code == null || !code.equals(smsCodes.get(key))) return false;
        smsCodes.remove(key);
        return now() - smsIssued.remove(key) <= SMS_TTL_MILLIS;
    }

    /** The server's clock. */
    public synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Moves the server's clock on, as time passing would (SMS codes expire). */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    public synchronized String smsCode(String phone, int type) {
        return smsCodes.get(phone + "/" + type);
    }

    /** The app's Page object: page pageNum (from 1) of all, each item made by item (null ones left out). */
    public static <T> JsonObject page(List<T> all, int pageNum, int pageSize, Function<T, JsonObject> item) {
        JsonArray list = new JsonArray();
        all.stream().skip((long) (pageNum - 1) * pageSize).limit(pageSize).map(item).filter(Objects::nonNull)
                .forEach(list::add);
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("total", all.size());
        page.addProperty("pageNum", pageNum);
        page.addProperty("pageSize", pageSize);
        return page;
    }

    /** The objects of a JSON array (none for a missing one). */
    public static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) out.add(e.getAsJsonObject());
        }
        return out;
    }
}
