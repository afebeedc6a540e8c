// Stand-in for the app's own server (which can't be had): the two routes of the statistics SDK
// (com.valravia.hubble.sdk.net.StatisticsApi), jindowin/deviceInfoCollect and batch_event.gif.
package appserver;

import static appserver.AppServer.Api.RETROFIT;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * deviceInfoCollect: a JSON object {appType?, time, sign}; sign is the upper-case MD5 hex of every
 * other entry's key and value, in body order, then the SDK's secret (NetClient.signParams). The
 * answer {code, data:{allowFlag}} turns the OAID SDK on for the app types listed in data.json
 * ("stats"/"oaidAppTypes").
 * <p>
 * batch_event.gif: a JSON array of strings, each Base64 (with line breaks) of AES/ECB/PKCS#7 with a
 * 16-byte zero key (the SDK's key "" padded) over one event's JSON text, whose values are not
 * escaped (Message.aesString). A batch is kept whole or refused whole: the SDK deletes its rows
 * only on an HTTP 2xx answer, so a batch with an entry that does not decode answers 400, and while
 * the collector is down (setDown) every batch answers 503.
 */
public final class StatsRoutes {
    /** NetClient.signParams appends this literal. */
    static final String SIGN_SECRET = "SIGN_SECRET_PLACEHOLDER";

    private final Set<String> oaidAppTypes = new HashSet<>();
    private final List<JsonObject> deviceInfoRequests = new CopyOnWriteArrayList<>();
    private final List<JsonObject> events = new CopyOnWriteArrayList<>();
    private final List<Integer> batchSizes = new CopyOnWriteArrayList<>();
    private volatile boolean down;

    private StatsRoutes() {
    }

    static StatsRoutes register(AppServer s) {
        StatsRoutes stats = new StatsRoutes();
        JsonObject seed = s.db().data().getAsJsonObject("stats");
        if (seed != null && seed.has("oaidAppTypes")) {
            seed.getAsJsonArray("oaidAppTypes").forEach(e -> stats.oaidAppTypes.add(e.getAsString()));
        }
        s.route("jindowin/deviceInfoCollect", RETROFIT, false, stats::deviceInfoCollect);
        s.route("batch_event.gif", RETROFIT, false, stats::batchEvent);
        return stats;
    }

    private Object deviceInfoCollect(Req req) {
        JsonObject body = req.json();
        if (body == null || !body.has("time") || !body.has("sign")) {
            throw AppServer.ApiError.of("参数错误");
        }
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("sign")) {
                signed.append(e.getKey()).append(e.getValue().isJsonNull() ? "null" : e.getValue().getAsString());
            }
        }
        if (!md5Hex(signed + SIGN_SECRET).toUpperCase(Locale.ROOT).equals(body.get("sign").getAsString())) {
            throw AppServer.ApiError.of("签名错误");
        }
        deviceInfoRequests.add(body);
        String appType = body.has("appType") ? body.get("appType").getAsString() : "";
        JsonObject data = new JsonObject();
        data.addProperty("allowFlag", oaidAppTypes.contains(appType) ? 1 : 0);
        return data;
    }

    private Object batchEvent(Req req) {
        if (down) {
            throw new AppServer.HttpStatus(503, "statistics collector unavailable");
        }
        String text = req.body() == null ? "" : req.body().replace("\r", "").replace("\n", "");
        List<JsonObject> batch = new ArrayList<>();
        try {
            JsonArray entries = JsonParser.parseString(text).getAsJsonArray();
            for (JsonElement entry : entries) {
                JsonObject event = parseEvent(decrypt(entry.getAsString()));
                if (!event.has("event_type") || !event.has("event_time")) {
                    throw new IllegalArgumentException("no event_type/event_time");
                }
                batch.add(event);
            }
        } catch (RuntimeException | GeneralSecurityException e) {
            throw new AppServer.HttpStatus(400, "bad batch: " + e);
        }
        events.addAll(batch);
        batchSizes.add(batch.size());
        JsonObject data = new JsonObject();
        data.addProperty("received", batch.size());
        return data;
    }

    private static String decrypt(String base64) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
        byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(base64));
        return new String(plain, StandardCharsets.UTF_8);
    }

    /** A string value ends at the quote followed by the next key or by the closing brace. */
    private static final Pattern STRING_END = Pattern.compile("\"(?=,\"[^\"]*\":|}\\s*$)");

    /** Valid JSON as it is; else read leniently, each string value taken as written. */
    static JsonObject parseEvent(String text) {
        try {
            JsonElement parsed = JsonParser.parseString(text);
            if (parsed.isJsonObject()) {
                return parsed.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // unescaped values: read below
        }
        String t = text.trim();
        if (!t.startsWith("{") || !t.endsWith("}")) {
            throw new IllegalArgumentException("not an object: " + t);
        }
        JsonObject out = new JsonObject();
        int i = 1;
        while (i < t.length() - 1) {
            int keyEnd = t.indexOf("\":", i + 1);
            if (t.charAt(i) != '"' || keyEnd < 0) {
                throw new IllegalArgumentException("no key at " + i + ": " + t);
            }
            String key = t.substring(i + 1, keyEnd);
            int v = keyEnd + 2;
            int end;
            JsonElement value;
            char c = t.charAt(v);
            if (c == '"') {
                Matcher m = STRING_END.matcher(t);
                if (!m.find(v + 1)) {
                    throw new IllegalArgumentException("unterminated value of " + key);
                }
                value = new JsonPrimitive(t.substring(v + 1, m.start()));
                end = m.start() + 1;
            } else if (c == '{' || c == '[') {
                end = closing(t, v);
                value = JsonParser.parseString(t.substring(v, end));
            } else {
                int comma = t.indexOf(",\"", v);
                end = comma < 0 ? t.length() - 1 : comma;
                String raw = t.substring(v, end).trim();
                value = raw.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(raw);
            }
            out.add(key, value);
            i = t.charAt(end) == ',' ? end + 1 : end;
        }
        return out;
    }

    /** The index after the bracket that closes the one at start (strings inside are JSON-escaped). */
    private static int closing(String t, int start) {
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < t.length(); i++) {
            char c = t.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if ((c == '}' || c == ']') && --depth == 0) {
                return i + 1;
            }
        }
        throw new IllegalArgumentException("unclosed value at " + start);
    }

    private static String md5Hex(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** While down, every batch answers 503 and nothing is kept. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** The deviceInfoCollect bodies whose sign checked, oldest first. */
    public List<JsonObject> deviceInfoRequests() {
        return new ArrayList<>(deviceInfoRequests);
    }

    /** Every event received, decoded, oldest batch first. */
    public List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    /** The events whose event_attr has this event_id. */
    public List<JsonObject> events(String eventId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : events) {
            JsonElement attr = e.get("event_attr");
            if (attr != null && attr.isJsonObject() && attr.getAsJsonObject().has("event_id")
                    && eventId.equals(attr.getAsJsonObject().get("event_id").getAsString())) {
                out.add(e);
            }
        }
        return out;
    }

    /** The number of events in each accepted batch, oldest first. */
    public List<Integer> batchSizes() {
        return new ArrayList<>(batchSizes);
    }
}
