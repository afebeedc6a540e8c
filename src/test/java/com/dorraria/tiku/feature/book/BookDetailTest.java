/*
 * Robolectric tests that drive the textbook screens against the server behind ServerApplication.
 * One opens a book from the home list and toggles its collection through the title bar menu,
 * checking the server's collected set for the signed-in user. The other opens book 101 by intent,
 * pages through a chapter's sections, checks the saved progress and the chapter marker, rebuilds
 * the screen, and opens a chapter without sections as a single page.
 */
package com.dorraria.tiku.feature.book;

import static com.dorraria.tiku.feature.HomeTestSupport.bookList;
import static com.dorraria.tiku.feature.HomeTestSupport.click;
import static apptest.Accounts.login;
import static com.dorraria.tiku.feature.HomeTestSupport.next;
import static com.dorraria.tiku.feature.HomeTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.dorraria.comm.util.ProgressManager;
import com.dorraria.comm.util.UserInfo;
import com.dorraria.comm.util.UserManager;
import com.dorraria.comm.view.CommTitleBarView;
import com.dorraria.tiku.MineSteps;
import com.dorraria.tiku.R;
import com.dorraria.tiku.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import apptest.Screens;
import apptest.ServerApplication;
import appserver.HomeRoutes;
import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class BookDetailTest {

    /**
     * Runs after each test so a session started by login() does not carry into later tests through
     * the UserManager singleton.
     */
    @After
    public void logout() {
        UserManager.getInstance().logout();
    }

    /** Job 4: a textbook opened from the home list shows its chapters; its menu collects and uncollects it. */
    @Test
    public void bookFromHomeIsCollectedAndUncollected() throws Exception {
        UserInfo user = login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPage)).setCurrentItem(1);
        RecyclerView list = bookList(main, 1);
        // More than three items guarantees that position 2 exists. Scrolling to it and settling
        // lets it be laid out, since findViewHolderForAdapterPosition returns null for positions
        // that have no bound view.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() > 3, 8000));
        list.scrollToPosition(2);
        Screens.settle(100);
        click(list.findViewHolderForAdapterPosition(2).itemView);

        BookDetailActivity detail = next(main, BookDetailActivity.class);
        assertTrue(shows(detail, "第一章 概率论与数理统计概述"));
        assertTrue(shows(detail, "教材目录"));
        HomeRoutes home = HomeRoutes.of(ServerApplication.server());
        View menu = ((CommTitleBarView) detail.findViewById(R.id.title_bar_view)).getMenuView();
        // Each tap toggles the collection, so the first tap must add book 103 on the server and
        // the second must remove it again.
        tapLeftHalf(menu);
        assertTrue(Screens.waitFor(() -> home.collectedBooks(user.getUid()).contains(103L), 8000));
        tapLeftHalf(menu);
        assertTrue(Screens.waitFor(() -> !home.collectedBooks(user.getUid()).contains(103L), 8000));
    }

    /**
     * Job 5: a chapter's sections are pages of formatted answers; the page read is saved and marks its
     * chapter in the book; a chapter without sections is shown as one page of its own.
     */
    @Test
    public void chapterPagesSaveProgress() {
        // Both extras are passed as strings: "101" for the book id and "1" for the type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("id", "101").putExtra("type", "1");
        ActivityController<BookDetailActivity> book = Robolectric.buildActivity(BookDetailActivity.class, intent).setup();
        assertTrue(shows(book.get(), "第一章 函数与极限"));
        RecyclerView chapters = book.get().findViewById(R.id.recycler_view);
        click(chapters.findViewHolderForAdapterPosition(0).itemView);

        ActivityController<ChapterDetailActivity> opened = MineSteps.nextController(ChapterDetailActivity.class);
        ChapterDetailActivity chapter = opened.get();
        assertTrue(shows(chapter, "第1节  第一节 映射与函数"));
        assertTrue(Screens.waitFor(() -> html(chapter, 0).contains("映射与函数"), 8000));
        ((ViewPager2) chapter.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // setCurrentItem with false switches pages without a scroll animation, so the progress for
        // book "101" can be saved straight away.
        assertTrue(Screens.waitFor(() -> new Pair<>("1011", "10112").equals(ProgressManager.getInstance().getProgress("101")), 8000));
        assertTrue(Screens.waitFor(() -> html(chapter, 1).contains("数列的极限"), 8000));
        // a rotation rebuilds the section pages from their saved state
        ChapterDetailActivity rotated = opened.recreate().get();
        assertTrue(Screens.waitFor(() -> html(rotated, 0).contains("映射与函数"), 8000));
        assertTrue(Screens.waitFor(() -> html(rotated, 1).contains("数列的极限"), 8000));

        // Pausing and resuming the book screen gives it the chance to redraw its chapter markers
        // from the progress saved while the chapter was open.
        book.pause().resume();
        Screens.settle(200);
        assertEquals(View.VISIBLE, chapters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lastImage).getVisibility());
        assertEquals(View.GONE, chapters.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lastImage).getVisibility());

        // The third chapter has no sections, so its screen must show a single page.
        click(chapters.findViewHolderForAdapterPosition(2).itemView);
        ChapterDetailActivity whole = next(book.get(), ChapterDetailActivity.class);
        assertTrue(Screens.waitFor(() -> html(whole, 0).contains("本章习题答案整理中"), 8000));
        assertEquals(1, ((ViewPager2) whole.findViewById(R.id.viewPager)).getAdapter().getItemCount());
    }

    /**
     * FragmentStateAdapter tags its fragments "f" plus the item id, which is the position unless
     * the adapter overrides getItemId.
     */
    private static String html(ChapterDetailActivity activity, int page) {
        androidx.fragment.app.Fragment f = activity.getSupportFragmentManager().findFragmentByTag("f" + page);
        // Returns an empty string until the page's fragment and view exist, so waitFor keeps
        // polling instead of failing with a null pointer.
        if (f == null || f.getView() == null) {
            return "";
        }
        WebView web = f.getView().findViewById(R.id.webView);
        // Robolectric's WebView shadow records the last loadDataWithBaseURL call, and data is the
        // HTML string that was passed to it.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static void tapLeftHalf(View menu) {
        long now = SystemClock.uptimeMillis();
        // Both events carry x=1 and y=1, so the tap lands near the menu view's top-left corner,
        // inside its left half.
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // The short settle lets the click handler and the request it posts run before the caller
        // starts polling the server.
        Screens.settle(50);
    }
}
