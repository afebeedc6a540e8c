// Stand-in for the app's own server (which can't be had): a small loopback HTTP server that answers
// the paths the app calls, with state in memory seeded from stubs/server/data.json.
package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server: a route table of path -> (envelope, login needed, handler). A route's handler returns
 * the {@code data} of the envelope or throws {@link ApiError}; adding a route is one {@link #route}
 * call in a {@code *Routes.register} method.
 */
public final class AppServer {

    /** Which HTTP stack calls a path, and so which envelope it answers with. */
    public enum Api {
        /** NoHttp-style JsonPostRequest: {@code {"statusCode":int,"msg":string,"data":...}}, session cookie. */
        NOHTTP("statusCode", "msg"),
        /** Retrofit interfaces: {@code {"code":int,"message":string,"data":...}}, loginToken header. */
        RETROFIT("code", "message");

        final String codeKey, msgKey;

        Api(String codeKey, String msgKey) {
            this.codeKey = codeKey;
            this.msgKey = msgKey;
        }
    }

    /** Code 2 makes the app drop its session; any other non-zero code is an error shown with its message. */
    public static final int SESSION_INVALID = 2;
    public static final int ERROR = 1;

    public interface Handler {
        /** Returns the envelope's data (any Gson-serialisable object, or null). */
        Object handle(Req req);
    }

    /** An answer with a non-zero code and a message. */
    public static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }

        public static ApiError of(String message) {
            return new ApiError(ERROR, message);
        }
    }

    /** An answer with another HTTP status than 200 and a plain-text body, for callers that read the status. */
    public static final class HttpStatus extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int status;

        public HttpStatus(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private record Route(Api api, boolean login, Handler handler) {
    }

    /** A download route: the body's bytes, no envelope. */
    public interface Download {
        byte[] bytes(Req req);
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Download> downloads = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Db db;
    private final StatsRoutes stats;
    private final HttpServer http;
    private final ExecutorService pool;

    private AppServer(Db db) throws IOException {
        this.db = db;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "appserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        CommonRoutes.register(this);
        AccountRoutes.register(this);
        stats = StatsRoutes.register(this);
        VendorRoutes.register(this);
        PracticeRoutes.register(this);
        MineRoutes.register(this);
        HomeRoutes.register(this);
        FeedRoutes.register(this);
        FavoriteRoutes.register(this);
    }

    /** Starts on a free loopback port with the data file from {@code -Dappserver.data}, else stubs/server/data.json. */
    public static AppServer start() {
        return start(Path.of(System.getProperty("appserver.data", "stubs/server/data.json")));
    }

    public static AppServer start(Path dataFile) {
        try {
            AppServer server = new AppServer(Db.load(dataFile));
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/"; every route path is relative to it. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Db db() {
        return db;
    }

    /** What the statistics routes received (device-info requests, event batches, events). */
    public StatsRoutes stats() {
        return stats;
    }

    /** The latest SMS code issued to a phone, whatever its type; null if none. */
    public String lastSmsCode(String phone) {
        return db.lastSmsCode(phone);
    }

    /** "METHOD path" of every request served so far, oldest first. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /**
     * Registers a route. {@code path} has no leading slash ("account/login"); any method reaches it.
     * With {@code login}, a request without a known token answers code 2 "请先登录" before the handler.
     */
    public AppServer route(String path, Api api, boolean login, Handler handler) {
        routes.put(path, new Route(api, login, handler));
        return this;
    }

    /**
     * Serves the paths under {@code prefix} ("files/") with a plain handler (file bodies, not the JSON envelope);
     * each request is listed in {@link #requests()} like the routes', with its Range header when it has one.
     */
    public AppServer files(String prefix, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext("/" + prefix, ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + (range == null ? "" : " " + range));
            try {
                handler.handle(ex);
            } finally {
                ex.close();
            }
        });
        return this;
    }

    /** Registers a download: any method on {@code path} answers the bytes (404 when they are null). */
    public AppServer download(String path, Download body) {
        downloads.put(path, body);
        return this;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String line = ex.getRequestMethod() + " /" + path;
            requests.add(line);
            Download download = downloads.get(path);
            byte[] bytes = download == null ? null : download.bytes(Req.parse(ex, path, db));
            if (bytes != null) {
                System.err.println("[appserver] " + line + " -> " + bytes.length + " bytes");
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                System.err.println("[appserver] " + line + " -> 404");
                send(ex, 404, "text/plain; charset=utf-8", "not found: /" + path);
                return;
            }
            JsonObject envelope = new JsonObject();
            try {
                Req req = Req.parse(ex, path, db);
                if (route.login && req.user() == null) {
                    throw new ApiError(SESSION_INVALID, "请先登录");
                }
                Object data = route.handler.handle(req);
                for (String cookie : req.setCookies) {
                    ex.getResponseHeaders().add("Set-Cookie", cookie);
                }
                envelope.addProperty(route.api.codeKey, 0);
                envelope.addProperty(route.api.msgKey, "success");
                envelope.add("data", data instanceof JsonElement je ? je : GSON.toJsonTree(data));
            } catch (HttpStatus e) {
                System.err.println("[appserver] " + line + " -> " + e.status + " " + e.getMessage());
                send(ex, e.status, "text/plain; charset=utf-8", e.getMessage());
                return;
            } catch (ApiError e) {
                envelope.addProperty(route.api.codeKey, e.code);
                envelope.addProperty(route.api.msgKey, e.getMessage());
                envelope.add("data", null);
            }
            String body = GSON.toJson(envelope);
            System.err.println("[appserver] " + line + " -> " + body.substring(0, Math.min(body.length(), 160)));
            send(ex, 200, "application/json; charset=utf-8", body);
        } catch (RuntimeException e) {
            System.err.println("[appserver] " + ex.getRequestURI() + " failed: " + e);
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        AppServer server = args.length > 0 ? start(Path.of(args[0])) : start();
        System.out.println(server.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
