package com.dorraria.tiku.feature.errorbook;

import static apptest.Screens.waitFor;
import static com.dorraria.tiku.feature.favorite.FavoriteTest.nextStarted;
import static com.dorraria.tiku.feature.favorite.FavoriteTest.tap;
import static apptest.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.dorraria.comm.util.UserInfo;
import com.dorraria.comm.util.UserManager;
import com.dorraria.tiku.MineSteps;
import com.dorraria.tiku.R;
import com.dorraria.tiku.activity.MainActivity;
import com.dorraria.tiku.feature.HomeTestSupport;
import com.dorraria.tiku.feature.favorite.FavoriteActivity;
import com.valdenix.exercise.bean.ExerciseDetailRequestBody;
import com.valdenix.exercise.bean.PracticeInfo;
import com.valdenix.exercise.feature.main.ExercisePlaceholderFragment;
import com.valdenix.exercise.feature.practice.PracticeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import apptest.Accounts;
import apptest.ServerApplication;

/**
 * The error book of a new user, filled by answering wrong through the practice screens' route: its categories and
 * tabs, courses with their chapters, the time filter, redoing, and the practice tab's links to it and to favorites.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class ErrorBookTest {

    @After
    public void logout() {
        UserManager.getInstance().logout();
    }

    /** The category's tab lists each course with its count; a course opens its chapters, a chapter is practised again. */
    @Test
    public void chaptersOfACourseArePractisedAgain() throws Exception {
        answerWrong(newUser(), 5002, 5004, 5006);
        View root = start(new Intent());
        assertNotNull(find(root, "考研"));
        assertNotNull(find(root, "考点"));
        assertNull(find(root, "真题"));
        assertNotNull(find(root, "线性代数"));
        assertNotNull(find(root, "(共2题)"));
        assertNull(find(root, "第一章 函数与极限"));
        tap(root, "高等数学");
        assertNotNull(find(root, "第二章 一元函数积分"));
        tap(root, "第一章 函数与极限");

        Intent practice = nextStarted();
        assertEquals(PracticeActivity.class.getName(), practice.getComponent().getClassName());
        ExerciseDetailRequestBody body = practice.getParcelableExtra("pobj");
        assertEquals(3, body.getPracticeType());
        assertEquals(301, body.getTargetId());
        assertEquals(3011, body.getChapterId());
        ArrayList<PracticeInfo> list = practice.getParcelableArrayListExtra("param_practice_list");
        assertEquals(1, list.size());
        assertEquals(5002, list.get(0).getPracticeId());
    }

    /** 今天 keeps what was answered wrong today; 全部 brings back what was answered wrong 40 days ago. */
    @Test
    public void timeFilterKeepsTodaysWrongQuestions() throws Exception {
        String token = newUser();
        answerWrong(token, 5004);
        ServerApplication.server().db().advanceClock(40L * 24 * 60 * 60 * 1000);
        answerWrong(token, 5002);
        View root = start(new Intent());
        assertNotNull(find(root, "(共2题)"));
        tap(root, "全部");
        tap(root, "今天");
        assertTrue(waitFor(() -> find(root, "(共1题)") != null && find(root, "(共2题)") == null, 8000));
        tap(root, "今天");
        tap(root, "全部");
        assertTrue(waitFor(() -> find(root, "(共2题)") != null, 8000));
    }

    /** A rotation rebuilds the subject and list pages from their saved state, with the courses they list. */
    @Test
    public void pagesComeBackAfterRotation() throws Exception {
        answerWrong(newUser(), 5002);
        ActivityController<ErrorBookActivity> book = Robolectric.buildActivity(ErrorBookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ErrorBookActivity.class)).setup();
        assertTrue(waitFor(() -> find(book.get().getWindow().getDecorView(), "(共1题)") != null, 8000));
        View root = book.recreate().get().getWindow().getDecorView();
        assertTrue(waitFor(() -> find(root, "(共1题)") != null, 8000));
    }

    /** A user who answered nothing wrong gets the empty tip. */
    @Test
    public void noWrongQuestionsShowTheEmptyTip() {
        newUser();
        View root = start(new Intent());
        assertTrue(waitFor(() -> find(root, "当前无错题\n快去练习吧") != null, 8000));
    }

    /**
     * The practice tab's 错题本 opens the error book of its subject: only the page tabs and the tip, a paper's wrong
     * questions practised again; its 收藏 opens the knowledge points collected under the tab.
     */
    @Test
    public void practiceTabLinksOpenTheErrorBookAndFavorites() throws Exception {
        answerWrong(newUser(), 5101);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        ExercisePlaceholderFragment practiceTab = null;
        for (int i = 0; i < pages.getCount(); i++) {
            if (pages.getItem(i) instanceof ExercisePlaceholderFragment) {
                pager.setCurrentItem(i, false);
                practiceTab = (ExercisePlaceholderFragment) pages.getItem(i);
            }
        }
        // the practice tab's own 错题本 (the mine tab beside it has one too)
        View tab = practiceTab.getView();
        assertTrue(waitFor(() -> find(tab, "错题本") != null, 10000));
        tap(tab, "错题本");
        Intent errorBook = nextStarted();
        assertEquals(ErrorBookActivity.class.getName(), errorBook.getComponent().getClassName());
        View root = start(errorBook);
        assertNotNull(find(root, "练习中做错的题目会自动收录到这里，点击错题可以重新练习"));
        assertNull(find(root, "考研"));
        ((TabLayout) root.findViewById(R.id.specified_type)).getTabAt(1).select();
        assertTrue(waitFor(() -> find(root, "2023年考研数学一真题") != null, 8000));
        tap(root, "2023年考研数学一真题");
        Intent practice = nextStarted();
        assertEquals(1, ((ExerciseDetailRequestBody) practice.getParcelableExtra("pobj")).getPracticeType());
        assertEquals(5101, ((PracticeInfo) practice.getParcelableArrayListExtra("param_practice_list").get(0)).getPracticeId());

        tap(tab, "收藏");
        Intent favorites = nextStarted();
        assertEquals(FavoriteActivity.class.getName(), favorites.getComponent().getClassName());
        FavoriteActivity favorite = Robolectric.buildActivity(FavoriteActivity.class, favorites).setup().get();
        View page = favorite.getWindow().getDecorView();
        assertNotNull(find(page, "知识点收藏夹"));
        assertTrue(waitFor(() -> find(page, "暂无收藏任何内容\n快去学习吧") != null, 8000));
    }

    /** Signs a new user in; returns the session token. */
    private static String newUser() {
        UserInfo user = Accounts.login(MineSteps.registeredPhone("wrong-pass1"), "wrong-pass1");
        return user.getToken();
    }

    /** Answers the questions wrong (D, or B for a true/false question) through the practice screens' route. */
    private static void answerWrong(String token, long... ids) throws Exception {
        for (long id : ids) {
            String answer = id == 5003 ? "B" : "D";
            HomeTestSupport.postJson("kaodian/question/saveAnswer",
                    "{\"questionDetailList\":[{\"practiceId\":" + id + ",\"userConfirmAnswer\":[\"" + answer + "\"]}]}", token);
        }
    }

    /** The error book started with the intent's extras, once its first list has loaded. */
    private static View start(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorBookActivity.class).putExtras(extras);
        ErrorBookActivity activity = Robolectric.buildActivity(ErrorBookActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> activity.findViewById(R.id.recyclerView) != null || find(root, "当前无错题\n快去练习吧") != null, 8000);
        waitFor(() -> false, 500);
        return root;
    }
}
