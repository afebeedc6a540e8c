/*
 * Robolectric tests of the home tab on MainActivity. They cover the search and scanner buttons,
 * the collected-books page and how it follows collect changes, login and logout, and the paging of
 * the textbook list. The tests act through views with the HomeTestSupport and MineSteps helpers.
 * They change server data directly with postJson and count served requests with requests(). Each
 * test ends with a logout, so no session carries over.
 */
package com.dorraria.tiku.feature.home;

import static com.dorraria.tiku.feature.HomeTestSupport.bookList;
import static com.dorraria.tiku.feature.HomeTestSupport.click;
import static apptest.Accounts.login;
import static com.dorraria.tiku.feature.HomeTestSupport.postJson;
import static com.dorraria.tiku.feature.HomeTestSupport.requests;
import static com.dorraria.tiku.feature.HomeTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorraria.comm.util.UserInfo;
import com.dorraria.comm.util.UserManager;
import com.dorraria.tiku.MineSteps;
import com.dorraria.tiku.R;
import com.dorraria.tiku.activity.LoginActivity;
import com.dorraria.tiku.activity.MainActivity;
import com.dorraria.tiku.event.BookCollectEvent;
import com.dorraria.tiku.feature.scanner.ISBNScannerActivity;
import com.dorraria.tiku.feature.search.SearchActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import apptest.Screens;
import apptest.ServerApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class HomeTabTest {

    @After
    public void logout() {
        UserManager.getInstance().logout();
    }

    /** Job 1: the launcher opens on the home tab, whose buttons open book search and the ISBN scanner. */
    @Test
    public void homeTabOpensSearchAndScanner() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // shows waits up to 8 s for the text, because the home lists load asynchronously.
        assertTrue(shows(main, "教材解析"));

        // click sleeps 650 ms first, so each tap clears the app's 600 ms double-click guard.
        click(main.findViewById(R.id.search_btn));
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main.findViewById(R.id.isbn_btn));
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(ISBNScannerActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner is started with show_action set to true.
        assertTrue(scan.getBooleanExtra("show_action", false));
    }

    /** Job 2: a logged-in user starts on the collected books, which follow collect changes and logging out. */
    @Test
    public void collectedBooksFollowCollectsAndLogin() throws Exception {
        // Logs a user in before MainActivity starts, so the home tab opens on the collected books.
        UserInfo user = login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(Screens.waitFor(() -> collected(main).contains("线性代数（第六版）"), 8000));
        assertTrue(collected(main).containsAll(List.of("教材", "高等数学（第七版）上册", "网课", "大学英语四级备考课")));

        // Removes course 102 from the collection directly on the server. The event and a
        // pause/resume then come before the wait for the list to drop it.
        postJson("course/cancelCollectCourse", "{\"ids\":[\"102\"]}", user.getToken());
        EventBus.getDefault().post(new BookCollectEvent());
        controller.pause().resume();
        assertTrue(Screens.waitFor(() -> !collected(main).contains("线性代数（第六版）"), 8000));
        // Only the cancelled course goes; the other collected items stay listed.
        assertTrue(collected(main).contains("高等数学（第七版）上册"));

        // logging out moves the home tab to the textbooks; back on the collection the user is asked to log in
        UserManager.getInstance().logout();
        // Gives the logout's effects 100 ms to reach the home tab before its current page is read.
        Screens.settle(100);
        ViewPager pages = main.findViewById(R.id.viewPage);
        // After logout the pager is on page 1, the textbooks; page 0 is the collected books.
        assertEquals(1, pages.getCurrentItem());
        pages.setCurrentItem(0);
        assertTrue(Screens.waitFor(() -> collected(main).contains("去登录"), 8000));
    }

    /** Logging in from the collected-books tab's 去登录 shows that user's collection there. */
    @Test
    public void loggingInFromTheCollectedBooksTabShowsThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPage)).setCurrentItem(0);
        assertTrue(Screens.waitFor(() -> collected(main).contains("去登录"), 8000));
        String phone = MineSteps.registeredPhone("keep-pass4");
        MineSteps.tap(main, "去登录");
        MineSteps.logInWithPassword(MineSteps.next(LoginActivity.class), phone, "keep-pass4");
        // The new user has no collection, so the page shows its empty text rather than 去登录.
        assertTrue(Screens.waitFor(() -> collected(main).contains("当前还没有收藏任何内容"), 8000));
    }

    /** Job 3 and its paging rule: 20 textbooks a page, the next page on reaching the end, until all 23 show. */
    @Test
    public void textbooksLoadPageByPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shows(main, "高等数学（第七版）上册"));
        RecyclerView list = bookList(main, 1);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first page holds 20 of the server's 23 textbooks.
        assertTrue(Screens.waitFor(() -> adapter.getData().size() == 20, 8000));
        Screens.settle(300);
        // Counts the list requests once loading has settled, so later requests can be compared
        // with this number.
        long pages = requests("home/materialsAndNetCourse");

        list.scrollToPosition(adapter.getItemCount() - 1);
        // Scrolling to the last item loads the next page, which brings the 3 remaining books.
        assertTrue(Screens.waitFor(() -> adapter.getData().size() == 23, 8000));
        list.scrollToPosition(adapter.getItemCount() - 1);
        Screens.settle(500);
        assertEquals(23, adapter.getData().size());
        // A second scroll to the end loads nothing more: the count stays at 23, and exactly one
        // more request was made in all.
        assertEquals(pages + 1, requests("home/materialsAndNetCourse"));
    }

    /** The texts of the collected-books tab. */
    static List<String> collected(MainActivity main) {
        // Takes the main activity's first fragment to be the home tab and searches its children
        // for the collected-books fragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof HomeCollectFragment) {
                return Screens.texts(f.getView());
            }
        }
        // Fails the test if the home tab has no collected-books page.
        throw new AssertionError("no collected-books tab");
    }
}
