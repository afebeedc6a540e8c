/*
 * Robolectric tests that open the launcher, switch its pager to the practice page and drive that
 * page by tapping on-screen labels. Each test then checks one of four things: the texts shown, the
 * dialog Robolectric last recorded, the intents the app started, or the requests and data recorded
 * by the test server behind ServerApplication. The tests that depend on an account call login
 * before opening the tab, and the rotation test keeps its own ActivityController so it can
 * recreate the same activity.
 */
package com.valdenix.exercise.feature.main;

import static apptest.Screens.waitFor;
import static apptest.Screens.find;
import static apptest.Accounts.login;
import static com.valdenix.exercise.PracticeTestKit.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorraria.comm.ViewIds;
import com.dorraria.tiku.R;
import com.dorraria.tiku.activity.MainActivity;
import com.google.gson.JsonArray;
import com.valdenix.exercise.api.ExerciseService;
import com.valdenix.exercise.bean.ExerciseDetailRequestBody;
import com.valdenix.exercise.feature.list.KdChapterListActivity;
import com.valdenix.exercise.feature.list.ZtDownloadListActivity;
import com.valdenix.exercise.feature.list.ZtExerciseListActivity;
import com.valdenix.exercise.feature.practice.PracticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apptest.ServerApplication;

/** The practice tab from the launcher: categories, subjects, sections and where their entries lead. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PracticeTabTest {

    /** The launcher with its practice page shown and loaded. */
    public static View openTab() {
        // Builds and sets up a fresh MainActivity; being public and static, other test classes can
        // reuse it to reach a loaded practice page.
        return openTab(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private static View openTab(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        // Checks every adapter page and selects, without animation, the one whose item is an
        // ExercisePlaceholderFragment; if several matched, the last one would stay selected.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ExercisePlaceholderFragment) {
                pager.setCurrentItem(i, false);
            }
        }
        View root = activity.getWindow().getDecorView();
        // The page counts as loaded once a known paper title is found; the assert fails the test
        // if that does not happen within 10 seconds.
        assertTrue(waitFor(() -> find(root, "2023年考研数学一真题") != null, 10000));
        return root;
    }

    private static Intent nextStarted() {
        // Each call removes one recorded intent, so successive taps in a test read their own
        // intents in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsCategoriesSubTabsAndSections() {
        View root = openTab();
        for (String text : new String[] {"考研", "专升本", "真题", "考点", "数学", "真题练习", "试卷下载", "历年试卷", "章节练习", "专项练习"}) {
            assertNotNull(text, find(root, text));
        }
    }

    @Test
    public void pickingSubjectsKeepsThemAndReloadsTheTab() throws Exception {
        long uid = login().getUid();
        View root = openTab();
        // Counting before the pick lets the later check see only the reload that saving causes,
        // not the initial load.
        int nodes = count("GET /trueTopic/configNodes");
        tap(root, "数学");
        // A condition that is never true turns waitFor into a fixed 500 ms pause, which gives the
        // subject sheet time to show.
        waitFor(() -> false, 500);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(sheet, "英语");
        tap(sheet, "确定");
        assertTrue(waitFor(() -> count("GET /trueTopic/configNodes") > nodes, 10000));
        assertEquals("保存成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.toastText)).getText().toString());
        // The saved choice is read from the server's data under this user's id and key "23000";
        // two entries are expected, and the second must have subjectId 102.
        JsonArray kept = ServerApplication.server().db().data().getAsJsonObject("practice").getAsJsonObject("state")
                .getAsJsonObject("chosen").getAsJsonObject(String.valueOf(uid)).getAsJsonArray("23000");
        assertEquals(2, kept.size());
        assertEquals(102, kept.get(1).getAsJsonObject().get("subjectId").getAsLong());
    }

    /** A rotation while a sheet is open closes it (its data and callbacks are gone); the tab opens it again. */
    @Test
    public void rotationClosesTheOpenSheet() throws Exception {
        login();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Opens the subject sheet so the first rotation happens with it showing.
        tap(openTab(main.get()), "数学");
        View root = rotateWithSheetOpen(main);
        // Climbing two parents from the section title scopes the search, so the tap hits that
        // section's "高等数学" entry rather than another item with the same label.
        tap(find((View) find(root, "专项练习").getParent().getParent(), "高等数学"));
        root = rotateWithSheetOpen(main);
        tap(root, "数学");
        waitFor(() -> false, 500);
        // After two rotations, tapping the subject still opens a working sheet.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "英语"));
        main.pause().stop().destroy();
    }

    /** Rotates the launcher while a sheet shows; the sheet is gone after. Returns the practice tab. */
    private static View rotateWithSheetOpen(ActivityController<MainActivity> main) {
        // Waits for the sheet, then confirms it is showing before the rotation.
        waitFor(() -> false, 500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // recreate simulates a configuration change; openTab selects the practice page again on
        // the new instance and waits for it to load.
        View root = openTab(main.recreate().get());
        waitFor(() -> false, 500);
        // The latest recorded dialog is still the sheet from before the rotation, which must now
        // be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return root;
    }

    @Test
    public void entriesJumpToTheirScreens() throws Exception {
        login();
        View root = openTab();
        tap(root, "真题练习");
        Intent list = nextStarted();
        assertEquals(ZtExerciseListActivity.class.getName(), list.getComponent().getClassName());
        // The list screen receives its request under the "pobj" extra, with category 23000,
        // subject 101 and item 1.
        ExerciseService.ExerciseListRequestBody param = list.getParcelableExtra("pobj");
        assertEquals(23000, param.getType());
        assertEquals(101, param.getSubjectId());
        assertEquals(1, param.getItemId());

        tap(root, "试卷下载");
        Intent downloads = nextStarted();
        assertEquals(ZtDownloadListActivity.class.getName(), downloads.getComponent().getClassName());
        // With a default of 0, a missing "subject" extra fails the check.
        assertEquals(1, downloads.getLongExtra("subject", 0));

        tap(root, "高等数学");
        Intent chapters = nextStarted();
        assertEquals(KdChapterListActivity.class.getName(), chapters.getComponent().getClassName());
        // The chapter list also uses the "pobj" key, but it carries an ExerciseDetailRequestBody.
        assertEquals(301, ((ExerciseDetailRequestBody) chapters.getParcelableExtra("pobj")).getTargetId());
    }

    @Test
    public void specialPracticeAsksForTypeAndCount() throws Exception {
        login();
        View root = openTab();
        View section = (View) find(root, "专项练习").getParent().getParent();
        tap(find(section, "高等数学"));
        waitFor(() -> false, 500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View sheet = dialog.getWindow().getDecorView();
        // "全部" being present shows the type options were offered.
        assertNotNull(find(sheet, "全部"));
        tap(sheet, "判断题");
        tap(sheet, "10题");
        tap(sheet, "开始练习");
        Intent practice = nextStarted();
        assertEquals(PracticeActivity.class.getName(), practice.getComponent().getClassName());
        ExerciseDetailRequestBody body = practice.getParcelableExtra("pobj");
        assertEquals(301, body.getTargetId());
        // The picks "判断题" and "10题" must arrive as question type 3 and count 10, with practice
        // type 2.
        assertEquals(3, body.getQuestionType());
        assertEquals(10, body.getQuestionCount());
        assertEquals(2, body.getPracticeType());
    }

    private static int count(String request) {
        // Counts exact matches over every request the server has recorded, so callers compare
        // against an earlier count rather than an absolute number.
        return (int) ServerApplication.server().requests().stream().filter(request::equals).count();
    }
}
