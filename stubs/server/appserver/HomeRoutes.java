// Stand-in for the app's own server (which can't be had): the home tab's routes — books and their chapters and
// sections, the home lists, search by keyword and by ISBN, collected books, knowledge-point books and collected
// knowledge points.
package appserver;

import static appserver.AppServer.Api.RETROFIT;

import appserver.AppServer.ApiError;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Routes of the Retrofit interfaces HomeApi and ApiService, written from their request and answer classes
 * (HomeBookRequestBody, Page&lt;Book&gt;, Book, Chapter, Knowledge, BookListWrapper, FormattedChapter,
 * FavoriteKnowledgeRequest, KnowledgeFavoriteStatus, FormattedKnowledge). Seeded from data.json: "books"
 * (textbooks and online courses with chapters and sections), "bookCollects" (uid -&gt; collected book ids),
 * "cultureItems" and "cultureMaterials" (knowledge-point books of a subject item), "knowledgeCollects"
 * (uid -&gt; collected knowledge points). Collect state is kept per user in memory.
 */
public final class HomeRoutes {
    /** Book types as the app sends them (BookType): 1 textbook, 2 online course. */
    public static final int TEXTBOOK = 1, COURSE = 2;
    /** The home lists' page size when the request gives none (HomeBookRequestBody.pageSize). */
    static final int PAGE_SIZE = 20;

    static final class Section {
        long sectionId;
        String sectionName;
        String html;
    }

    static final class Chapter {
        long chapterId;
        String chapterName;
        String html;
        List<Section> sectionList = new ArrayList<>();
    }

    static final class Book {
        long id;
        int typeId;
        String name;
        String cover = "";
        String pressName = "";
        String publisher = "";
        String isbn;
        boolean hot;
        List<Chapter> chapters = new ArrayList<>();
    }

    static final class Material {
        long materialId;
        String materialName;
        String tip = "";
        List<Chapter> chapters = new ArrayList<>();
    }

    static final class CultureItem {
        long iteamId;
        String iteamName;
        List<Long> materialIds = new ArrayList<>();
    }

    private static final Map<Db, HomeRoutes> BY_DB = Collections.synchronizedMap(new WeakHashMap<>());

    private final List<Book> books;
    private final List<Material> materials;
    private final List<CultureItem> cultureItems;
    /** uid -> collected book ids, latest first. */
    private final Map<Long, LinkedHashSet<Long>> bookCollects = new LinkedHashMap<>();
    /** uid -> section id -> the FavoriteKnowledgeRequest it was collected with, latest first. */
    private final Map<Long, LinkedHashMap<Long, JsonObject>> knowledgeCollects = new LinkedHashMap<>();

    private HomeRoutes(JsonObject data) {
        books = read(data, "books", new TypeToken<List<Book>>() { });
        materials = read(data, "cultureMaterials", new TypeToken<List<Material>>() { });
        cultureItems = read(data, "cultureItems", new TypeToken<List<CultureItem>>() { });
        Map<String, List<Long>> seededBooks = read(data, "bookCollects", new TypeToken<Map<String, List<Long>>>() { });
        if (seededBooks != null) {
            seededBooks.forEach((uid, ids) -> bookCollects.put(Long.parseLong(uid), new LinkedHashSet<>(ids)));
        }
        Map<String, List<JsonObject>> seededPoints = read(data, "knowledgeCollects", new TypeToken<Map<String, List<JsonObject>>>() { });
        if (seededPoints != null) {
            seededPoints.forEach((uid, list) -> {
                LinkedHashMap<Long, JsonObject> points = new LinkedHashMap<>();
                list.forEach(p -> points.put(p.get("sectionId").getAsLong(), p));
                knowledgeCollects.put(Long.parseLong(uid), points);
            });
        }
    }

    private static <T> T read(JsonObject data, String key, TypeToken<T> type) {
        JsonElement e = data.get(key);
        T value = e == null ? null : AppServer.GSON.fromJson(e, type.getType());
        if (value == null && List.class.isAssignableFrom(type.getRawType())) {
            @SuppressWarnings("unchecked") T empty = (T) new ArrayList<>();
            return empty;
        }
        return value;
    }

    static void register(AppServer s) {
        HomeRoutes home = new HomeRoutes(s.db().data());
        BY_DB.put(s.db(), home);
        home.routes(s);
    }

    /** The home routes' state of a server, for other route groups and tests. */
    public static HomeRoutes of(AppServer s) {
        return BY_DB.get(s.db());
    }

    // ---- collect state

    /** The ids of the books a user has collected, latest first. */
    public synchronized List<Long> collectedBooks(long uid) {
        List<Long> ids = new ArrayList<>(bookCollects.getOrDefault(uid, new LinkedHashSet<>()));
        Collections.reverse(ids);
        return ids;
    }

    /** The knowledge points a user has collected (section id -> FavoriteKnowledgeRequest fields), latest first. */
    public synchronized Map<Long, JsonObject> collectedKnowledge(long uid) {
        List<Map.Entry<Long, JsonObject>> entries = new ArrayList<>(knowledgeCollects.getOrDefault(uid, new LinkedHashMap<>()).entrySet());
        Collections.reverse(entries);
        Map<Long, JsonObject> out = new LinkedHashMap<>();
        entries.forEach(e -> out.put(e.getKey(), e.getValue().deepCopy()));
        return out;
    }

    private synchronized boolean isBookCollected(long uid, long bookId) {
        return bookCollects.getOrDefault(uid, new LinkedHashSet<>()).contains(bookId);
    }

    private synchronized void collectBook(long uid, long bookId) {
        LinkedHashSet<Long> ids = bookCollects.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        ids.remove(bookId);
        ids.add(bookId);
    }

    private synchronized void uncollectBook(long uid, long bookId) {
        bookCollects.getOrDefault(uid, new LinkedHashSet<>()).remove(bookId);
    }

    private synchronized boolean isPointCollected(long uid, long sectionId) {
        return knowledgeCollects.getOrDefault(uid, new LinkedHashMap<>()).containsKey(sectionId);
    }

    private synchronized void collectPoint(long uid, long sectionId, JsonObject request) {
        LinkedHashMap<Long, JsonObject> points = knowledgeCollects.computeIfAbsent(uid, k -> new LinkedHashMap<>());
        points.remove(sectionId);
        points.put(sectionId, request);
    }

    private synchronized void uncollectPoint(long uid, long sectionId) {
        knowledgeCollects.getOrDefault(uid, new LinkedHashMap<>()).remove(sectionId);
    }

    // ---- routes

    private void routes(AppServer s) {
        // HomeApi.getMaterialsAndNetCourse(HomeBookRequestBody{typeId, pageSize, pageNo}) -> Page<Book>
        s.route("home/materialsAndNetCourse", RETROFIT, false, req -> {
            int type = req.intParam("typeId", 0);
            int pageNo = req.intParam("pageNo", 1);
            int pageSize = req.intParam("pageSize", PAGE_SIZE);
            if (type != TEXTBOOK && type != COURSE) throw ApiError.of("不支持的类型");
            if (pageNo < 1 || pageSize < 1) throw ApiError.of("页码错误");
            List<Book> ofType = books.stream().filter(b -> b.typeId == type).toList();
            return Db.page(ofType, pageNo, pageSize, HomeRoutes::brief);
        });

        // HomeApi.getHomeCollection() -> List<HomeCollectBean{typeName, typeId, list: HomeCollectBook{id, name, cover}}>
        s.route("home/collection", RETROFIT, true, req -> {
            List<Long> ids = collectedBooks(req.user().uid);
            JsonArray groups = new JsonArray();
            for (int type : new int[]{TEXTBOOK, COURSE}) {
                JsonArray list = new JsonArray();
                for (long id : ids) {
                    Book b = book(id);
                    if (b != null && b.typeId == type) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", b.id);
                        o.addProperty("name", b.name);
                        o.addProperty("cover", b.cover);
                        list.add(o);
                    }
                }
                if (list.isEmpty()) continue;
                JsonObject group = new JsonObject();
                group.addProperty("typeName", typeName(type));
                group.addProperty("typeId", type);
                group.add("list", list);
                groups.add(group);
            }
            return groups;
        });

        // ApiService.getChapterContent({id, typeId}) -> Book with status (collected) and list (chapters)
        s.route("course/chapterContent", RETROFIT, false, req -> {
            Book b = requireBook(req);
            JsonObject o = brief(b);
            o.addProperty("status", req.user() != null && isBookCollected(req.user().uid, b.id));
            JsonArray chapters = new JsonArray();
            b.chapters.forEach(c -> chapters.add(chapterBrief(c, false)));
            o.add("list", chapters);
            return o;
        });

        // ApiService.collectCourse({id, typeId})
        s.route("course/collectCourse", RETROFIT, true, req -> {
            collectBook(req.user().uid, requireBook(req).id);
            return null;
        });

        // ApiService.cancelCollectCourse(UnFavoriteBookRequest{ids})
        s.route("course/cancelCollectCourse", RETROFIT, true, req -> {
            List<Long> ids = req.idList("ids");
            if (ids.isEmpty()) throw ApiError.of("缺少参数 ids");
            ids.forEach(id -> uncollectBook(req.user().uid, id));
            return null;
        });

        // ApiService.getSectionContent({id, chapterId, typeId}) -> List<Knowledge{sectionId, sectionName}>
        s.route("course/sectionContent", RETROFIT, false, req -> {
            Book b = requireBook(req);
            long chapterId = req.longParam("chapterId");
            Chapter c = b.chapters.stream().filter(x -> x.chapterId == chapterId).findFirst()
                    .orElseThrow(() -> ApiError.of("章节不存在"));
            JsonArray list = new JsonArray();
            c.sectionList.forEach(x -> list.add(sectionBrief(x)));
            return list;
        });

        // ApiService.fetchFormatChapterDetail(?id&type) -> FormattedChapter{chapterHtml}: a section's formatted
        // answer, or a chapter's when the chapter has no sections.
        s.route("jingang-node/v1/getChapterDetailById", RETROFIT, false, req -> {
            long id = req.longParam("id");
            int type = req.intParam("type", 0);
            String html = null;
            for (Book b : books) {
                if (type != 0 && b.typeId != type) continue;
                for (Chapter c : b.chapters) {
                    if (c.chapterId == id) html = c.html;
                    for (Section x : c.sectionList) {
                        if (x.sectionId == id) html = x.html;
                    }
                }
            }
            if (html == null) throw ApiError.of("章节不存在");
            JsonObject o = new JsonObject();
            o.addProperty("chapterHtml", html);
            return o;
        });

        // ApiService.searchMaterialsAndNetCourse({type, keywords}) -> List<BookListWrapper{iteamName, typeId, list}>:
        // type "0" finds books whose name, press or publisher holds the keyword, grouped textbooks then courses;
        // type "1" finds the book with that ISBN (dashes and spaces ignored); a blank keyword finds nothing.
        s.route("home/materialsAndNetCourse/search", RETROFIT, false, req -> {
            String type = String.valueOf(req.param("type"));
            String keywords = req.param("keywords") == null ? "" : req.param("keywords").trim();
            JsonArray wrappers = new JsonArray();
            if (type.equals("0")) {
                if (keywords.isEmpty()) return wrappers;
                String k = keywords.toLowerCase(Locale.ROOT);
                for (int t : new int[]{TEXTBOOK, COURSE}) {
                    List<Book> found = books.stream().filter(b -> b.typeId == t
                            && (contains(b.name, k) || contains(b.pressName, k) || contains(b.publisher, k))).toList();
                    wrappers.add(wrapper(typeName(t), t, found));
                }
            } else if (type.equals("1")) {
                String isbn = keywords.replaceAll("[-\\s]", "");
                if (isbn.isEmpty()) return wrappers;
                List<Book> found = books.stream().filter(b -> b.isbn != null && b.isbn.replace("-", "").equals(isbn)).toList();
                if (!found.isEmpty()) wrappers.add(wrapper(typeName(TEXTBOOK), TEXTBOOK, found));
            } else {
                throw ApiError.of("不支持的搜索类型");
            }
            return wrappers;
        });

        // ApiService.getMaterialsAndNetCoursePage() -> the hot lists: three textbooks, then three courses.
        s.route("home/materialsAndNetCourse/page", RETROFIT, false, req -> {
            JsonArray wrappers = new JsonArray();
            for (int t : new int[]{TEXTBOOK, COURSE}) {
                wrappers.add(wrapper("热门" + typeName(t), t, books.stream().filter(b -> b.typeId == t && b.hot).limit(3).toList()));
            }
            return wrappers;
        });

        // ApiService.getMaterialList({iteamId, iteamName}) -> BookListWrapper of the item's knowledge-point books
        s.route("culture/materialList", RETROFIT, false, req -> {
            long itemId = req.longParam("iteamId");
            CultureItem item = cultureItems.stream().filter(i -> i.iteamId == itemId).findFirst().orElse(null);
            JsonObject o = new JsonObject();
            o.addProperty("iteamName", item != null ? item.iteamName : String.valueOf(req.param("iteamName")));
            JsonArray list = new JsonArray();
            if (item != null) {
                for (long id : item.materialIds) {
                    Material m = material(id);
                    if (m == null) continue;
                    JsonObject b = new JsonObject();
                    b.addProperty("materialId", m.materialId);
                    b.addProperty("materialName", m.materialName);
                    b.addProperty("chapterSize", m.chapters.size());
                    b.addProperty("tip", m.tip);
                    list.add(b);
                }
            }
            o.add("list", list);
            return o;
        });

        // ApiService.getChapterList({materialId, iteamId}) -> List<Chapter{chapterId, chapterName, sectionList}>
        s.route("culture/chapterList", RETROFIT, false, req -> {
            Material m = material(req.longParam("materialId"));
            JsonArray list = new JsonArray();
            if (m != null) m.chapters.forEach(c -> list.add(chapterBrief(c, true)));
            return list;
        });

        // ApiService.isCollectCulturePoint({sectionId}) -> KnowledgeFavoriteStatus: the user's collect state and
        // where the knowledge point sits.
        s.route("culture/isCollectCulturePoint", RETROFIT, false, req -> {
            long sectionId = req.longParam("sectionId");
            Object[] place = point(sectionId);
            if (place == null) throw ApiError.of("知识点不存在");
            Material m = (Material) place[0];
            Chapter c = (Chapter) place[1];
            JsonObject o = new JsonObject();
            o.addProperty("status", req.user() != null && isPointCollected(req.user().uid, sectionId));
            o.addProperty("materialId", m.materialId);
            o.addProperty("materialName", m.materialName);
            o.addProperty("chapterId", c.chapterId);
            o.addProperty("chapterName", c.chapterName);
            return o;
        });

        // ApiService.collectCulturePoint(FavoriteKnowledgeRequest): kept with the tier fields it came with
        s.route("culture/collectCulturePoint", RETROFIT, true, req -> {
            long sectionId = req.longParam("sectionId");
            if (point(sectionId) == null) throw ApiError.of("知识点不存在");
            JsonObject request = req.json() != null ? req.json().deepCopy() : new JsonObject();
            request.addProperty("sectionId", sectionId);
            collectPoint(req.user().uid, sectionId, request);
            return null;
        });

        // ApiService.cancelCollectCulturePoint(UnFavoriteKnowledgeRequest{sectionIds})
        s.route("culture/cancelCollectCulturePoint", RETROFIT, true, req -> {
            List<Long> ids = req.idList("sectionIds");
            if (ids.isEmpty()) throw ApiError.of("缺少参数 sectionIds");
            ids.forEach(id -> uncollectPoint(req.user().uid, id));
            return null;
        });

        // ApiService.fetchFormatKnowledge(?id) -> FormattedKnowledge{labelHtml}
        s.route("jingang-node/v1/getKnowledgeDetailById", RETROFIT, false, req -> {
            Object[] place = point(req.longParam("id"));
            if (place == null) throw ApiError.of("知识点不存在");
            JsonObject o = new JsonObject();
            o.addProperty("labelHtml", ((Section) place[2]).html);
            return o;
        });
    }

    // ---- lookups and answers

    private Book book(long id) {
        return books.stream().filter(b -> b.id == id).findFirst().orElse(null);
    }

    /** The book of params id (and typeId, when given: a book of another type is not found). */
    private Book requireBook(Req req) {
        Book b = book(req.longParam("id"));
        int type = req.intParam("typeId", 0);
        if (b == null || (type != 0 && b.typeId != type)) throw ApiError.of("书籍不存在");
        return b;
    }

    private Material material(long id) {
        return materials.stream().filter(m -> m.materialId == id).findFirst().orElse(null);
    }

    /** {material, chapter, section} of a knowledge point, or null. */
    private Object[] point(long sectionId) {
        for (Material m : materials) {
            for (Chapter c : m.chapters) {
                for (Section x : c.sectionList) {
                    if (x.sectionId == sectionId) return new Object[]{m, c, x};
                }
            }
        }
        return null;
    }

    private static String typeName(int type) {
        return type == TEXTBOOK ? "教材" : "网课";
    }

    private static boolean contains(String text, String lowerKeyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(lowerKeyword);
    }

    private static JsonObject brief(Book b) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("name", b.name);
        o.addProperty("cover", b.cover);
        o.addProperty("pressName", b.pressName);
        o.addProperty("publisher", b.publisher);
        o.addProperty("chapterSize", b.chapters.size());
        return o;
    }

    private static JsonObject wrapper(String name, int type, List<Book> list) {
        JsonObject o = new JsonObject();
        o.addProperty("iteamName", name);
        o.addProperty("typeId", type);
        JsonArray books = new JsonArray();
        list.forEach(b -> books.add(brief(b)));
        o.add("list", books);
        return o;
    }

    private static JsonObject chapterBrief(Chapter c, boolean withSections) {
        JsonObject o = new JsonObject();
        o.addProperty("chapterId", c.chapterId);
        o.addProperty("chapterName", c.chapterName);
        if (withSections) {
            JsonArray list = new JsonArray();
            c.sectionList.forEach(x -> list.add(sectionBrief(x)));
            o.add("sectionList", list);
        }
        return o;
    }

    private static JsonObject sectionBrief(Section x) {
        JsonObject o = new JsonObject();
        o.addProperty("sectionId", x.sectionId);
        o.addProperty("sectionName", x.sectionName);
        return o;
    }
}
