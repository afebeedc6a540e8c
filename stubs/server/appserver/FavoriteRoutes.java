// Stand-in for the app's own server (which can't be had): favorites (collected questions and knowledge points) and
// the error book (the questions each user answered wrong in the practice screens).
package appserver;

import static appserver.AppServer.Api.RETROFIT;

import appserver.AppServer.ApiError;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Routes of FavoriteApi (feed/collectAnswer*), of ApiService's collected knowledge points (culture/selectCulturePoint,
 * culture/collectCulturePointList; they are cancelled by HomeRoutes' culture/cancelCollectCulturePoint) and of
 * ErrorBookApi (wrongBook/*), written from Question, QuestionDetail, UnFavoriteQuestionReq, Category/Subject/ITeam,
 * Knowledge, Type and ErrorBook/ErrorChapter/PracticeInfo.
 * <p>
 * Collected questions are kept here per user (seeded from "favoriteQuestions": uid -&gt; questions collected so many
 * days ago); collected knowledge points are HomeRoutes' ({@link HomeRoutes#collectedKnowledge}); the error book reads
 * the practice routes' state ("practice" -&gt; "state": "wrong" uid -&gt; question ids, "answers" with the time of
 * each answer), into which the wrong answers under "wrongAnswers" (uid -&gt; [{id, userAnswer, daysAgo}]) are seeded.
 */
public final class FavoriteRoutes {
    static final long DAY = 24 * 60 * 60 * 1000L;
    /** The error book's pages (tabId): 0 wrong chapter questions by course and chapter, 1 wrong paper questions by paper. */
    static final int TAB_CHAPTERS = 0, TAB_PAPERS = 1;
    /** Time filters (timeId): 0 today, 1 this week, 2 this month, 3 all. */
    static final int TODAY = 0, THIS_WEEK = 1, THIS_MONTH = 2;

    private static final Map<Db, FavoriteRoutes> BY_DB = Collections.synchronizedMap(new WeakHashMap<>());

    private final AppServer server;
    private final JsonObject practice;
    /** uid -> question id -> {questionId, createTime, question, answer}, in the order collected. */
    private final Map<Long, LinkedHashMap<Long, JsonObject>> questions = new LinkedHashMap<>();

    private FavoriteRoutes(AppServer server) {
        this.server = server;
        JsonObject data = server.db().data();
        practice = data.getAsJsonObject("practice");
        long now = server.db().now();
        JsonObject seeded = data.has("favoriteQuestions") ? data.getAsJsonObject("favoriteQuestions") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : seeded.entrySet()) {
            List<JsonObject> list = Db.objects(e.getValue().getAsJsonArray());
            // the seed lists the latest first; collected in the reverse order, a minute apart
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonObject q = list.get(i);
                collectQuestion(Long.parseLong(e.getKey()), q.get("questionId").getAsLong(), q.get("question").getAsString(),
                        q.get("answer").getAsString(), now - q.get("daysAgo").getAsLong() * DAY - i * 60_000L);
            }
        }
        JsonObject wrong = data.has("wrongAnswers") ? data.getAsJsonObject("wrongAnswers") : new JsonObject();
        JsonObject state = practice.getAsJsonObject("state");
        synchronized (state) {
            for (Map.Entry<String, JsonElement> e : wrong.entrySet()) {
                String uid = e.getKey();
                if (!state.getAsJsonObject("answers").has(uid)) state.getAsJsonObject("answers").add(uid, new JsonObject());
                if (!state.getAsJsonObject("wrong").has(uid)) state.getAsJsonObject("wrong").add(uid, new JsonArray());
                for (JsonObject w : Db.objects(e.getValue().getAsJsonArray())) {
                    JsonObject kept = new JsonObject();
                    kept.add("userAnswer", w.getAsJsonArray("userAnswer").deepCopy());
                    kept.addProperty("right", false);
                    kept.addProperty("time", now - w.get("daysAgo").getAsLong() * DAY);
                    state.getAsJsonObject("answers").getAsJsonObject(uid).add(w.get("id").getAsString(), kept);
                    state.getAsJsonObject("wrong").getAsJsonArray(uid).add(w.get("id").getAsLong());
                }
            }
        }
    }

    static void register(AppServer s) {
        FavoriteRoutes f = new FavoriteRoutes(s);
        BY_DB.put(s.db(), f);
        f.routes(s);
    }

    /** The favorite routes' state of a server, for other route groups (the feed's collect) and tests. */
    public static FavoriteRoutes of(AppServer s) {
        return BY_DB.get(s.db());
    }

    // ---- collected questions

    /** Collects a question for a user (again: it moves to the top), with its stem and answer as HTML. */
    public synchronized void collectQuestion(long uid, long questionId, String questionHtml, String answerHtml, long time) {
        JsonObject q = new JsonObject();
        q.addProperty("questionId", questionId);
        q.addProperty("createTime", time);
        q.addProperty("question", questionHtml);
        q.addProperty("answer", answerHtml);
        LinkedHashMap<Long, JsonObject> mine = questions.computeIfAbsent(uid, k -> new LinkedHashMap<>());
        mine.remove(questionId);
        mine.put(questionId, q);
    }

    /** The ids of the questions a user has collected, latest first. */
    public synchronized List<Long> collectedQuestions(long uid) {
        List<Long> ids = new ArrayList<>(questions.getOrDefault(uid, new LinkedHashMap<>()).keySet());
        Collections.reverse(ids);
        return ids;
    }

    private synchronized JsonObject collected(long uid, long questionId) {
        JsonObject q = questions.getOrDefault(uid, new LinkedHashMap<>()).get(questionId);
        return q == null ? null : q.deepCopy();
    }

    synchronized void uncollectQuestion(long uid, long questionId) {
        questions.getOrDefault(uid, new LinkedHashMap<>()).remove(questionId);
    }

    // ---- routes

    private void routes(AppServer s) {
        // FavoriteApi.getCollectAnswerList(PageReqBody{pageNum, pageSize}) -> Page<Question{questionId, createTime, question}>
        s.route("feed/collectAnswerList", RETROFIT, true, req -> {
            int pageNum = req.intParam("pageNum", 1);
            int pageSize = req.intParam("pageSize", 20);
            if (pageNum < 1 || pageSize < 1) throw ApiError.of("页码错误");
            long uid = req.user().uid;
            List<Long> ids = collectedQuestions(uid);
            return Db.page(ids, pageNum, pageSize, id -> {
                JsonObject q = collected(uid, id);
                if (q != null) q.remove("answer");
                return q;
            });
        });

        // FavoriteApi.bulkCancelCollectAnswer(UnFavoriteQuestionReq{questionIds})
        s.route("feed/bulkCancelCollectAnswer", RETROFIT, true, req -> {
            List<Long> ids = req.idList("questionIds");
            if (ids.isEmpty()) throw ApiError.of("缺少参数 questionIds");
            ids.forEach(id -> uncollectQuestion(req.user().uid, id));
            return null;
        });

        // FavoriteApi.getCollectAnswerDetail({questionId}) -> QuestionDetail{stem_html, answer}
        s.route("feed/collectAnswerDetail", RETROFIT, true, req -> {
            JsonObject q = collected(req.user().uid, req.longParam("questionId"));
            if (q == null) throw ApiError.of("题目不存在");
            JsonObject o = new JsonObject();
            o.addProperty("stem_html", q.get("question").getAsString());
            o.addProperty("answer", q.get("answer").getAsString());
            return o;
        });

        // ApiService.getCulturePointCategories() -> List<Category{typeId, typeName, subjectList: Subject{subjectId,
        // subjectName, iteamList: ITeam{iteamId, iteamName}}}>: the tiers under which the user collected knowledge points
        s.route("culture/selectCulturePoint", RETROFIT, true, req -> {
            Map<Long, JsonObject> types = new LinkedHashMap<>();
            for (JsonObject p : HomeRoutes.of(server).collectedKnowledge(req.user().uid).values()) {
                JsonObject type = types.computeIfAbsent(p.get("typeId").getAsLong(), id -> tier("typeId", id, "typeName", p, "subjectList"));
                JsonObject subject = child(type.getAsJsonArray("subjectList"), "subjectId", p.get("subjectId").getAsLong(),
                        () -> tier("subjectId", p.get("subjectId").getAsLong(), "subjectName", p, "iteamList"));
                child(subject.getAsJsonArray("iteamList"), "iteamId", p.get("iteamId").getAsLong(),
                        () -> tier("iteamId", p.get("iteamId").getAsLong(), "iteamName", p, null));
            }
            JsonArray out = new JsonArray();
            types.values().forEach(out::add);
            return out;
        });

        // ApiService.getCollectCulturePointList({iteamId}) -> List<Knowledge{sectionId, sectionName}>, latest first
        s.route("culture/collectCulturePointList", RETROFIT, true, req -> {
            long iteamId = req.longParam("iteamId");
            JsonArray out = new JsonArray();
            for (JsonObject p : HomeRoutes.of(server).collectedKnowledge(req.user().uid).values()) {
                if (p.get("iteamId").getAsLong() != iteamId) continue;
                JsonObject k = new JsonObject();
                k.addProperty("sectionId", p.get("sectionId").getAsLong());
                k.addProperty("sectionName", p.get("sectionName").getAsString());
                out.add(k);
            }
            return out;
        });

        // ErrorBookApi.getSelectContent() -> List<Type{typeId, typeName, iteams: ITeam{iteamId, iteamName}}>: the
        // practice categories, with their sub-tabs, that hold questions the user answered wrong
        s.route("wrongBook/selectContent", RETROFIT, true, req -> {
            List<JsonObject> wrong = wrongQuestions(req.user().uid, 3);
            JsonArray out = new JsonArray();
            for (JsonObject c : Db.objects(practice.getAsJsonArray("categories"))) {
                long type = c.get("type").getAsLong();
                JsonArray iteams = new JsonArray();
                for (JsonObject item : Db.objects(c.getAsJsonArray("items"))) {
                    long itemId = item.get("itemId").getAsLong();
                    if (wrong.stream().noneMatch(q -> inTab(q, type, itemId))) continue;
                    JsonObject i = new JsonObject();
                    i.addProperty("iteamId", itemId);
                    i.addProperty("iteamName", item.get("name").getAsString());
                    iteams.add(i);
                }
                if (iteams.isEmpty()) continue;
                JsonObject t = new JsonObject();
                t.addProperty("typeId", type);
                t.addProperty("typeName", c.get("name").getAsString());
                t.add("iteams", iteams);
                out.add(t);
            }
            return out;
        });

        // ErrorBookApi.getContentList({typeId, iteamId, tabId, timeId}) -> List<ErrorBook{id, name, count, list:
        // ErrorChapter{childId, childName, childCount, questionList}, questionList: PracticeInfo}>
        s.route("wrongBook/contentList", RETROFIT, true, req -> {
            long type = req.longParam("typeId");
            long itemId = req.longParam("iteamId");
            int tab = req.intParam("tabId", TAB_CHAPTERS);
            List<JsonObject> wrong = new ArrayList<>();
            for (JsonObject q : wrongQuestions(req.user().uid, req.intParam("timeId", 3))) {
                if (inTab(q, type, itemId)) wrong.add(q);
            }
            return tab == TAB_PAPERS ? paperBooks(wrong) : courseBooks(wrong);
        });
    }

    // ---- the error book

    /** The questions the user answered wrong, in the order answered, within the time filter. */
    private List<JsonObject> wrongQuestions(long uid, int timeId) {
        long since = since(timeId);
        List<JsonObject> out = new ArrayList<>();
        JsonObject state = practice.getAsJsonObject("state");
        synchronized (state) {
            JsonArray ids = state.getAsJsonObject("wrong").getAsJsonArray(String.valueOf(uid));
            JsonObject answers = state.getAsJsonObject("answers").getAsJsonObject(String.valueOf(uid));
            if (ids == null) return out;
            for (JsonElement id : ids) {
                JsonObject a = answers == null ? null : answers.getAsJsonObject(id.getAsString());
                long time = a != null && a.has("time") ? a.get("time").getAsLong() : 0;
                JsonObject q = find(practice.getAsJsonArray("questions"), "id", id.getAsLong());
                if (q != null && time >= since) out.add(q);
            }
        }
        return out;
    }

    /** Start of the time filter on the server's clock: today, this week (from Monday), this month; 0 for all. */
    private long since(int timeId) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = Instant.ofEpochMilli(server.db().now()).atZone(zone).toLocalDate();
        LocalDate from = switch (timeId) {
            case TODAY -> today;
            case THIS_WEEK -> today.with(DayOfWeek.MONDAY);
            case THIS_MONTH -> today.withDayOfMonth(1);
            default -> null;
        };
        return from == null ? 0 : ZonedDateTime.of(from.atStartOfDay(), zone).toInstant().toEpochMilli();
    }

    /**
     * Whether a question belongs to a category's sub-tab: a paper's question to the paper's sub-tab; a chapter
     * question to the sub-tab whose sections list the courses of its subject.
     */
    private boolean inTab(JsonObject q, long type, long itemId) {
        JsonObject category = find(practice.getAsJsonArray("categories"), "type", type);
        if (category == null) return false;
        long paperId = q.get("paperId").getAsLong();
        if (paperId != 0) {
            JsonObject paper = find(practice.getAsJsonArray("papers"), "paperId", paperId);
            return paper != null && paper.get("itemId").getAsLong() == itemId
                    && find(category.getAsJsonArray("items"), "itemId", itemId) != null;
        }
        JsonObject target = find(practice.getAsJsonArray("targets"), "targetId", q.get("targetId").getAsLong());
        if (target == null || find(category.getAsJsonArray("subjects"), "subjectId", target.get("subjectId").getAsLong()) == null) {
            return false;
        }
        for (JsonObject s : Db.objects(practice.getAsJsonArray("sections"))) {
            if (s.get("categoryType").getAsLong() == type && s.get("itemId").getAsLong() == itemId
                    && s.has("source") && s.get("source").getAsString().equals("targets")) return true;
        }
        return false;
    }

    /** Wrong chapter questions by course, each course with its chapters that hold some. */
    private JsonArray courseBooks(List<JsonObject> wrong) {
        JsonArray out = new JsonArray();
        for (JsonObject t : Db.objects(practice.getAsJsonArray("targets"))) {
            JsonArray chapters = new JsonArray();
            int count = 0;
            for (JsonObject c : Db.objects(t.getAsJsonArray("chapters"))) {
                JsonArray qs = new JsonArray();
                for (JsonObject q : wrong) {
                    if (q.get("chapterId").getAsLong() == c.get("chapterId").getAsLong()) qs.add(PracticeRoutes.practiceInfo(q));
                }
                if (qs.isEmpty()) continue;
                JsonObject chapter = new JsonObject();
                chapter.addProperty("childId", c.get("chapterId").getAsLong());
                chapter.addProperty("childName", c.get("name").getAsString());
                chapter.addProperty("childCount", qs.size());
                chapter.add("questionList", qs);
                chapters.add(chapter);
                count += qs.size();
            }
            if (count == 0) continue;
            out.add(book(t.get("targetId").getAsLong(), t.get("name").getAsString(), count, chapters, new JsonArray()));
        }
        return out;
    }

    /** Wrong paper questions by paper. */
    private JsonArray paperBooks(List<JsonObject> wrong) {
        JsonArray out = new JsonArray();
        for (JsonObject p : Db.objects(practice.getAsJsonArray("papers"))) {
            JsonArray qs = new JsonArray();
            for (JsonObject q : wrong) {
                if (q.get("paperId").getAsLong() == p.get("paperId").getAsLong()) qs.add(PracticeRoutes.practiceInfo(q));
            }
            if (qs.isEmpty()) continue;
            out.add(book(p.get("paperId").getAsLong(), p.get("name").getAsString(), qs.size(), new JsonArray(), qs));
        }
        return out;
    }

    private static JsonObject book(long id, String name, int count, JsonArray chapters, JsonArray questions) {
        JsonObject b = new JsonObject();
        b.addProperty("id", id);
        b.addProperty("name", name);
        b.addProperty("count", count);
        b.add("list", chapters);
        b.add("questionList", questions);
        return b;
    }

    // ---- helpers

    /** One tier of the knowledge-point tree, named from a collected point's fields, with an empty child list. */
    private static JsonObject tier(String idKey, long id, String nameKey, JsonObject point, String childKey) {
        JsonObject t = new JsonObject();
        t.addProperty(idKey, id);
        t.addProperty(nameKey, point.get(nameKey).getAsString());
        if (childKey != null) t.add(childKey, new JsonArray());
        return t;
    }

    private static JsonObject child(JsonArray children, String idKey, long id, java.util.function.Supplier<JsonObject> make) {
        JsonObject found = find(children, idKey, id);
        if (found == null) {
            found = make.get();
            children.add(found);
        }
        return found;
    }

    private static JsonObject find(JsonArray array, String key, long id) {
        for (JsonObject o : Db.objects(array)) {
            if (o.has(key) && o.get(key).getAsLong() == id) return o;
        }
        return null;
    }
}
