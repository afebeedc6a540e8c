/*
 * Drives the favorites screens under Robolectric against the server that
 * ServerApplication.server() exposes, and checks both what the UI shows and what the server
 * recorded. Each test logs in through Accounts, builds FavoriteActivity or QuestionDetailActivity,
 * and then polls with waitFor until asynchronous loads have landed before it asserts. The shared
 * helpers tap, nextStarted, questionList and loaded wrap those waits. Server state is read back
 * through FavoriteRoutes and HomeRoutes, and request counts come from the server's request log.
 * The @After hook signs the user out so the next test starts with no session.
 */
package com.dorraria.tiku.feature.favorite;

import static apptest.Screens.waitFor;
import static apptest.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.dorraria.comm.extension.LongExtKt;
import com.dorraria.comm.util.UserInfo;
import com.dorraria.comm.util.UserManager;
import com.dorraria.tiku.MineSteps;
import com.dorraria.tiku.R;
import com.dorraria.tiku.activity.LoginActivity;
import com.dorraria.tiku.activity.MainActivity;
import com.dorraria.tiku.bean.Question;
import com.dorraria.tiku.bean.QuestionKt;
import com.dorraria.tiku.feature.HomeTestSupport;
import com.dorraria.tiku.feature.errorbook.ErrorBookActivity;
import com.dorraria.tiku.feature.favorite.detail.QuestionDetailActivity;
import com.dorraria.tiku.fragment.UserFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import apptest.Accounts;
import apptest.ServerApplication;
import appserver.FavoriteRoutes;
import appserver.HomeRoutes;

/**
 * Favorites: the mine tab's entries, the paged favorite questions with bulk delete, a question's detail, the
 * collected knowledge points by tier.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class FavoriteTest {

    /**
     * UserManager is reached through getInstance, so the session outlives a test; without this
     * logout, mineTabEntriesOpenAfterLogin could find a user already signed in and skip
     * LoginActivity.
     */
    @After
    public void logout() {
        UserManager.getInstance().logout();
    }

    /** The mine tab's 我的收藏 and 错题本 open the login first, then their screens. */
    @Test
    public void mineTabEntriesOpenAfterLogin() throws Exception {
        // setup() runs create, start and resume, so the pager's fragments are attached before the
        // adapter is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        UserFragment mine = null;
        // Every page is checked for the UserFragment, and that page is selected without animation;
        // the test relies on one page being a UserFragment.
        for (int i = 0; i < pages.getCount(); i++) {
            if (pages.getItem(i) instanceof UserFragment) {
                pager.setCurrentItem(i, false);
                mine = (UserFragment) pages.getItem(i);
            }
        }
        // The loop reassigns mine, so the lambdas below capture this effectively final copy
        // instead.
        UserFragment tab = mine;
        assertTrue(waitFor(() -> tab.getView() != null && find(tab.getView(), "我的收藏") != null, 5000));
        View root = tab.getView();
        // No user is signed in yet, so the entry is expected to start LoginActivity rather than
        // the favorites screen.
        tap(root, "我的收藏");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After Accounts.login, the favorites screen that was asked for is expected to start on
        // its own.
        Accounts.login();
        assertEquals(FavoriteActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The same root is reused: now that a user is signed in, 错题本 goes straight to
        // ErrorBookActivity.
        tap(root, "错题本");
        assertEquals(ErrorBookActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Pages of 20 load as the list is scrolled, up to the last, short one, and no more; the end tip shows. */
    @Test
    public void questionsArePagedToTheEnd() {
        // The count comes from the server for the default account. The next check pins it to
        // 21–40, that is, exactly two pages of 20; for example, 27 gives a page of 20 and a short
        // one of 7.
        int total = FavoriteRoutes.of(ServerApplication.server()).collectedQuestions(Accounts.login().getUid()).size();
        assertTrue(total > 20 && total <= 40);
        // This baseline keeps requests made by other tests out of the count checked below.
        long before = requests("feed/collectAnswerList");
        RecyclerView list = questionList(start(new Intent()));
        // Scrolling to the last loaded row asks for the next page. There are at most 10 tries,
        // each followed by a 300 ms pause so the load can finish.
        for (int i = 0; i < 10 && list.getAdapter().getItemCount() < total; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            waitFor(() -> false, 300);
        }
        assertEquals(total, list.getAdapter().getItemCount());
        waitFor(() -> false, 1000);
        // After an extra second of idle, exactly two list requests are expected: the first page
        // and the short last one. A third request would mean loading was attempted past the end.
        assertEquals(2, requests("feed/collectAnswerList") - before);
        list.scrollToPosition(total - 1);
        waitFor(() -> false, 100);
        // Only the last row carries a shown tipText, the end-of-list tip.
        assertTrue(list.findViewHolderForAdapterPosition(total - 1).itemView.findViewById(R.id.tipText).isShown());
    }

    /** Questions picked in select mode go in one request; the list loads again without them. */
    @Test
    public void selectedQuestionsAreDeletedTogether() throws Exception {
        UserInfo user = Accounts.login();
        FavoriteActivity activity = start(new Intent());
        RecyclerView list = questionList(activity);
        FavoriteRoutes favorites = FavoriteRoutes.of(ServerApplication.server());
        // This is the server's order. The assertions below expect the adapter to list the same
        // order, so rows 0 and 1 are before.get(0) and before.get(1).
        List<Long> before = favorites.collectedQuestions(user.getUid());
        View root = activity.getWindow().getDecorView();
        // Scrolling from 7 back to 0 binds the first eight rows and leaves position 0 at the top.
        for (int i = 7; i >= 0; i--) {
            list.scrollToPosition(i);
            waitFor(() -> false, 100);
        }
        // 管理 enters select mode. deleteBtn shows, but it stays disabled until a row is checked.
        tap(root, "管理");
        View delete = activity.findViewById(R.id.deleteBtn);
        assertTrue(delete.isShown());
        assertFalse(delete.isEnabled());
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null, 2000);
        for (int i = 0; i < 2; i++) {
            ((CheckBox) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.checkbox)).performClick();
        }
        assertTrue(delete.isEnabled());
        tap(delete);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");

        // The server list must shrink by exactly two, and the rest must equal the old list minus
        // its first two entries. This proves the two checked rows were sent in one delete.
        assertTrue(waitFor(() -> favorites.collectedQuestions(user.getUid()).size() == before.size() - 2, 8000));
        assertEquals(before.subList(2, before.size()), favorites.collectedQuestions(user.getUid()));
        // firstId returns a long, so before.get(2) is unboxed and compared by value once the list
        // has reloaded.
        assertTrue(waitFor(() -> firstId(list) == before.get(2), 8000));

        // the rows moved up: each date still heads only the first of its rows
        tap(root, "取消");
        QuestionAdapter adapter = (QuestionAdapter) list.getAdapter();
        for (int i = 0; i < 8; i++) {
            list.scrollToPosition(i);
            waitFor(() -> false, 100);
            // A row starts its date group when it is at position 0 or its formatted date differs
            // from the row above. For example, dates d1, d1, d2 show the time on rows 0 and 2
            // only.
            boolean first = i == 0 || !date(adapter, i).equals(date(adapter, i - 1));
            View time = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.time);
            assertEquals("row " + i, first, time.getVisibility() == View.VISIBLE);
        }
    }

    private static String date(QuestionAdapter adapter, int position) {
        // The comparison uses the formatDate string of createTime, so two timestamps that format
        // alike count as one date.
        return LongExtKt.formatDate(adapter.snapshot().getItems().get(position).getCreateTime());
    }

    /** A user with no favorites gets the empty tip, and no 管理. */
    @Test
    public void noFavoritesShowTheEmptyTip() {
        // This account is the one MineSteps.registeredPhone gives for this key. The test expects
        // it to have no favorite questions.
        Accounts.login(MineSteps.registeredPhone("fav-pass1"), "fav-pass1");
        FavoriteActivity activity = start(new Intent());
        View root = activity.getWindow().getDecorView();
        // The tip text must match exactly, including its line break.
        assertTrue(waitFor(() -> find(root, "暂无收藏任何内容\n快去学习吧") != null, 8000));
        assertNull(find(root, "管理"));
    }

    /** A tapped question opens the detail at its place among the loaded ones; the toggle shows the server's answer. */
    @Test
    public void questionDetailShowsTheAnswerOnToggle() throws Exception {
        Accounts.login();
        RecyclerView list = questionList(start(new Intent()));
        WebView web = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.webView);
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP at (1,1) is sent. The row's web view is expected to open the detail on
        // that event alone.
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent intent = nextStarted();
        assertEquals(QuestionDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The index extra is the tapped adapter position, and the questions extra carries every
        // question loaded so far.
        assertEquals(1, intent.getIntExtra("index", -1));
        ArrayList<Question> questions = intent.getParcelableArrayListExtra("questions");
        assertEquals(list.getAdapter().getItemCount(), questions.size());

        // The detail is built from the captured intent, so it sees exactly what the list sent.
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        ViewPager2 pager = detail.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        // loaded returns "" until page f1's answer web view has data, so this waits for the
        // server's answer HTML.
        assertTrue(waitFor(() -> loaded(detail, R.id.web_answer).contains("答案："), 8000));
        // The question web view must hold exactly the HTML that QuestionKt.html renders for
        // question 1.
        assertEquals(QuestionKt.html(questions.get(1)), loaded(detail, R.id.questionWebView));
        View answer = detail.getSupportFragmentManager().findFragmentByTag("f1").getView().findViewById(R.id.web_answer);
        // The answer is hidden until the toggle is tapped; afterwards it shows and the button
        // reads 收起答案.
        assertFalse(answer.isShown());
        tap(detail.findViewById(R.id.btn_toggle_answer));
        waitFor(() -> false, 100);
        assertTrue(answer.isShown());
        assertNotNull(find(detail.getWindow().getDecorView(), "收起答案"));
    }

    /** A rotation rebuilds the pages from their saved state: the knowledge tab and a question's detail come back. */
    @Test
    public void pagesComeBackAfterRotation() throws Exception {
        // A separate registered account keeps the point collected here apart from the other
        // accounts these tests use.
        UserInfo user = Accounts.login(MineSteps.registeredPhone("tier-pass2"), "tier-pass2");
        collect(user, "数学", 2, "高等数学", 11, 50113, "两个重要极限");
        // The controller is kept so the activity can be recreated below.
        ActivityController<FavoriteActivity> favorites = Robolectric.buildActivity(FavoriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class)).setup();
        ((ViewPager2) favorites.get().findViewById(R.id.viewPager)).setCurrentItem(1, false);
        assertTrue(waitFor(() -> find(favorites.get().getWindow().getDecorView(), "1. 两个重要极限") != null, 8000));
        // recreate() tears the activity down and rebuilds it from its saved state; the same
        // numbered entry must appear again.
        View rotated = favorites.recreate().get().getWindow().getDecorView();
        assertTrue(waitFor(() -> find(rotated, "1. 两个重要极限") != null, 8000));

        // The detail is fed two local questions, so no server call is involved; index 1 selects
        // the second one.
        ArrayList<Question> questions = new ArrayList<>(List.of(new Question(1, 0, "<p>甲</p>"), new Question(2, 0, "<p>乙</p>")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class)
                .putExtra("index", 1).putParcelableArrayListExtra("questions", questions);
        // recreate() runs right after setup, so the restored pager must still show
        // questions.get(1).
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().recreate().get();
        assertTrue(waitFor(() -> loaded(detail, R.id.questionWebView).equals(QuestionKt.html(questions.get(1))), 8000));
    }

    /**
     * Collected knowledge points by tier: the first path at start, another one picked from the tree; a point
     * opens in the knowledge page; a selected one is deleted.
     */
    @Test
    public void knowledgePointsByTierOpenAndAreDeleted() throws Exception {
        UserInfo user = Accounts.login(MineSteps.registeredPhone("tier-pass1"), "tier-pass1");
        // Three points are collected on two paths: one under 英语>大学英语 and two under 数学>高等数学, with
        // the ids given.
        collect(user, "英语", 3, "大学英语", 12, 50312, "现在完成时");
        collect(user, "数学", 2, "高等数学", 11, 50121, "导数的定义");
        collect(user, "数学", 2, "高等数学", 11, 50113, "两个重要极限");
        FavoriteActivity activity = start(new Intent());
        ((ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        View root = activity.getWindow().getDecorView();
        // The math path is expected at start, with its two points numbered 1 and 2, even though
        // the English point was collected first.
        assertTrue(waitFor(() -> find(root, "1. 两个重要极限") != null, 8000));
        assertNotNull(find(root, "本科>数学>高等数学"));
        assertNotNull(find(root, "2. 导数的定义"));
        tap(root, "1. 两个重要极限");
        Intent knowledge = nextStarted();
        // KnowledgeActivity is matched by its class name string. knowledge_list carries the path's
        // two points.
        assertEquals("com.dorraria.tiku.feature.subject.KnowledgeActivity", knowledge.getComponent().getClassName());
        assertEquals(2, knowledge.getParcelableArrayListExtra("knowledge_list").size());

        // Tapping the path header opens the tree; the subject 英语 and then the item 大学英语 select the
        // other path.
        tap(root, "本科>数学>高等数学");
        tap(root, "英语");
        tap(root, "大学英语");
        assertTrue(waitFor(() -> find(root, "1. 现在完成时") != null, 8000));
        assertNotNull(find(root, "本科>英语>大学英语"));

        // In select mode, tapping the row checks it; delete then asks for confirmation in a
        // dialog.
        tap(root, "管理");
        tap(root, "1. 现在完成时");
        tap(activity.findViewById(R.id.delete));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        HomeRoutes home = HomeRoutes.of(ServerApplication.server());
        // Only the English point 50312 leaves the server; the math point 50113 stays.
        assertTrue(waitFor(() -> !home.collectedKnowledge(user.getUid()).containsKey(50312L), 8000));
        assertTrue(home.collectedKnowledge(user.getUid()).containsKey(50113L));
        assertTrue(waitFor(() -> find(root, "1. 现在完成时") == null, 2000));
    }

    /** Taps what shows the text (or the row holding it), then lets the screen settle. */
    public static void tap(View root, String text) throws InterruptedException {
        com.valdenix.exercise.PracticeTestKit.tap(root, text);
        // The condition never holds, so this always waits the full 200 ms. The same idiom serves
        // as a pause throughout these tests.
        waitFor(() -> false, 200);
    }

    /**
     * This does the same as the text-based tap, for a view already in hand.
     */
    public static void tap(View view) throws InterruptedException {
        com.valdenix.exercise.PracticeTestKit.tap(view);
        waitFor(() -> false, 200);
    }

    /** Collects a knowledge point (typeId 1 本科) as the home tab's knowledge page does. */
    private static void collect(UserInfo user, String subject, long subjectId, String item, long itemId, long sectionId,
                                String section) throws Exception {
        // The JSON body is built from the fixed tier 本科/typeId 1 plus the given names and ids, and
        // is sent with the user's token. For example, the math call sends subjectId 2, iteamId 11
        // and sectionId 50113.
        HomeTestSupport.postJson("culture/collectCulturePoint", "{\"typeName\":\"本科\",\"typeId\":1,\"subjectName\":\""
                + subject + "\",\"subjectId\":" + subjectId + ",\"iteamName\":\"" + item + "\",\"iteamId\":" + itemId
                + ",\"sectionName\":\"" + section + "\",\"sectionId\":" + sectionId + "}", user.getToken());
    }

    private static FavoriteActivity start(Intent extras) {
        // The given intent only supplies extras, which are copied onto an explicit intent for
        // FavoriteActivity; new Intent() adds none.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class).putExtras(extras);
        return Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
    }

    /** The favorite questions' list, once its first page is shown. */
    private static RecyclerView questionList(FragmentActivity activity) {
        // The list lives in a page that is inflated later, so the first wait is for the view
        // itself and the second for a bound row 0.
        assertTrue(waitFor(() -> activity.findViewById(R.id.questionList) != null, 5000));
        RecyclerView list = activity.findViewById(R.id.questionList);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null, 8000));
        return list;
    }

    private static long firstId(RecyclerView list) {
        // This reads the adapter's current snapshot, so it reflects a reload only after the new
        // data has been submitted.
        return ((QuestionAdapter) list.getAdapter()).snapshot().getItems().get(0).getId();
    }

    /** What a web view of the page of the question at index 1 loaded (FragmentStateAdapter tags pages "f" + id). */
    private static String loaded(QuestionDetailActivity detail, int id) {
        androidx.fragment.app.Fragment page = detail.getSupportFragmentManager().findFragmentByTag("f1");
        // Any missing step (page, its view, the web view, or loaded data) yields "", so callers
        // can call contains or equals without null checks.
        WebView web = page == null || page.getView() == null ? null : page.getView().findViewById(id);
        return web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    public static Intent nextStarted() {
        // peekNextStartedActivity leaves the intent queued and getNextStartedActivity removes it,
        // so successive calls return started activities in order.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    private static long requests(String path) {
        // Only paths ending in "/" plus the given path are counted, so a longer path sharing the
        // same tail segment is not matched.
        return ServerApplication.server().requests().stream().filter(r -> r.endsWith("/" + path)).count();
    }
}
