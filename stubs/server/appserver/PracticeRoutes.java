// Stand-in for the app's own server (which can't be had): the practice tab's routes (trueTopic/*, subject/*,
// kaodian/*, the question pages of jingang-node and the paper PDFs).
package appserver;

import static appserver.AppServer.Api.RETROFIT;

import appserver.AppServer.ApiError;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Retrofit routes of ExerciseService, with the field names of its request and response beans. The seed is the
 * "practice" section of data.json: categories with their sub-tabs (items) and subjects, the sections each
 * sub-tab shows, practice targets (courses with chapters), past papers (questions and a PDF) and questions with
 * their right answers and scores. What users do is kept in the section's "state": the subjects each user chose
 * per category ("chosen"), each user's last answer to each question ("answers": uid -> question id ->
 * {userAnswer, right, time}), the questions each user answered wrong ("wrong": uid -> question ids, what the error book
 * reads) and the scores of submitted papers ("paperScores": paper id -> [{uid, score}]).
 */
final class PracticeRoutes {

    private final AppServer server;
    private final JsonObject seed;
    private final JsonObject state = new JsonObject();

    private PracticeRoutes(AppServer server) {
        this.server = server;
        this.seed = server.db().data().getAsJsonObject("practice");
        seed.add("state", state);
        state.add("chosen", new JsonObject());
        state.add("answers", new JsonObject());
        state.add("wrong", new JsonObject());
        state.add("paperScores", new JsonObject());
    }

    static void register(AppServer s) {
        PracticeRoutes p = new PracticeRoutes(s);
        s.route("trueTopic/configNodes", RETROFIT, false, p::configNodes);
        s.route("trueTopic/configContext", RETROFIT, false, p::configContext);
        s.route("subject/myDetail", RETROFIT, true, p::myDetail);
        s.route("subject/keep", RETROFIT, true, p::keep);
        s.route("trueTopic/combatList", RETROFIT, true, p::combatList);
        s.route("trueTopic/paperDetail", RETROFIT, true, p::paperDetail);
        s.route("trueTopic/paperKeep", RETROFIT, true, p::paperKeep);
        s.route("trueTopic/listInfo", RETROFIT, false, p::listInfo);
        s.route("trueTopic/detail", RETROFIT, false, p::detail);
        s.route("kaodian/chapterDetail", RETROFIT, false, p::chapterDetail);
        s.route("kaodian/chapter/questionList", RETROFIT, true, p::questionList);
        s.route("kaodian/question/saveAnswer", RETROFIT, true, p::saveAnswer);
        s.route("jingang-node/v1/getQuestionById", RETROFIT, false, p::questionPage);
        s.files("files/papers/", p::paperPdf);
        s.files("files/pictures/", p::picture);
    }

    // ---- categories, subjects, sections

    /** Each category with its sub-tabs, the subject chosen in it (the user's first, else the first) and its subjects. */
    private Object configNodes(Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            long type = c.get("type").getAsLong();
            JsonArray items = new JsonArray();
            for (JsonElement i : c.getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject().deepCopy();
                item.addProperty("isSelected", items.isEmpty());
                items.add(item);
            }
            JsonObject subject = chosenSubjects(req.user(), c).get(0).getAsJsonObject().deepCopy();
            subject.addProperty("isSelected", true);
            JsonObject select = new JsonObject();
            select.addProperty("title", c.get("selectTitle").getAsString());
            select.add("list", c.getAsJsonArray("subjects").deepCopy());
            JsonArray selectList = new JsonArray();
            selectList.add(select);
            JsonObject info = new JsonObject();
            info.add("pairItems", items);
            info.add("subject", subject);
            info.add("selectList", selectList);
            JsonObject node = new JsonObject();
            node.addProperty("type", type);
            node.addProperty("name", c.get("name").getAsString());
            node.add("selectInfo", info);
            out.add(node);
        }
        return out;
    }

    /** The sections of a category's sub-tab for its subject; lists of targets carry the user's progress. */
    private Object configContext(Req req) {
        long type = req.longParam("type");
        long subjectId = req.longParam("subjectId");
        long itemId = req.longParam("itemId");
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("categoryType").getAsLong() != type || s.get("itemId").getAsLong() != itemId) continue;
            JsonArray items = new JsonArray();
            String source = s.has("source") ? s.get("source").getAsString() : "";
            if (source.equals("targets")) {
                for (JsonObject t : Db.objects(seed.getAsJsonArray("targets"))) {
                    if (t.get("subjectId").getAsLong() == subjectId) items.add(targetItem(req.user(), t, s.get("itemJump").getAsString()));
                }
            } else if (source.equals("papers")) {
                for (JsonObject p : Db.objects(seed.getAsJsonArray("papers"))) {
                    if (p.get("subjectId").getAsLong() != subjectId) continue;
                    JsonObject param = new JsonObject();
                    param.addProperty("paperId", p.get("paperId").getAsLong());
                    items.add(item(p.get("name").getAsString(), "", scheme("ztDownloadDetail", param)));
                }
            } else {
                for (JsonObject i : Db.objects(s.getAsJsonArray("items"))) {
                    String imageUrl = i.get("imageUrl").getAsString();
                    JsonObject item = item(i.get("name").getAsString(), imageUrl.isEmpty() ? "" : server.baseUrl() + imageUrl,
                            scheme(i.get("jumpPage").getAsString(), new JsonObject()));
                    item.addProperty("title", i.get("title").getAsString());
                    items.add(item);
                }
            }
            if (items.isEmpty()) continue;
            JsonObject section = new JsonObject();
            section.addProperty("type", s.get("type").getAsInt());
            section.addProperty("name", s.get("name").getAsString());
            section.addProperty("hasMore", s.get("hasMore").getAsBoolean());
            if (s.has("moreJump")) section.add("scheme", scheme(s.get("moreJump").getAsString(), new JsonObject()));
            section.add("itemList", items);
            out.add(section);
        }
        return out;
    }

    private JsonObject targetItem(Db.User user, JsonObject t, String jump) {
        long targetId = t.get("targetId").getAsLong();
        List<JsonObject> qs = new ArrayList<>();
        for (JsonObject q : questions()) {
            if (q.get("targetId").getAsLong() == targetId) qs.add(q);
        }
        int[] progress = progress(user, qs);
        JsonObject param = new JsonObject();
        param.addProperty("targetId", targetId);
        param.addProperty("targetName", t.get("name").getAsString());
        param.addProperty("id", targetId);
        param.addProperty("name", t.get("name").getAsString());
        JsonObject item = item(t.get("name").getAsString(), "", scheme(jump, param));
        item.addProperty("title", t.get("name").getAsString());
        item.addProperty("doneCount", progress[0]);
        item.addProperty("totalCount", qs.size());
        item.addProperty("accuracy", progress[1]);
        JsonArray types = new JsonArray();
        Set<Integer> seen = new LinkedHashSet<>();
        for (JsonObject q : qs) seen.add(q.get("questionType").getAsInt());
        for (JsonObject qt : Db.objects(seed.getAsJsonArray("questionTypes"))) {
            if (seen.contains(qt.get("questionType").getAsInt())) types.add(qt.deepCopy());
        }
        item.add("typeList", types);
        return item;
    }

    private static JsonObject item(String name, String imageUrl, JsonObject scheme) {
        JsonObject item = new JsonObject();
        item.addProperty("name", name);
        item.addProperty("title", name);
        item.addProperty("imageUrl", imageUrl);
        item.add("jumpScheme", scheme);
        return item;
    }

    private static JsonObject scheme(String page, JsonObject param) {
        JsonObject scheme = new JsonObject();
        scheme.addProperty("jumpPage", page);
        scheme.add("param", param);
        return scheme;
    }

    /** The subjects the user chose in the category, else its first subject. */
    private JsonArray chosenSubjects(Db.User user, JsonObject category) {
        String type = category.get("type").getAsString();
        synchronized (state) {
            if (user != null) {
                JsonObject mine = state.getAsJsonObject("chosen").getAsJsonObject(String.valueOf(user.uid));
                if (mine != null && mine.has(type)) return mine.getAsJsonArray(type).deepCopy();
            }
        }
        JsonArray first = new JsonArray();
        first.add(category.getAsJsonArray("subjects").get(0).deepCopy());
        return first;
    }

    private Object myDetail(Req req) {
        JsonObject category = category(req.longParam("type"));
        JsonArray out = chosenSubjects(req.user(), category);
        for (JsonElement e : out) e.getAsJsonObject().addProperty("isSelected", true);
        return out;
    }

    /** Keeps the subjects chosen for a category (only the category's own, at least one); answers how many. */
    private Object keep(Req req) {
        JsonObject body = json(req);
        JsonObject category = category(body.get("type").getAsLong());
        JsonArray kept = new JsonArray();
        for (JsonObject s : Db.objects(body.getAsJsonArray("selectedSubjects"))) {
            for (JsonObject known : Db.objects(category.getAsJsonArray("subjects"))) {
                if (known.get("subjectId").getAsLong() == s.get("subjectId").getAsLong()) kept.add(known.deepCopy());
            }
        }
        if (kept.isEmpty()) throw ApiError.of("请选择科目");
        synchronized (state) {
            JsonObject chosen = state.getAsJsonObject("chosen");
            String uid = String.valueOf(req.user().uid);
            if (!chosen.has(uid)) chosen.add(uid, new JsonObject());
            chosen.getAsJsonObject(uid).add(category.get("type").getAsString(), kept);
        }
        return kept.size();
    }

    // ---- past papers

    /** The papers of a subject that have questions, paged: the user's best score is not shown, the average is. */
    private Object combatList(Req req) {
        long subjectId = req.longParam("subjectId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : Db.objects(seed.getAsJsonArray("papers"))) {
            if (p.get("subjectId").getAsLong() != subjectId || paperQuestions(p.get("paperId").getAsLong()).isEmpty()) continue;
            long paperId = p.get("paperId").getAsLong();
            JsonObject item = new JsonObject();
            item.addProperty("paperId", paperId);
            item.addProperty("name", p.get("name").getAsString());
            item.addProperty("record", false);
            int total = 0;
            for (JsonObject q : paperQuestions(paperId)) total += q.get("score").getAsInt();
            item.addProperty("totalScore", total);
            synchronized (state) {
                JsonArray scores = state.getAsJsonObject("paperScores").getAsJsonArray(String.valueOf(paperId));
                Set<Long> users = new LinkedHashSet<>();
                int sum = 0;
                if (scores != null) {
                    for (JsonObject s : Db.objects(scores)) {
                        users.add(s.get("uid").getAsLong());
                        sum += s.get("score").getAsInt();
                    }
                }
                item.addProperty("completedNum", users.size());
                item.addProperty("average", scores == null || scores.isEmpty() ? 0 : sum / scores.size());
            }
            list.add(item);
        }
        return page(req, list);
    }

    private Object paperDetail(Req req) {
        long ztId = req.longParam("ztId");
        if (paperQuestions(ztId).isEmpty()) throw ApiError.of("试卷不存在");
        JsonArray out = new JsonArray();
        for (JsonObject q : paperQuestions(ztId)) out.add(practiceInfo(q));
        return out;
    }

    /** Scores a submitted paper against the right answers; unanswered questions score nothing. */
    private Object paperKeep(Req req) {
        JsonObject body = json(req);
        JsonObject common = body.getAsJsonObject("commonParam");
        long paperId = common == null ? 0 : common.get("ztId").getAsLong();
        List<JsonObject> qs = paperQuestions(paperId);
        if (qs.isEmpty()) throw ApiError.of("试卷不存在");
        JsonObject given = record(req.user(), body);
        int score = 0, total = 0, right = 0;
        for (JsonObject q : qs) {
            total += q.get("score").getAsInt();
            JsonElement answer = given.get(q.get("id").getAsString());
            if (answer != null && answer.getAsBoolean()) {
                score += q.get("score").getAsInt();
                right++;
            }
        }
        long uid = req.user().uid;
        int high = score, peopleHigh = score, sum = score, count = 1;
        synchronized (state) {
            JsonObject all = state.getAsJsonObject("paperScores");
            String key = String.valueOf(paperId);
            if (!all.has(key)) all.add(key, new JsonArray());
            for (JsonObject s : Db.objects(all.getAsJsonArray(key))) {
                int earlier = s.get("score").getAsInt();
                if (s.get("uid").getAsLong() == uid) high = Math.max(high, earlier);
                peopleHigh = Math.max(peopleHigh, earlier);
                sum += earlier;
                count++;
            }
            JsonObject mine = new JsonObject();
            mine.addProperty("uid", uid);
            mine.addProperty("score", score);
            all.getAsJsonArray(key).add(mine);
        }
        JsonObject report = new JsonObject();
        report.addProperty("score", score);
        report.addProperty("totalScore", total);
        report.addProperty("highScore", high);
        report.addProperty("avgScore", sum / count);
        report.addProperty("peopleHighScore", peopleHigh);
        report.addProperty("correctQuestionCount", right);
        report.addProperty("rightRate", right * 100 / qs.size());
        return report;
    }

    /** Downloadable papers of a list; the download list's jump sends its key (the sub-tab's item) as subjectId. */
    private Object listInfo(Req req) {
        long listId = req.longParam("subjectId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : Db.objects(seed.getAsJsonArray("papers"))) {
            if (!p.has("pdf") || p.get("itemId").getAsLong() != listId) continue;
            JsonObject item = new JsonObject();
            item.addProperty("paperId", p.get("paperId").getAsLong());
            item.addProperty("paperName", p.get("name").getAsString());
            item.addProperty("record", false);
            list.add(item);
        }
        return page(req, list);
    }

    private Object detail(Req req) {
        JsonObject p = paper(req.longParam("paperId"));
        JsonObject out = new JsonObject();
        out.addProperty("id", p.get("paperId").getAsLong());
        out.addProperty("name", p.get("name").getAsString());
        out.addProperty("url", server.baseUrl() + "files/papers/" + p.get("paperId").getAsLong() + ".pdf");
        return out;
    }

    /** The picture (a section item's "picture", a Base64 PNG) that an item's imageUrl names. */
    private void picture(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        for (JsonObject s : Db.objects(seed.getAsJsonArray("sections"))) {
            for (JsonObject i : Db.objects(s.getAsJsonArray("items"))) {
                if (!path.equals(i.get("imageUrl").getAsString()) || !i.has("picture")) continue;
                byte[] png = Base64.getDecoder().decode(i.get("picture").getAsString());
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(png);
                }
                return;
            }
        }
        ex.sendResponseHeaders(404, -1);
    }

    /** A paper's PDF; a "Range: bytes=N-" request gets the rest from byte N (206), as a resumed download asks. */
    private void paperPdf(HttpExchange ex) throws IOException {
        Matcher m = Pattern.compile("/files/papers/(\\d+)\\.pdf").matcher(ex.getRequestURI().getPath());
        JsonObject p = null;
        if (m.matches()) {
            for (JsonObject paper : Db.objects(seed.getAsJsonArray("papers"))) {
                if (paper.get("paperId").getAsString().equals(m.group(1)) && paper.has("pdf")) p = paper;
            }
        }
        if (p == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        byte[] pdf = Base64.getDecoder().decode(p.get("pdf").getAsString());
        int from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher r = range == null ? null : Pattern.compile("bytes=(\\d+)-").matcher(range);
        ex.getResponseHeaders().set("Content-Type", "application/pdf");
        if (r != null && r.matches()) {
            from = Integer.parseInt(r.group(1));
            if (from >= pdf.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + pdf.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (pdf.length - 1) + "/" + pdf.length);
            ex.sendResponseHeaders(206, pdf.length - from);
        } else {
            ex.sendResponseHeaders(200, pdf.length);
        }
        try (OutputStream out = ex.getResponseBody()) {
            out.write(pdf, from, pdf.length - from);
        }
    }

    // ---- chapters and their questions

    /** The chapters of the practised target, with the user's answered count and accuracy in each. */
    private Object chapterDetail(Req req) {
        long targetId = json(req).get("targetId").getAsLong();
        JsonObject target = null;
        for (JsonObject t : Db.objects(seed.getAsJsonArray("targets"))) {
            if (t.get("targetId").getAsLong() == targetId) target = t;
        }
        if (target == null) throw ApiError.of("课程不存在");
        JsonArray out = new JsonArray();
        for (JsonObject c : Db.objects(target.getAsJsonArray("chapters"))) {
            long chapterId = c.get("chapterId").getAsLong();
            List<JsonObject> qs = new ArrayList<>();
            for (JsonObject q : questions()) {
                if (q.get("chapterId").getAsLong() == chapterId) qs.add(q);
            }
            int[] progress = progress(req.user(), qs);
            JsonArray types = new JsonArray();
            Set<Integer> seen = new LinkedHashSet<>();
            for (JsonObject q : qs) seen.add(q.get("questionType").getAsInt());
            for (JsonObject qt : Db.objects(seed.getAsJsonArray("questionTypes"))) {
                if (seen.contains(qt.get("questionType").getAsInt())) types.add(qt.deepCopy());
            }
            JsonObject item = new JsonObject();
            item.addProperty("chapterId", chapterId);
            item.addProperty("chapterName", c.get("name").getAsString());
            item.add("type", types);
            item.addProperty("answeredNum", progress[0]);
            item.addProperty("questionNum", qs.size());
            item.addProperty("accuracy", progress[1]);
            item.addProperty("record", false);
            out.add(item);
        }
        return out;
    }

    /**
     * The questions of a chapter (or of the whole target when no chapter is given), of one question type when
     * questionType is not 0, at most questionCount of them when it is not 0.
     */
    private Object questionList(Req req) {
        JsonObject body = json(req);
        long targetId = body.get("targetId").getAsLong();
        long chapterId = body.has("chapterId") ? body.get("chapterId").getAsLong() : 0;
        int questionType = body.has("questionType") ? body.get("questionType").getAsInt() : 0;
        int count = body.has("questionCount") ? body.get("questionCount").getAsInt() : 0;
        JsonArray out = new JsonArray();
        for (JsonObject q : questions()) {
            if (q.get("targetId").getAsLong() != targetId || targetId == 0) continue;
            if (chapterId != 0 && q.get("chapterId").getAsLong() != chapterId) continue;
            if (questionType != 0 && q.get("questionType").getAsInt() != questionType) continue;
            if (count > 0 && out.size() >= count) break;
            out.add(practiceInfo(q));
        }
        return out;
    }

    private Object saveAnswer(Req req) {
        record(req.user(), json(req));
        return true;
    }

    /**
     * Scores each uploaded answer against the question's right answer (choices in any order), keeps it as the
     * user's last answer and a wrong one in the user's wrong list. Answers question id -> right.
     */
    private JsonObject record(Db.User user, JsonObject body) {
        JsonObject result = new JsonObject();
        JsonArray list = body.getAsJsonArray("questionDetailList");
        if (list == null) return result;
        String uid = String.valueOf(user.uid);
        synchronized (state) {
            JsonObject answers = state.getAsJsonObject("answers");
            JsonObject wrong = state.getAsJsonObject("wrong");
            if (!answers.has(uid)) answers.add(uid, new JsonObject());
            if (!wrong.has(uid)) wrong.add(uid, new JsonArray());
            for (JsonObject a : Db.objects(list)) {
                JsonObject q = question(a.get("practiceId").getAsLong());
                JsonArray given = a.getAsJsonArray("userConfirmAnswer");
                if (q == null || given == null || given.isEmpty()) continue;
                boolean right = sameAnswer(given, q.getAsJsonArray("answer"));
                JsonObject kept = new JsonObject();
                kept.add("userAnswer", given.deepCopy());
                kept.addProperty("right", right);
                kept.addProperty("time", server.db().now());
                answers.getAsJsonObject(uid).add(q.get("id").getAsString(), kept);
                JsonArray myWrong = wrong.getAsJsonArray(uid);
                if (!right && !myWrong.contains(q.get("id"))) myWrong.add(q.get("id").getAsLong());
                result.addProperty(q.get("id").getAsString(), right);
            }
        }
        return result;
    }

    private static boolean sameAnswer(JsonArray given, JsonArray answer) {
        Set<String> a = new LinkedHashSet<>(), b = new LinkedHashSet<>();
        for (JsonElement e : given) a.add(e.getAsString());
        for (JsonElement e : answer) b.add(e.getAsString());
        return a.equals(b);
    }

    /** Answered count and accuracy (% of those answered right) of the user over some questions; 0s without a user. */
    private int[] progress(Db.User user, List<JsonObject> qs) {
        if (user == null) return new int[] {0, 0};
        int done = 0, right = 0;
        synchronized (state) {
            JsonObject mine = state.getAsJsonObject("answers").getAsJsonObject(String.valueOf(user.uid));
            for (JsonObject q : qs) {
                JsonObject a = mine == null ? null : mine.getAsJsonObject(q.get("id").getAsString());
                if (a == null) continue;
                done++;
                if (a.get("right").getAsBoolean()) right++;
            }
        }
        return new int[] {done, done == 0 ? 0 : right * 100 / done};
    }

    // ---- the question page

    /**
     * The HTML of one question. Each option is a link into the app's bridge: tapping it sends selectAnswer with
     * the user's answer and the right one; "查看解析" sends expandAnswer with the page's state. When the app calls
     * window.ktBridge.sendStatus(info), the page marks the answer the app holds and opens the analysis.
     */
    private Object questionPage(Req req) {
        JsonObject q = question(req.longParam("id"));
        if (q == null) throw ApiError.of("题目不存在");
        String id = q.get("id").getAsString();
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">")
                .append("<style>body{font-size:16px;padding:12px}a.opt{display:block;padding:10px;margin:8px 0;")
                .append("border:1px solid #ddd;border-radius:6px;color:#333;text-decoration:none}")
                .append("a.on{border-color:#3d7cf5;color:#3d7cf5}#analysis{display:none;color:#666}</style></head><body>")
                .append("<p class=\"stem\">").append(escape(q.get("stem").getAsString())).append("</p>");
        for (JsonObject o : Db.objects(q.getAsJsonArray("options"))) {
            String key = o.get("key").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            data.addProperty("complete", 1);
            JsonArray mine = new JsonArray();
            mine.add(key);
            data.add("userAnswer", mine);
            data.add("exerciseAns", q.getAsJsonArray("answer").deepCopy());
            data.addProperty("answerType", q.get("questionType").getAsInt());
            html.append("<a class=\"opt\" id=\"opt-").append(key).append("\" href=\"").append(bridge("selectAnswer", data))
                    .append("\">").append(key).append(". ").append(escape(o.get("text").getAsString())).append("</a>");
        }
        JsonObject expand = new JsonObject();
        expand.addProperty("id", id);
        expand.addProperty("userAnswerObject", "{\"expand\":1}");
        html.append("<a id=\"expand\" href=\"").append(bridge("expandAnswer", expand)).append("\">查看解析</a>")
                .append("<div id=\"analysis\">答案：").append(String.join("", strings(q.getAsJsonArray("answer"))))
                .append("<br>").append(escape(q.has("analysis") ? q.get("analysis").getAsString() : "")).append("</div>")
                .append("<script>window.ktBridge={sendStatus:function(info){if(!info)return;")
                .append("(info.userConfirmAnswer||[]).forEach(function(k){var a=document.getElementById('opt-'+k);")
                .append("if(a)a.className='opt on';});")
                .append("if(info.status!=2||(info.userConfirmAnswer||[]).length||info.userAnswerObject)")
                .append("document.getElementById('analysis').style.display='block';}};</script>")
                .append("</body></html>");
        JsonObject out = new JsonObject();
        out.addProperty("questionId", id);
        out.addProperty("question", html.toString());
        out.addProperty("index", 0);
        return out;
    }

    private static String bridge(String action, JsonObject data) {
        return "kaotu://ktBridge?module=exercise&amp;action=" + action + "&amp;data="
                + URLEncoder.encode(AppServer.GSON.toJson(data), StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    // ---- seed look-ups

    /** A question as the app's PracticeInfo: id, type (the sheet's groups) and section; no answer in it. */
    static JsonObject practiceInfo(JsonObject q) {
        JsonObject p = new JsonObject();
        p.addProperty("practiceId", q.get("id").getAsLong());
        p.addProperty("title", q.get("typeName").getAsString());
        p.addProperty("shortTitle", q.get("section").getAsString());
        p.addProperty("answerType", q.get("questionType").getAsInt());
        return p;
    }

    private List<JsonObject> questions() {
        return Db.objects(seed.getAsJsonArray("questions"));
    }

    private JsonObject question(long id) {
        for (JsonObject q : questions()) {
            if (q.get("id").getAsLong() == id) return q;
        }
        return null;
    }

    private List<JsonObject> paperQuestions(long paperId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : questions()) {
            if (paperId != 0 && q.get("paperId").getAsLong() == paperId) out.add(q);
        }
        return out;
    }

    private JsonObject paper(long paperId) {
        for (JsonObject p : Db.objects(seed.getAsJsonArray("papers"))) {
            if (p.get("paperId").getAsLong() == paperId) return p;
        }
        throw ApiError.of("试卷不存在");
    }

    private JsonObject category(long type) {
        for (JsonObject c : Db.objects(seed.getAsJsonArray("categories"))) {
            if (c.get("type").getAsLong() == type) return c;
        }
        throw ApiError.of("分类不存在");
    }

    /** One page of a list: pageNo from 1, pageSize 20 unless given. */
    private static JsonObject page(Req req, List<JsonObject> all) {
        int pageNo = Math.max(1, req.intParam("pageNo", 1));
        int pageSize = Math.max(1, req.intParam("pageSize", 20));
        return Db.page(all, pageNo, pageSize, item -> item);
    }

    private static JsonObject json(Req req) {
        if (req.json() == null) throw ApiError.of("请求体不是 JSON");
        return req.json();
    }
}
