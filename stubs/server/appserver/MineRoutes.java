// Stand-in for the app's own server (which can't be had): the routes of the mine tab, the settings and the
// profile besides account/* (AccountRoutes): version check and package download, feedback, notices, follow labels,
// school and major search.
package appserver;

import static appserver.AppServer.Api.NOHTTP;
import static appserver.AppServer.Api.RETROFIT;

import appserver.AppServer.ApiError;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * Seed data under "appVersion", "labels", "schools", "majors", "notices"; feedback is kept under
 * "feedbacks".
 */
final class MineRoutes {
    private MineRoutes() {
    }

    static void register(AppServer s) {
        Db db = s.db();

        // VersionCheckPresenter: the app's version comes in the ClientVersion header ("AndroidStudent-v1.0.0").
        s.route("android/checkAppVersion", NOHTTP, false, req -> {
            JsonObject latest = db.data().getAsJsonObject("appVersion");
            String last = latest.get("last_version").getAsString();
            String client = String.valueOf(req.header("ClientVersion")).replaceFirst("^.*-v", "");
            byte[] apk = apk(last);
            JsonObject info = new JsonObject();
            info.addProperty("new", compareVersions(client, last) < 0);
            info.addProperty("forced_update", compareVersions(client, latest.get("min_version").getAsString()) < 0);
            info.addProperty("last_version", last);
            info.addProperty("min_version", latest.get("min_version").getAsString());
            info.add("update_info", latest.get("update_info"));
            info.addProperty("app_url", s.baseUrl() + "android/download/tiku_" + last + ".apk");
            info.addProperty("size", apk.length);
            info.addProperty("md5", md5(apk));
            return info;
        });

        // The package that checkAppVersion names.
        s.download("android/download/tiku_" + db.data().getAsJsonObject("appVersion").get("last_version").getAsString() + ".apk",
                req -> apk(db.data().getAsJsonObject("appVersion").get("last_version").getAsString()));

        // FeedbackFragment: content required, phone optional but well-formed.
        s.route("feed/saveFeedBack", NOHTTP, false, req -> {
            String content = req.require("content");
            String phone = req.param("phone");
            if (phone != null && !phone.isBlank() && !phone.matches("1[0-9]{10}")) throw ApiError.of("手机号格式不正确");
            JsonObject feedback = new JsonObject();
            feedback.addProperty("uid", req.user() != null ? req.user().uid : req.intParam("userId", 0));
            feedback.addProperty("version", req.param("version"));
            feedback.addProperty("phone", phone == null ? "" : phone);
            feedback.addProperty("content", content);
            feedback.addProperty("time", db.now());
            synchronized (db) {
                if (!db.data().has("feedbacks")) db.data().add("feedbacks", new JsonArray());
                db.data().getAsJsonArray("feedbacks").add(feedback);
            }
            return null;
        });

        // NoticeListPresenter: the user's notices, newest first, a page of {limit} (pages from 1).
        s.route("studentQuestion/noticeList", NOHTTP, true, req -> {
            int limit = Math.max(1, req.intParam("limit", 20));
            int page = Math.max(1, req.intParam("page", 1));
            JsonArray list = new JsonArray();
            JsonArray notices = db.data().getAsJsonArray("notices");
            for (int i = (page - 1) * limit; notices != null && i < notices.size() && list.size() < limit; i++) {
                list.add(notices.get(i));
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            result.addProperty("domain", "");
            return result;
        });

        // DetailProfileViewModel (Retrofit GET): the labels a user may follow.
        s.route("label/listInfo", RETROFIT, false, req -> db.data().get("labels"));

        // SchoolMajorViewModel (Retrofit): schools or majors whose name holds the keywords.
        s.route("account/schoolMajorSearch", RETROFIT, false, req -> {
            String keywords = req.param("keywords") == null ? "" : req.param("keywords").trim();
            String type = "major".equals(req.param("type")) ? "major" : "school";
            JsonArray found = new JsonArray();
            if (keywords.isEmpty()) return found;
            for (JsonElement name : db.data().getAsJsonArray(type.equals("major") ? "majors" : "schools")) {
                if (name.getAsString().contains(keywords)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("name", name.getAsString());
                    item.addProperty("type", type);
                    found.add(item);
                }
            }
            return found;
        });
    }

    /** The install package of a version: its bytes stand for the APK. */
    static byte[] apk(String version) {
        // These bytes are only repeated text, not a package the app can install, unlike the
        // download the real server serves; the size and MD5 that checkAppVersion reports describe
        // this text, so the app's check of a finished download still matches.
        return ("题库 Android " + version + "\n").repeat(4096).getBytes(StandardCharsets.UTF_8);
    }

    static String md5(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Dotted versions compared number by number ("1.10.0" is after "1.9.2"); a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.replaceAll("[^0-9].*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
