// Stand-in for the app's own server (which can't be had): photo and text search, search history, collected
// answers, answer feedback, ask a teacher and question sources (feed/*, studentQuestion/*, questionSource/*).
package appserver;

import static appserver.AppServer.Api.NOHTTP;
import static appserver.AppServer.Api.RETROFIT;

import appserver.AppServer.ApiError;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Questions come from the seed's "feed.questions": each has a stem, its answer (HTML) and the name of its picture,
 * which is drawn from the stem at start. A photo search compares the uploaded picture with those pictures by a
 * difference hash; a text search matches the typed words (character pairs) against the stems. Both answer with the
 * matching questions, the {@code answers} field encoded as the app decodes it (AesStringDecoder: Base64 of
 * AES/ECB/PKCS5 under the zero key). Searches, collected answers, feedback, asked questions and question sources
 * are kept per user in memory.
 */
public final class FeedRoutes {
    private static final Map<AppServer, FeedRoutes> BY_SERVER = new ConcurrentHashMap<>();

    /** statusCode of a search with no result (FeedPresenter: status 3). */
    static final int NO_RESULT = 13;
    /** code of a collect of an answer already collected (FeedPresenter: shown as success). */
    static final int ALREADY_COLLECTED = 1007;
    /** Largest difference-hash distance (of 256 bits) at which a photo counts as a question's picture. */
    static final int MAX_PHOTO_DISTANCE = 45;
    /** Least share of the typed character pairs that a stem must hold. */
    static final double MIN_TEXT_SCORE = 0.5;
    static final int MAX_ANSWERS = 5;
    static final String IMAGE_PREFIX = "feed/image/";

    /** A question of the bank. */
    static final class Question {
        String id;
        String stem;
        String stemHtml;
        String answer;
        String image;
        long hash0, hash1, hash2, hash3;
    }

    /** One search in a user's history. */
    static final class Search {
        long fid;
        long uid;
        int type;
        String image;
        String word;
        long createTime;
    }

    /** A question asked of a teacher. */
    static final class Asked {
        int id;
        long sid;
        String title;
        int grade;
        int subject;
        String img;
        String fid;
        int state;
        String stateMsg;
        String reminder;
        String answerImg;
        String token;
        long createTime;
        List<JsonObject> logs = new ArrayList<>();
    }

    private final AppServer server;
    private final List<Question> questions = new ArrayList<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final List<Search> searches = new ArrayList<>();
    private final Map<Long, Map<String, JsonObject>> collects = new LinkedHashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<Asked> asked = new ArrayList<>();
    private final List<JsonObject> sources = new ArrayList<>();
    private final AtomicLong nextFid = new AtomicLong(1000);
    private int nextAskId = 1;

    private FeedRoutes(AppServer server) {
        this.server = server;
        JsonObject feed = server.db().data().getAsJsonObject("feed");
        if (feed == null) return;
        for (JsonElement e : feed.getAsJsonArray("questions")) {
            JsonObject o = e.getAsJsonObject();
            Question q = new Question();
            q.id = o.get("id").getAsString();
            q.stem = o.get("stem").getAsString();
            q.stemHtml = "<p>" + q.stem + "</p>";
            q.answer = o.get("answer").getAsString();
            q.image = o.get("image").getAsString();
            byte[] png = png(drawText(q.stem, 480, 360));
            images.put(q.image, png);
            long[] h = dHash(read(png));
            q.hash0 = h[0];
            q.hash1 = h[1];
            q.hash2 = h[2];
            q.hash3 = h[3];
            questions.add(q);
        }
        for (JsonElement e : feed.getAsJsonArray("asked")) {
            JsonObject o = e.getAsJsonObject();
            Asked a = new Asked();
            a.id = o.get("id").getAsInt();
            a.sid = o.get("uid").getAsLong();
            a.title = o.get("title").getAsString();
            a.grade = o.get("grade").getAsInt();
            a.subject = o.get("subject").getAsInt();
            a.img = "ask-" + a.id + ".png";
            images.put(a.img, png(drawText(a.title, 480, 360)));
            a.state = o.get("state").getAsInt();
            a.stateMsg = o.get("stateMsg").getAsString();
            a.reminder = o.has("reminder") ? o.get("reminder").getAsString() : null;
            if (o.has("answer")) {
                a.answerImg = "answer-" + a.id + ".png";
                images.put(a.answerImg, png(drawText(o.get("answer").getAsString(), 480, 640)));
            }
            a.token = o.get("token").getAsString();
            a.createTime = o.get("createTime").getAsLong();
            for (JsonElement log : o.getAsJsonArray("logs")) a.logs.add(log.getAsJsonObject());
            asked.add(a);
            nextAskId = Math.max(nextAskId, a.id + 1);
        }
    }

    static void register(AppServer s) {
        FeedRoutes f = new FeedRoutes(s);
        BY_SERVER.put(s, f);
        Db db = s.db();
        s.files(IMAGE_PREFIX, ex -> {
            byte[] bytes = f.images.get(ex.getRequestURI().getPath().substring(IMAGE_PREFIX.length() + 1));
            if (bytes == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
            ex.sendResponseHeaders(200, bytes.length);
            try (java.io.OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });

        // FeedPresenter.uploadImage: multipart {uid, fid, file}.
        s.route("feed/upload", NOHTTP, false, req -> {
            Req.FilePart file = req.file("file");
            if (file == null || file.bytes().length == 0) throw ApiError.of("缺少图片");
            BufferedImage photo;
            try {
                photo = ImageIO.read(new ByteArrayInputStream(file.bytes()));
            } catch (IOException e) {
                photo = null;
            }
            if (photo == null) throw new ApiError(11, "图片无法识别，请重新拍摄");
            Search search = f.remember(req, 0, null);
            search.image = search.fid + ".jpg";
            f.images.put(search.image, file.bytes());
            List<Question> found = f.byPhoto(photo);
            return f.result(req, search, found);
        });

        // FeedPresenter.searchByText: {uid, fid, keywords}.
        s.route("feed/searchByText", NOHTTP, false, req -> {
            String keywords = req.require("keywords").trim();
            Search search = f.remember(req, 1, keywords);
            return f.result(req, search, f.byText(keywords));
        });

        // FeedHistoryPresenter: {uid, deviceId, limit, page}; newest first.
        s.route("feed/getFeedResult", NOHTTP, false, req -> {
            long uid = f.uid(req);
            int limit = Math.max(1, req.intParam("limit", 20));
            int page = Math.max(1, req.intParam("page", 1));
            List<Search> mine = new ArrayList<>();
            synchronized (f) {
                for (Search x : f.searches) if (x.uid == uid) mine.add(x);
            }
            mine.sort(Comparator.comparingLong((Search x) -> x.createTime).thenComparingLong(x -> x.fid).reversed());
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(mine.size(), page * limit); i++) {
                Search x = mine.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("fid", x.fid);
                o.addProperty("uid", x.uid);
                o.addProperty("type", x.type);
                o.addProperty("image", x.image);
                o.addProperty("word", x.word);
                o.addProperty("createTime", x.createTime);
                o.addProperty("domain", f.domain());
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("domain", f.domain());
            return data;
        });

        // FeedPresenter.submitFeedback: {uid, fid, question_id, title, content}.
        s.route("feed/saveQuestionFeedBack", NOHTTP, false, req -> {
            String aid = req.require("question_id");
            if (f.question(aid) == null) throw ApiError.of("题目不存在");
            JsonObject o = new JsonObject();
            o.addProperty("uid", f.uid(req));
            o.addProperty("fid", req.param("fid"));
            o.addProperty("questionId", aid);
            o.addProperty("title", req.require("title"));
            o.addProperty("content", req.param("content"));
            synchronized (f) {
                f.feedback.add(o);
            }
            return null;
        });

        // FeedApi.collect: {fid, answerId, status}.
        s.route("feed/collectAnswer", RETROFIT, true, req -> {
            String aid = req.require("answerId");
            if (f.question(aid) == null) throw ApiError.of("题目不存在");
            synchronized (f) {
                Map<String, JsonObject> mine = f.collects.computeIfAbsent(req.user().uid, k -> new LinkedHashMap<>());
                if (mine.containsKey(aid)) throw new ApiError(ALREADY_COLLECTED, "已经收藏过了");
                JsonObject o = new JsonObject();
                o.addProperty("answerId", aid);
                o.addProperty("fid", req.param("fid"));
                o.addProperty("status", req.intParam("status", 0));
                o.addProperty("createTime", System.currentTimeMillis());
                mine.put(aid, o);
            }
            // a collected answer is one of the user's favorite questions
            Question q = f.question(aid);
            FavoriteRoutes.of(s).collectQuestion(req.user().uid, favoriteId(aid), q.stemHtml, q.answer, System.currentTimeMillis());
            return null;
        });

        // FeedApi.cancelCollect: {fids: [answer ids]}.
        s.route("feed/cancelCollectAnswer", RETROFIT, true, req -> {
            JsonArray ids = req.json() == null ? null : req.json().getAsJsonArray("fids");
            if (ids == null || ids.isEmpty()) throw ApiError.of("缺少参数 fids");
            synchronized (f) {
                Map<String, JsonObject> mine = f.collects.getOrDefault(req.user().uid, Map.of());
                for (JsonElement id : ids) mine.remove(id.getAsString());
            }
            for (JsonElement id : ids) FavoriteRoutes.of(s).uncollectQuestion(req.user().uid, favoriteId(id.getAsString()));
            return null;
        });

        // FeedApi.getShareConfig: {type, fid} (the answer shown).
        s.route("feed/shareConfig", RETROFIT, false, req -> {
            Question q = f.question(req.require("fid"));
            if (q == null) throw ApiError.of("题目不存在");
            return f.share(q.stem, "搜题答案", "share/answer?aid=" + q.id);
        });

        // AskSubjectPresenter: the grades (sections) and their subjects.
        s.route("common/commonSubjectGradeMap", NOHTTP, false, req -> db.data().getAsJsonObject("feed").get("subjectGradeMap"));

        // AskSubmitPresenter: {grade, subject, img, fid}.
        s.route("studentQuestion/PutQuestion", NOHTTP, true, req -> {
            int grade = req.intParam("grade", 0), subject = req.intParam("subject", 0);
            if (grade <= 0 || subject <= 0) throw ApiError.of("请选择年级和学科");
            String fid = req.param("fid");
            Asked a = new Asked();
            synchronized (f) {
                Search search = null;
                for (Search x : f.searches) if (String.valueOf(x.fid).equals(fid) && x.uid == req.user().uid) search = x;
                a.img = search != null && search.image != null ? search.image : req.require("img");
                a.id = f.nextAskId++;
                a.sid = req.user().uid;
                a.title = search != null && search.type == 1 ? search.word : "拍照提问";
                a.grade = grade;
                a.subject = subject;
                a.fid = fid;
                a.state = 0;
                a.stateMsg = "等待老师解答";
                a.token = Long.toHexString(Double.doubleToLongBits(Math.random()));
                a.createTime = System.currentTimeMillis();
                JsonObject log = new JsonObject();
                log.addProperty("msgLog", "问题已提交，等待老师解答");
                log.addProperty("qState", 0);
                log.addProperty("createTime", a.createTime);
                a.logs.add(log);
                f.asked.add(a);
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id);
            return o;
        });

        // AskListPresenter: {page}, 20 a page, newest first.
        s.route("studentQuestion/list", NOHTTP, true, req -> {
            int page = Math.max(1, req.intParam("page", 1));
            List<Asked> mine = new ArrayList<>();
            synchronized (f) {
                for (Asked a : f.asked) if (a.sid == req.user().uid) mine.add(a);
            }
            mine.sort(Comparator.comparingLong((Asked a) -> a.createTime).reversed());
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * 20; i < Math.min(mine.size(), page * 20); i++) {
                Asked a = mine.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("id", a.id);
                o.addProperty("sid", a.sid);
                o.addProperty("title", a.title);
                o.addProperty("grade", a.grade);
                o.addProperty("subject", a.subject);
                o.addProperty("img", a.img);
                o.addProperty("state", a.state);
                o.addProperty("state_msg", a.stateMsg);
                o.addProperty("createTime", a.createTime);
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("domain", f.domain());
            return data;
        });

        // AskDetailPresenter.loadAskDetail: {qid}, one of the user's questions.
        s.route("studentQuestion/detail", NOHTTP, true, req -> {
            String qid = req.require("qid");
            synchronized (f) {
                for (Asked a : f.asked) {
                    if (String.valueOf(a.id).equals(qid) && a.sid == req.user().uid) return f.detail(a);
                }
            }
            throw ApiError.of("问题不存在");
        });

        // AskDetailPresenter.loadAskDetailByToken: {token}, the link a notification carries.
        s.route("studentQuestion/detailByH5", NOHTTP, false, req -> {
            String token = req.require("token");
            synchronized (f) {
                for (Asked a : f.asked) if (a.token.equals(token)) return f.detail(a);
            }
            throw ApiError.of("问题不存在");
        });

        // AskDetailPresenter.loadShareConfig: {qid}, only an answered question.
        s.route("common/questionAnswerShareConfig", NOHTTP, false, req -> {
            String qid = req.require("qid");
            synchronized (f) {
                for (Asked a : f.asked) {
                    if (String.valueOf(a.id).equals(qid) && a.state == 100) {
                        return f.share(a.title, "老师的解答", "share/ask?token=" + a.token);
                    }
                }
            }
            throw ApiError.of("问题尚未解答");
        });

        // PhotoSelectView (UploadService2): multipart {file}; answers Image {domain, cover}.
        s.route("questionSource/uploadCover", RETROFIT, false, req -> {
            Req.FilePart file = req.files().values().stream().findFirst().orElse(null);
            if (file == null || file.bytes().length == 0) throw ApiError.of("缺少图片");
            String name = "cover-" + f.nextFid.incrementAndGet() + ".jpg";
            f.images.put(name, file.bytes());
            JsonObject o = new JsonObject();
            o.addProperty("domain", f.domain());
            o.addProperty("cover", name);
            return o;
        });

        // FeedApi.submitBookSource: {code (13-digit ISBN), coverUrl}.
        s.route("questionSource/submitBookSource", RETROFIT, true, req -> {
            String code = req.require("code");
            if (!code.matches("\\d{13}")) throw ApiError.of("ISBN应为13位数字");
            return f.keepSource(req, "book", f.ownCover(req.require("coverUrl")));
        });

        // FeedApi.submitExamSource: {school, major, gradeId, subject, covers}.
        s.route("questionSource/submitExamSource", RETROFIT, true, req -> {
            for (String k : new String[]{"school", "major", "subject"}) req.require(k);
            JsonArray covers = req.json().getAsJsonArray("covers");
            if (covers == null || covers.isEmpty()) throw ApiError.of("请上传试卷照片");
            for (JsonElement c : covers) f.ownCover(c.getAsString());
            return f.keepSource(req, "exam", null);
        });
    }

    // ---- searches

    /** The user a request speaks for: the session's, else the uid it sends (0 for a guest). */
    private long uid(Req req) {
        if (req.user() != null) return req.user().uid;
        String uid = req.param("uid");
        try {
            return uid == null ? 0 : Long.parseLong(uid.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The history entry of a search: the one the app names by fid (a search repeated from the history moves to
     * the top), else a new one.
     */
    private synchronized Search remember(Req req, int type, String word) {
        long uid = uid(req);
        long fid = 0;
        try {
            fid = Long.parseLong(String.valueOf(req.param("fid")).trim());
        } catch (NumberFormatException ignored) {
        }
        Search search = null;
        for (Search x : searches) if (x.fid == fid && x.uid == uid && x.type == type) search = x;
        if (search == null) {
            search = new Search();
            search.fid = nextFid.incrementAndGet();
            search.uid = uid;
            search.type = type;
            searches.add(search);
        }
        if (word != null) search.word = word;
        search.createTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        lastTime = search.createTime;
        return search;
    }

    private long lastTime;

    private List<Question> byPhoto(BufferedImage photo) {
        long[] h = dHash(photo);
        List<Question> found = new ArrayList<>();
        if (h == null) return found;
        Map<Question, Integer> distance = new LinkedHashMap<>();
        for (Question q : questions) {
            int d = Long.bitCount(q.hash0 ^ h[0]) + Long.bitCount(q.hash1 ^ h[1])
                    + Long.bitCount(q.hash2 ^ h[2]) + Long.bitCount(q.hash3 ^ h[3]);
            if (d <= MAX_PHOTO_DISTANCE) {
                distance.put(q, d);
                found.add(q);
            }
        }
        found.sort(Comparator.comparingInt(distance::get));
        return found.subList(0, Math.min(MAX_ANSWERS, found.size()));
    }

    private List<Question> byText(String keywords) {
        Set<String> wanted = pairs(keywords);
        if (wanted.isEmpty()) return List.of();
        Map<Question, Double> score = new LinkedHashMap<>();
        for (Question q : questions) {
            Set<String> have = pairs(q.stem);
            int hit = 0;
            for (String p : wanted) if (have.contains(p)) hit++;
            double s = (double) hit / wanted.size();
            if (s >= MIN_TEXT_SCORE) score.put(q, s);
        }
        List<Question> found = new ArrayList<>(score.keySet());
        found.sort(Comparator.comparingDouble((Question q) -> score.get(q)).reversed());
        return found.subList(0, Math.min(MAX_ANSWERS, found.size()));
    }

    /** The words of a text as adjacent pairs of its letters, digits and ideographs (case and spacing ignored). */
    static Set<String> pairs(String text) {
        StringBuilder kept = new StringBuilder();
        text.toLowerCase().codePoints().filter(Character::isLetterOrDigit).forEach(kept::appendCodePoint);
        Set<String> out = new LinkedHashSet<>();
        int[] cps = kept.codePoints().toArray();
        for (int i = 0; i + 1 < cps.length; i++) out.add(new String(cps, i, 2));
        if (cps.length == 1) out.add(new String(cps, 0, 1));
        return out;
    }

    /** The FeedInfo of a search: its matching questions as answers, or the no-result code. */
    private JsonObject result(Req req, Search search, List<Question> found) {
        if (found.isEmpty()) throw new ApiError(NO_RESULT, "没有搜到这道题");
        Set<String> collected;
        synchronized (this) {
            collected = new HashSet<>(req.user() == null ? Set.of() : collects.getOrDefault(req.user().uid, Map.of()).keySet());
        }
        JsonArray answers = new JsonArray();
        for (Question q : found) {
            JsonObject a = new JsonObject();
            a.addProperty("aid", q.id);
            a.addProperty("stem_html", q.stemHtml);
            a.addProperty("answer", q.answer);
            a.addProperty("collect", collected.contains(q.id));
            answers.add(a);
        }
        JsonObject o = new JsonObject();
        o.addProperty("fid", String.valueOf(search.fid));
        o.addProperty("domain", domain());
        o.addProperty("imgUrl", search.image == null ? "" : search.image);
        o.addProperty("answers", encodeField(AppServer.GSON.toJson(answers)));
        o.addProperty("status", 4);
        o.addProperty("statusDsc", "");
        return o;
    }

    /** The number a search answer (question "q1001") has among the favorite questions. */
    private static long favoriteId(String answerId) {
        return Long.parseLong(answerId.replaceAll("\\D", ""));
    }

    private Question question(String id) {
        for (Question q : questions) if (q.id.equals(id)) return q;
        return null;
    }

    private String domain() {
        return server.baseUrl() + IMAGE_PREFIX;
    }

    private JsonObject share(String title, String subTitle, String path) {
        JsonObject o = new JsonObject();
        o.addProperty("shareUrl", server.baseUrl() + path);
        o.addProperty("title", title);
        o.addProperty("subTitle", subTitle);
        o.addProperty("icon", "");
        o.addProperty("contentType", 1);
        return o;
    }

    private JsonObject detail(Asked a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("sid", a.sid);
        o.addProperty("grade", a.grade);
        o.addProperty("subject", a.subject);
        o.addProperty("img", a.img);
        o.addProperty("domain", domain());
        o.addProperty("state", a.state);
        o.addProperty("stateMsg", a.stateMsg);
        o.addProperty("reminder", a.reminder);
        o.addProperty("answerImg", a.answerImg);
        o.addProperty("domain_teacher_answer", domain());
        o.addProperty("createTime", a.createTime);
        JsonArray logs = new JsonArray();
        for (int i = a.logs.size() - 1; i >= 0; i--) logs.add(a.logs.get(i));
        o.add("statusLogs", logs);
        return o;
    }

    /** A cover must be one this server stored (questionSource/uploadCover); its name. */
    private String ownCover(String url) {
        String name = url.startsWith(domain()) ? url.substring(domain().length()) : null;
        if (name == null || !images.containsKey(name)) throw ApiError.of("封面图片无效");
        return name;
    }

    private synchronized Object keepSource(Req req, String kind, String cover) {
        JsonObject o = req.json().deepCopy();
        o.addProperty("kind", kind);
        o.addProperty("uid", req.user().uid);
        if (cover != null) o.addProperty("cover", cover);
        sources.add(o);
        return null;
    }

    // ---- state the tests read

    /** The feed state of a running server. */
    public static FeedRoutes of(AppServer server) {
        return BY_SERVER.get(server);
    }

    /** The picture a question was drawn as (PNG), or null. */
    public byte[] questionPicture(String questionId) {
        Question q = question(questionId);
        return q == null ? null : images.get(q.image);
    }

    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized Set<String> collected(long uid) {
        return new LinkedHashSet<>(collects.getOrDefault(uid, Map.of()).keySet());
    }

    public synchronized List<JsonObject> sources() {
        return new ArrayList<>(sources);
    }

    // ---- the answers field: Base64 of AES/ECB/PKCS5 under a 16-byte key made of the empty key padded with zeros,
    // the scheme com.dorraria.comm.crypto.AesStringDecoder undoes

    public static String encodeField(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- pictures

    /**
     * Noto Sans CJK Bold (Simplified Chinese) from the test classpath (Robolectric's native runtime), which has the
     * Chinese glyphs that AWT's SANS_SERIF lacks here; null where the classpath has none.
     */
    private static final class CjkFont {
        static final Font BOLD = load();

        private static Font load() {
            try (InputStream in = FeedRoutes.class.getClassLoader().getResourceAsStream("fonts/NotoSansCJK-Bold.ttc")) {
                if (in == null) return null;
                Font[] fonts = Font.createFonts(in);
                return Arrays.stream(fonts).filter(f -> f.getFontName().contains(" SC")).findFirst().orElse(fonts[0]);
            } catch (IOException | FontFormatException e) {
                return null;
            }
        }
    }

    /** A picture of a text: dark lines on white, wrapped to the width. */
    static BufferedImage drawText(String text, int width, int height) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(0x22, 0x22, 0x22));
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(CjkFont.BOLD != null ? CjkFont.BOLD.deriveFont(30f) : new Font(Font.SANS_SERIF, Font.BOLD, 30));
        int lineHeight = g.getFontMetrics().getHeight();
        int x = 20, y = 20 + g.getFontMetrics().getAscent();
        StringBuilder line = new StringBuilder();
        for (int cp : text.codePoints().toArray()) {
            String next = line + new String(Character.toChars(cp));
            if (g.getFontMetrics().stringWidth(next) > width - 40) {
                g.drawString(line.toString(), x, y);
                y += lineHeight;
                line.setLength(0);
                line.appendCodePoint(cp);
            } else {
                line.setLength(0);
                line.append(next);
            }
        }
        g.drawString(line.toString(), x, y);
        g.dispose();
        return img;
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static BufferedImage read(byte[] bytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A 256-bit difference hash of the picture's written part (the box around its dark pixels): that box shrunk
     * to 17x16 grey levels, one bit per pair of neighbours in a row (left brighter than right). Null for a
     * picture with nothing written on it.
     */
    static long[] dHash(BufferedImage img) {
        int minX = img.getWidth(), minY = img.getHeight(), maxX = -1, maxY = -1;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int rgb = img.getRGB(x, y);
                int grey = (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
                if (grey < 128) {
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (maxX < 0) return null;
        img = img.getSubimage(minX, minY, maxX - minX + 1, maxY - minY + 1);
        BufferedImage small = new BufferedImage(17, 16, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = small.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.drawImage(img.getScaledInstance(17, 16, java.awt.Image.SCALE_AREA_AVERAGING), 0, 0, null);
        g.dispose();
        long[] h = new long[4];
        int bit = 0;
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++, bit++) {
                int left = small.getRaster().getSample(x, y, 0), right = small.getRaster().getSample(x + 1, y, 0);
                if (left > right) h[bit / 64] |= 1L << (bit % 64);
            }
        }
        return h;
    }
}
