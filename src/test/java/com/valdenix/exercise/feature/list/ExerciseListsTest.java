/*
 * Robolectric tests of the practice tab's paper list, chapter list and paper download pages. Each
 * page is built directly with the extras the tab passes and checked against the in-process
 * server's data. start builds and sets up an activity and returns its window's decor view for text
 * lookup. nextStarted reads the intents a page starts. pdf and localPdf give a paper's expected
 * bytes and its local file, so the download tests can compare files byte for byte.
 */
package com.valdenix.exercise.feature.list;

import static apptest.Screens.waitFor;
import static apptest.Screens.find;
import static apptest.Accounts.login;
import static com.valdenix.exercise.PracticeTestKit.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorraria.comm.util.FileUtil;
import com.dorraria.comm.util.PreferenceUtils;
import com.google.gson.JsonObject;
import com.valdenix.exercise.api.ExerciseService;
import com.valdenix.exercise.bean.ExerciseDetailRequestBody;
import com.valdenix.exercise.feature.practice.PracticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import apptest.ServerApplication;
import app.res.ResourceIds;

/** The paper list, the chapter list and the paper downloads, each started as the tab's jumps start them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExerciseListsTest {

    /**
     * The Robolectric application; nextStarted reads the shadow of this same object.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the intent's class itself, so callers pass only extras. It returns the decor view so
     * find and tap search the whole activity window; dialogs live in other windows and are
     * searched separately.
     */
    private View start(Class<? extends Activity> cls, Intent intent) {
        Activity activity = Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get();
        return activity.getWindow().getDecorView();
    }

    /**
     * Takes the oldest started intent not yet read from the application shadow, so each call moves
     * on to the next one.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void paperListOpensAPaperAndMarksIt() throws Exception {
        login();
        // List request for 考研 数学 with its 真题 section; the rows are awaited from the server for up
        // to 10 s.
        View root = start(ZtExerciseListActivity.class, new Intent().putExtra("pobj",
                new ExerciseService.ExerciseListRequestBody(23000, "考研", 101, "数学", 1, "真题")));
        assertTrue(waitFor(() -> find(root, "2023年考研数学一真题") != null, 10000));
        assertNotNull(find(root, "/30"));
        tap(root, "2023年考研数学一真题");
        Intent practice = nextStarted();
        assertEquals(PracticeActivity.class.getName(), practice.getComponent().getClassName());
        ExerciseDetailRequestBody body = practice.getParcelableExtra("pobj");
        assertEquals(601, body.getZtId());
        assertEquals(0, body.getPracticeType());
        // Opening a paper also stores its id, 601, under "exerlaztid1" in the "exercise"
        // preferences.
        assertEquals(601, PreferenceUtils.getLong2("exercise", "exerlaztid1", 0));
    }

    @Test
    public void chapterListPractisesAChapter() throws Exception {
        login();
        View root = start(KdChapterListActivity.class, new Intent().putExtra("pobj",
                new ExerciseDetailRequestBody(23000, "考研", 101, "数学", 2, "考点", 2, 301, "高等数学", 0, "", 301, "高等数学",
                        0, 0, 0, "", false, false)));
        assertTrue(waitFor(() -> find(root, "第一章 函数与极限") != null, 10000));
        assertNotNull(find(root, "高等数学"));
        assertNotNull(find(root, "第二章 一元函数积分"));
        tap(root, "第二章 一元函数积分");
        // A condition that never holds makes waitFor simply let 300 ms pass, giving the chapter's
        // dialog time to show.
        waitFor(() -> false, 300);
        // The chapter's dialog is the latest one shown; its "开始练习" button starts the practice
        // whose request is checked below.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开始练习");
        ExerciseDetailRequestBody body = nextStarted().getParcelableExtra("pobj");
        // Tapping the second chapter yields chapter id 3012 and its name in the practice request.
        assertEquals(3012, body.getChapterId());
        assertEquals("第二章 一元函数积分", body.getChapterName());
    }

    @Test
    public void downloadListOpensAPaper() throws Exception {
        // No login is done here; the download list needs only the subject id 1.
        View root = start(ZtDownloadListActivity.class, new Intent().putExtra("subject", 1L));
        assertTrue(waitFor(() -> find(root, "2022年考研英语一真题") != null, 10000));
        // The 2022 paper is awaited but the 2023 one is tapped, so both rows are expected from the
        // same load.
        tap(root, "2023年考研数学一真题");
        Intent detail = nextStarted();
        assertEquals(ZtDownloadDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(601, detail.getLongExtra("id", 0));
    }

    @Test
    public void paperIsDownloadedShownSharedAndSaved() throws Exception {
        View root = start(ZtDownloadDetailActivity.class, new Intent().putExtra("id", 601L));
        // The page counter "1/3" is awaited as the sign that the PDF was downloaded and opened.
        // The file on disk must then equal the server's bytes exactly.
        assertTrue(waitFor(() -> find(root, "1/3") != null, 10000));
        assertArrayEquals(pdf(601), Files.readAllBytes(localPdf(601).toPath()));

        tap(root.findViewById(ResourceIds.iv_share));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存") != null, 10000));
        // Storage permissions are granted only after the share dialog is up and before "保存" is
        // tapped.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
        // The saved copy is expected in the download folder, named after the paper's title.
        File saved = new File(FileUtil.getDownloadDir(), "2023年考研数学一真题.pdf");
        assertTrue(waitFor(saved::exists, 10000));
        assertArrayEquals(pdf(601), Files.readAllBytes(saved.toPath()));
    }

    /** A partial download left by an earlier try goes on from where it stopped. */
    @Test
    public void partialDownloadIsResumed() throws Exception {
        byte[] pdf = pdf(602);
        // The partial file sits beside the final PDF, with ".nohttp" in place of ".pdf". Its first
        // 300 bytes are written before the page opens.
        File partial = new File(localPdf(602).getPath().replace(".pdf", ".nohttp"));
        partial.getParentFile().mkdirs();
        Files.write(partial.toPath(), Arrays.copyOf(pdf, 300));
        View root = start(ZtDownloadDetailActivity.class, new Intent().putExtra("id", 602L));
        assertTrue(waitFor(() -> find(root, "1/2") != null, 10000));
        // The server's request log must show a range request from byte 300, so the page resumed
        // and did not start over; the finished file must still match in full.
        assertTrue(ServerApplication.server().requests().contains("GET /files/papers/602.pdf bytes=300-"));
        assertArrayEquals(pdf, Files.readAllBytes(localPdf(602).toPath()));
    }

    /** Where the page keeps a paper: its address's path under the app's files folder. */
    private File localPdf(long paperId) {
        String url = ServerApplication.server().baseUrl() + "files/papers/" + paperId + ".pdf";
        return new File(FileUtil.getFileDir(app), url.substring(url.indexOf("/")));
    }

    /**
     * Scans the server's practice.papers array for the matching paperId and decodes its Base64
     * "pdf" field. An unknown id fails the test, with the id as the message.
     */
    private static byte[] pdf(long paperId) {
        for (var e : ServerApplication.server().db().data().getAsJsonObject("practice").getAsJsonArray("papers")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("paperId").getAsLong() == paperId) {
                return Base64.getDecoder().decode(p.get("pdf").getAsString());
            }
        }
        throw new AssertionError(paperId);
    }
}
