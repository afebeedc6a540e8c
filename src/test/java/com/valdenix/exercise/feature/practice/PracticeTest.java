/*
 * Robolectric tests of the practice screens: PracticeActivity's question pages and answer sheet,
 * submission to the in-process server, and PracticeReportActivity. body builds the request extra
 * with fixed subject and chapter fields and varies the practice type, chapter and paper id.
 * question builds a single-choice PracticeInfo, optionally with a given answer. page moves the
 * pager and finds the Android WebView inside that page's X5WebView once content is loaded. choose
 * then acts as an option tap by passing that option's link to the WebView client. Dialog steps
 * wait briefly and then use ShadowDialog.getLatestDialog.
 */
package com.valdenix.exercise.feature.practice;

import static apptest.Screens.waitFor;
import static apptest.Screens.find;
import static apptest.Accounts.login;
import static com.valdenix.exercise.PracticeTestKit.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorraria.comm.view.X5WebView;
import com.google.gson.JsonObject;
import com.valdenix.exercise.bean.ExerciseDetailRequestBody;
import com.valdenix.exercise.bean.PracticeInfo;
import com.valdenix.exercise.bean.ZtReportInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apptest.ServerApplication;

/** Answering in the question pages, the answer sheet and its submission, the report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PracticeTest {

    /**
     * The Robolectric application, used both to build intents and to read started activities from
     * its shadow.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * With ztId 0 the paper name is left empty; any other id gets the 2023 paper's title. The 301
     * and 高等数学 section fields are the same for every test.
     */
    private static ExerciseDetailRequestBody body(int practiceType, long chapterId, String chapterName, long ztId) {
        return new ExerciseDetailRequestBody(23000, "考研", 101, "数学", 2, "考点", practiceType, 301, "高等数学",
                chapterId, chapterName, 301, "高等数学", 0, 0, ztId, ztId == 0 ? "" : "2023年考研数学一真题", false, false);
    }

    /**
     * answer is the right key. A non-null given fills both following lists, and a null one leaves
     * both empty; the report test counts such a question as unanswered.
     */
    private static PracticeInfo question(long id, String answer, String given, int index) {
        return new PracticeInfo(id, "单选题", "", 1, List.of(answer), given == null ? List.of() : List.of(given),
                given == null ? List.of() : List.of(given), "", 2, index, 3);
    }

    /**
     * Sets the class itself, so callers pass only extras or an intent a Companion start method
     * produced.
     */
    private PracticeActivity start(Intent intent) {
        return Robolectric.buildActivity(PracticeActivity.class, intent.setClass(context, PracticeActivity.class)).setup().get();
    }

    /** The Android WebView under the question page at a position, once its page is loaded. */
    private static WebView page(PracticeActivity activity, int position) {
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(app.res.ResourceIds.viewPager)).setCurrentItem(position, false);
        // A one-slot array lets the lambda pass the found WebView out of waitFor.
        WebView[] web = new WebView[1];
        assertTrue(waitFor(() -> {
            // A ViewPager backed by a FragmentPagerAdapter tags its fragments
            // "android:switcher:<pager id>:<position>", so the page's fragment is looked up by
            // that tag.
            PracticeDetailFragment f = (PracticeDetailFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + app.res.ResourceIds.viewPager + ":" + position);
            if (f == null || f.getView() == null) return false;
            X5WebView x5 = f.getView().findViewById(app.res.ResourceIds.webView);
            // The X5WebView's first child is taken as the platform WebView, whose shadow records
            // what was loaded.
            web[0] = (WebView) x5.getChildAt(0);
            // The page counts as ready once loadDataWithBaseURL has been called on it.
            return shadowOf(web[0]).getLastLoadDataWithBaseURL() != null;
        }, 10000));
        return web[0];
    }

    /** Taps an option of the question page: the WebView hands the option's link to the page's client. */
    private static void choose(WebView web, String key) {
        // Each option is an anchor with id "opt-<key>" in the HTML last loaded, and its href is
        // the link the page would follow.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        Matcher m = Pattern.compile("id=\"opt-" + key + "\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(m.find());
        // "&amp;" becomes "&" again because the link is read from HTML source. The client must
        // return true, meaning it handles the link itself instead of loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1).replace("&amp;", "&")));
    }

    /**
     * Each call removes the intent it returns, so later calls see later starts.
     */
    private Intent nextStarted() {
        return shadowOf(context).getNextStartedActivity();
    }

    @Test
    public void answerComesBackThroughTheBridgeAndGoesBackToThePage() throws Exception {
        login();
        PracticeActivity activity = start(new Intent().putExtra("pobj", body(2, 3011, "第一章 函数与极限", 0)));
        View root = activity.getWindow().getDecorView();
        // The "单选题（1/3）" header appears once the three questions of chapter 3011 have loaded.
        assertTrue(waitFor(() -> find(root, "单选题（1/3）") != null, 10000));
        assertNotNull(find(root, "第一章 函数与极限"));
        WebView web = page(activity, 0);
        choose(web, "B");
        // Choosing B must update the activity's first PracticeInfo directly: confirmed answer
        // ["B"] and answer status 1.
        PracticeInfo first = activity.getPracticeList().get(0);
        assertEquals(List.of("B"), first.getUserConfirmAnswer());
        assertEquals(1, first.getAnswerStatus());
        // Reporting 100% progress makes the page push the question's state back into the WebView
        // as a javascript: URL calling ktBridge.sendStatus. The URL is checked to carry the chosen
        // answer.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        String status = shadowOf(web).getLastLoadedUrl();
        assertTrue(status, status.startsWith("javascript:window.ktBridge.sendStatus({") && status.contains("\"userConfirmAnswer\":[\"B\"]"));
    }

    @Test
    public void unansweredSubmissionIsConfirmedAndWrongAnswersAreKept() throws Exception {
        // uid is kept to read this user's answers and wrong list from the server's practice state.
        long uid = login().getUid();
        PracticeActivity activity = start(new Intent().putExtra("pobj", body(2, 3011, "第一章 函数与极限", 0)));
        View root = activity.getWindow().getDecorView();
        assertTrue(waitFor(() -> find(root, "单选题（1/3）") != null, 10000));
        // Only the first of three questions is answered, so submitting has to ask for confirmation
        // first.
        choose(page(activity, 0), "A");
        tap(root, "答题卡");
        waitFor(() -> false, 300);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The answer sheet is expected to list question 3 among its numbered cells.
        assertNotNull(find(sheet, "3"));
        tap(sheet, "交卷");
        waitFor(() -> false, 300);
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(confirm, "本次练习还有题目未作答"));
        // "直接提交" submits despite the unanswered questions; the activity then finishes and opens
        // the report.
        tap(confirm, "直接提交");
        assertTrue(waitFor(activity::isFinishing, 10000));
        Intent report = nextStarted();
        assertEquals(PracticeReportActivity.class.getName(), report.getComponent().getClassName());
        JsonObject state = ServerApplication.server().db().data().getAsJsonObject("practice").getAsJsonObject("state");
        // Question 5001, answered A, is stored on the server as not right and added to this user's
        // wrong list.
        assertFalse(state.getAsJsonObject("answers").getAsJsonObject(String.valueOf(uid)).getAsJsonObject("5001").get("right").getAsBoolean());
        assertTrue(state.getAsJsonObject("wrong").getAsJsonArray(String.valueOf(uid)).toString().contains("5001"));
    }

    /** The server scores a paper: 10 points for each right answer, nothing for a wrong one. */
    @Test
    public void paperIsScoredByTheServer() throws Exception {
        login();
        // Practice type 0 with paper id 601 practises the paper instead of a chapter.
        PracticeActivity activity = start(new Intent().putExtra("pobj", body(0, 0, "", 601)));
        View root = activity.getWindow().getDecorView();
        assertTrue(waitFor(() -> find(root, "单选题（1/3）") != null, 10000));
        choose(page(activity, 0), "B");
        choose(page(activity, 1), "A");
        choose(page(activity, 2), "A");
        tap(root, "答题卡");
        waitFor(() -> false, 300);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "交卷");
        assertTrue(waitFor(activity::isFinishing, 10000));
        ZtReportInfo report = nextStarted().getParcelableExtra("param_report_info");
        // Two of the three answers are right, at 10 points each, giving 20 of 30. The rate 66 is 2
        // of 3 as a whole percent, with the fraction dropped.
        assertEquals(20, report.getScore());
        assertEquals(30, report.getTotalScore());
        assertEquals(2, report.getCorrectQuestionCount());
        assertEquals(66, report.getRightRate());
    }

    @Test
    public void reportCountsAndReopensQuestions() throws Exception {
        // 5001 is answered right (B for B), 5002 wrong (A for C) and 5003 not at all, so each
        // count below is 1.
        ArrayList<PracticeInfo> list = new ArrayList<>(List.of(question(5001, "B", "B", 0), question(5002, "C", "A", 1),
                question(5003, "A", null, 2)));
        PracticeReportActivity activity = Robolectric.buildActivity(PracticeReportActivity.class,
                new Intent(context, PracticeReportActivity.class).putExtra("pobj", body(2, 3011, "第一章 函数与极限", 0))
                        .putExtra("param_time", 65).putParcelableArrayListExtra("param_practice_list", list)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals("1", ((TextView) root.findViewById(app.exercise.ui.R.id.right_count)).getText().toString());
        assertEquals("1", ((TextView) root.findViewById(app.exercise.ui.R.id.mistake_count)).getText().toString());
        assertEquals("1", ((TextView) root.findViewById(app.exercise.ui.R.id.empty_count)).getText().toString());
        // The expected 50% is one right of the two answered questions; the unanswered one does not
        // enter the rate.
        assertEquals("50%", ((TextView) root.findViewById(app.exercise.ui.R.id.result_text)).getText().toString());
        // param_time 65 is seconds, shown as 01分05秒.
        assertNotNull(find(root, "练习时长: 01分05秒"));

        // Sheet number "2" opens only the second question: single mode at zero-based index 1.
        tap(root, "2");
        Intent review = nextStarted();
        assertTrue(((ExerciseDetailRequestBody) review.getParcelableExtra("pobj")).isSingleMode());
        assertEquals(1, review.getIntExtra("param_index", -1));

        // The wrong-answer review receives only question 5002 and a request flagged as wrong
        // practice.
        tap(root, "错题解析");
        Intent wrongOnly = nextStarted();
        ArrayList<PracticeInfo> wrong = wrongOnly.getParcelableArrayListExtra("param_practice_list");
        assertEquals(1, wrong.size());
        assertEquals(5002, wrong.get(0).getPracticeId());
        assertTrue(((ExerciseDetailRequestBody) wrongOnly.getParcelableExtra("pobj")).isWrongPractice());

        // the wrong-answer practice leaves the sheet's numbers and mode as they were
        tap(root, "2");
        Intent again = nextStarted();
        assertEquals(1, again.getIntExtra("param_index", -1));
        assertFalse(((ExerciseDetailRequestBody) again.getParcelableExtra("pobj")).isWrongPractice());
    }

    /** start() fetches the questions, startWithList() practises the list given, startAtIndex() only shows one. */
    @Test
    public void threeStartModes() throws Exception {
        login();
        // Companion.start only starts an intent; the test builds the activity from that intent.
        PracticeActivity.Companion.start(context, body(2, 3012, "第二章 一元函数积分", 0));
        PracticeActivity fetched = start(nextStarted());
        // With no list given, the questions come from the server; chapter 3012 is expected to
        // yield two.
        assertTrue(waitFor(() -> fetched.getPracticeList().size() == 2, 10000));

        ArrayList<PracticeInfo> list = new ArrayList<>(List.of(question(5001, "B", null, 0), question(5002, "C", null, 1)));
        // The request count is noted so that only requests made after this point are searched for
        // a questionList call.
        int asked = ServerApplication.server().requests().size();
        PracticeActivity.Companion.startWithList(context, body(3, 3011, "第一章 函数与极限", 0), list);
        PracticeActivity given = start(nextStarted());
        assertEquals(2, given.getPracticeList().size());
        assertEquals(2, given.getPracticeList().get(1).getStatus());
        // The given list must be used as is, with no question fetch sent to the server.
        assertTrue(ServerApplication.server().requests().subList(asked, ServerApplication.server().requests().size())
                .stream().noneMatch(r -> r.contains("questionList")));

        PracticeActivity.Companion.startAtIndex(context, body(2, 3011, "第一章 函数与极限", 0), list, 1);
        PracticeActivity single = start(nextStarted());
        // startAtIndex opens at position 1 and hides the timer badge, as for a single question.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) single.findViewById(app.res.ResourceIds.viewPager)).getCurrentItem());
        assertEquals(View.GONE, single.findViewById(app.res.ResourceIds.badgeText).getVisibility());
    }

    /** The timer counts seconds from the first question; leaving a practice asks first, a single question does not. */
    @Test
    public void timerAndExitConfirmation() throws Exception {
        ArrayList<PracticeInfo> list = new ArrayList<>(List.of(question(5001, "B", null, 0), question(5002, "C", null, 1)));
        PracticeActivity activity = start(new Intent().putExtra("pobj", body(3, 3011, "第一章 函数与极限", 0))
                .putParcelableArrayListExtra("param_practice_list", list));
        // Idling the main looper for two seconds runs the timer's posted ticks; the badge is then
        // expected to read 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:03", ((TextView) activity.findViewById(app.res.ResourceIds.badgeText)).getText().toString());
        // 3725 s is 1 h, 2 min and 5 s, formatted with an hours part as 01:02:05.
        assertEquals("01:02:05", activity.formatTime(3725));

        // Back in a full practice only opens the confirm dialog; the activity keeps running until
        // "退出练习" is tapped.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(dialog, "确定退出本次练习吗？"));
        tap(dialog, "退出练习");
        assertTrue(activity.isFinishing());

        ExerciseDetailRequestBody review = body(2, 3011, "第一章 函数与极限", 0);
        // In single mode, back is expected to finish the activity at once, with no dialog.
        review.setSingleMode(true);
        PracticeActivity single = start(new Intent().putExtra("pobj", review)
                .putParcelableArrayListExtra("param_practice_list", list));
        single.onBackPressed();
        assertTrue(single.isFinishing());
    }
}
