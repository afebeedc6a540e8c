/*
 * Tests the search screen opened from the home screen: the hot lists before any search, keyword
 * results split over two ViewPager2 tabs, a blank keyword, and the tabs after recreation. Text
 * checks go through HomeTestSupport.shows, and the course tab's list is reached through the
 * fragment tag "f1" that ViewPager2's adapter gives page 1. Results open BookDetailActivity with
 * the book id and a type extra.
 */
package com.dorraria.tiku.feature.search;

import static com.dorraria.tiku.feature.HomeTestSupport.click;
import static com.dorraria.tiku.feature.HomeTestSupport.next;
import static com.dorraria.tiku.feature.HomeTestSupport.requests;
import static com.dorraria.tiku.feature.HomeTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dorraria.tiku.R;
import com.dorraria.tiku.activity.MainActivity;
import com.dorraria.tiku.feature.book.BookDetailActivity;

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
public class SearchTest {

    /** Job 6: the hot lists, a keyword search into two result tabs, and a result opening its book. */
    @Test
    public void keywordSearchFillsBothTabs() {
        SearchActivity search = openFromHome();
        // Both hot lists show before any keyword is entered.
        assertTrue(shows(search, "热门教材"));
        assertTrue(shows(search, "热门网课"));

        EditText keyword = search.findViewById(R.id.keywordText);
        keyword.setText("高等数学");
        click(search.findViewById(R.id.searchText));
        assertTrue(shows(search, "高等数学（第七版）下册"));
        ViewPager2 tabs = search.findViewById(R.id.viewPager);
        // A textbook keyword leaves the pager on tab 0.
        assertEquals(0, tabs.getCurrentItem());

        keyword.setText("慕课");
        click(search.findViewById(R.id.searchText));
        // A keyword that only matches courses is expected to switch the pager to tab 1 by itself.
        assertTrue(Screens.waitFor(() -> tabs.getCurrentItem() == 1, 8000));
        assertTrue(shows(search, "C语言程序设计（慕课）"));
        RecyclerView courses = search.getSupportFragmentManager().findFragmentByTag("f1").getView().findViewById(R.id.resultList);
        click(courses.findViewHolderForAdapterPosition(0).itemView);
        Intent book = shadowOf(search).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("203", book.getStringExtra("id"));
        // A course result opens book 203 with type "2".
        assertEquals("2", book.getStringExtra("type"));
    }

    /** A keyword of blanks is no search: nothing is asked of the server and the hot list stays. */
    @Test
    public void blankKeywordDoesNotSearch() {
        SearchActivity search = openFromHome();
        assertTrue(shows(search, "热门教材"));
        // This baseline separates this test's search requests from earlier ones.
        long before = requests("home/materialsAndNetCourse/search");
        ((EditText) search.findViewById(R.id.keywordText)).setText("   ");
        View button = search.findViewById(R.id.searchText);
        // The button stays enabled for blanks, so the blank check happens on click.
        assertTrue(button.isEnabled());
        click(button);
        Screens.settle(500);
        assertEquals(before, requests("home/materialsAndNetCourse/search"));
        // With no search run, the result layout stays GONE and the recommendation list stays
        // visible.
        assertEquals(View.GONE, search.findViewById(R.id.resultLayout).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.recommendList).getVisibility());
    }

    /** A rotation rebuilds the result tabs from their saved state; the course tab still opens its books as courses. */
    @Test
    public void resultTabsComeBackAfterRotation() {
        // This activity is built directly rather than from the home screen.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.keywordText)).setText("慕课");
        click(controller.get().findViewById(R.id.searchText));
        assertTrue(shows(controller.get(), "C语言程序设计（慕课）"));

        SearchActivity search = controller.recreate().get();
        ((EditText) search.findViewById(R.id.keywordText)).setText("慕课");
        click(search.findViewById(R.id.searchText));
        assertTrue(shows(search, "C语言程序设计（慕课）"));
        RecyclerView courses = search.getSupportFragmentManager().findFragmentByTag("f1").getView().findViewById(R.id.resultList);
        click(courses.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("2", shadowOf(search).getNextStartedActivity().getStringExtra("type"));
    }

    private static SearchActivity openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.search_btn));
        return next(main, SearchActivity.class);
    }
}
