// Stand-in for the app's own server (which can't be had): one parsed request as a route handler sees it.
package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Params come from the query string and the body: form fields (the JSON-POST stack sends them
 * url-encoded although it labels the request application/json), a JSON object (the Retrofit stack;
 * its primitive members are also readable as params), or multipart/form-data (fields and files).
 * The user is found by the {@code loginToken} header (Retrofit) or the {@code token} cookie (JSON-POST).
 */
public final class Req {

    public record FilePart(String fileName, String contentType, byte[] bytes) {
    }

    public final String method;
    public final String path;
    private final HttpExchange ex;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, FilePart> files = new LinkedHashMap<>();
    private JsonObject json;
    private String text;
    private Db.User user;
    private String token;
    final List<String> setCookies = new ArrayList<>();

    private Req(HttpExchange ex, String path) {
        this.ex = ex;
        this.method = ex.getRequestMethod();
        this.path = path;
    }

    static Req parse(HttpExchange ex, String path, Db db) throws IOException {
        Req req = new Req(ex, path);
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("multipart/form-data")) {
            req.parseMultipart(body, type);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            req.text = text;
            if (text.startsWith("{")) {
                req.json = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : req.json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) req.params.put(e.getKey(), e.getValue().getAsString());
                }
            } else {
                parseForm(text, req.params);
            }
        }
        List<String> candidates = new ArrayList<>();
        String header = ex.getRequestHeaders().getFirst("loginToken");
        if (header != null) candidates.add(header);
        for (String cookies : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("token")) candidates.add(kv[1]);
            }
        }
        for (String t : candidates) {
            Db.User u = db.userByToken(t);
            if (u != null) {
                req.user = u;
                req.token = t;
                break;
            }
        }
        return req;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static final Pattern DISPOSITION_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern DISPOSITION_FILE = Pattern.compile("filename=\"([^\"]*)\"");

    /** Splits the body on the boundary; ISO-8859-1 keeps one char per byte so file bytes survive. */
    private void parseMultipart(byte[] body, String type) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = DISPOSITION_NAME.matcher(head);
            Matcher nested = Pattern.compile("(?i)content-type:\\s*(multipart/[^\\r\\n]+)").matcher(head);
            if (!name.find()) {
                // CommonParamsInterceptor sends a multipart body as one part of another: read its parts too
                if (nested.find()) parseMultipart(content.getBytes(StandardCharsets.ISO_8859_1), nested.group(1));
                continue;
            }
            Matcher file = DISPOSITION_FILE.matcher(head);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                Matcher ct = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                files.put(name.group(1), new FilePart(file.group(1), ct.find() ? ct.group(1) : null, bytes));
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** A param (query, form, multipart field or top-level JSON primitive), or null. */
    public String param(String name) {
        return params.get(name);
    }

    /** A param that must be present and non-blank, else an error answer naming it. */
    public String require(String name) {
        String v = params.get(name);
        if (v == null || v.isBlank()) throw AppServer.ApiError.of("缺少参数 " + name);
        return v;
    }

    public int intParam(String name, int fallback) {
        String v = params.get(name);
        try {
            return v == null || v.isBlank() ? fallback : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw AppServer.ApiError.of("参数 " + name + " 不是数字");
        }
    }

    public Map<String, String> params() {
        return params;
    }

    /** The JSON body (Retrofit stack), or null when the body was not JSON. */
    public JsonObject json() {
        return json;
    }

    /** The body as text when it was not multipart (a JSON array, say), or null. */
    public String body() {
        return text;
    }

    public FilePart file(String name) {
        return files.get(name);
    }

    public Map<String, FilePart> files() {
        return files;
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** The user whose token (header or cookie) came with the request, or null. */
    public Db.User user() {
        return user;
    }

    /** The session token that identified {@link #user()}, or null. */
    public String token() {
        return token;
    }

    /** Adds a Set-Cookie header to a successful answer. */
    public void setCookie(String cookie) {
        setCookies.add(cookie);
    }

    /** A whole-number param; the app's common-params step may hand ids on as "12.0". */
    public long longParam(String name) {
        try {
            return new java.math.BigDecimal(require(name).trim()).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            throw AppServer.ApiError.of("参数 " + name + " 不是数字");
        }
    }

    /** A JSON array of ids (numbers or strings) in the body. */
    public List<Long> idList(String name) {
        List<Long> ids = new ArrayList<>();
        JsonElement e = json() == null ? null : json().get(name);
        if (e == null || !e.isJsonArray()) return ids;
        for (JsonElement id : e.getAsJsonArray()) {
            try {
                ids.add(new java.math.BigDecimal(id.getAsString().trim()).longValueExact());
            } catch (ArithmeticException | NumberFormatException ex) {
                throw AppServer.ApiError.of("参数 " + name + " 不是数字");
            }
        }
        return ids;
    }
}
