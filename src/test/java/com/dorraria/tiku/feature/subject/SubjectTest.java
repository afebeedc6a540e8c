/*
 * Follows the knowledge-point path from the practice tab: the 更多 link of 章节练习, the course list, a
 * book's chapter list, and the knowledge page with its collect toggle. Each screen is built from
 * the intent the previous one started, through controller, which loads the class by name.
 * Collection is checked against HomeRoutes.collectedKnowledge for the signed-in user, and
 * finishing the page must return the point's id. The @After logout clears the session for the next
 * test.
 */
package com.dorraria.tiku.feature.subject;

import static com.dorraria.tiku.feature.HomeTestSupport.click;
import static apptest.Accounts.login;
import static com.dorraria.tiku.feature.HomeTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorraria.comm.util.UserInfo;
import com.dorraria.comm.util.UserManager;
import com.dorraria.comm.view.CommTitleBarView;
import com.dorraria.tiku.R;
import com.valdenix.exercise.PracticeTestKit;
import com.valdenix.exercise.feature.main.PracticeTabTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.Screens;
import apptest.ServerApplication;
import appserver.HomeRoutes;

/** Job 7, from the practice tab: 章节练习's "更多" opens the item's knowledge-point books (/app/subject). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubjectTest {

    @After
    public void logout() {
        UserManager.getInstance().logout();
    }

    @Test
    public void knowledgePointIsReadAndCollected() throws Exception {
        UserInfo user = login();
        Application app = RuntimeEnvironment.getApplication();
        // The row holding 更多 > is the grandparent of the 章节练习 label.
        View section = (View) Screens.find(PracticeTabTest.openTab(), "章节练习").getParent().getParent();
        PracticeTestKit.tap(section, "更多 >");
        Activity subject = start(shadowOf(app).getNextStartedActivity());
        assertTrue(shows(subject, "考点考点"));
        assertTrue(shows(subject, "共2章"));
        click(((RecyclerView) subject.findViewById(R.id.courseList)).findViewHolderForAdapterPosition(0).itemView);

        Activity book = start(shadowOf(subject).getNextStartedActivity());
        assertTrue(shows(book, "数列极限的定义"));
        // Chapter rows are tagged with their section id, so 50112L picks 数列极限的定义.
        click(book.findViewById(R.id.chapterList).findViewWithTag(50112L));
        // The book starts the knowledge page for a result, so the intent comes from the for-result
        // queue.
        ActivityController<? extends Activity> opened = controller(shadowOf(book).getNextStartedActivityForResult().intent);
        assertTrue(shows(opened.get(), "第2节 数列极限的定义"));
        // a rotation rebuilds the page from its saved state
        Activity knowledge = opened.recreate().get();
        assertTrue(shows(knowledge, "第2节 数列极限的定义"));
        // The LaTeX web view loads after the page shows; html returns "" until then.
        assertTrue(Screens.waitFor(() -> html(knowledge).contains("∀ε"), 8000));

        HomeRoutes home = HomeRoutes.of(ServerApplication.server());
        View menu = ((CommTitleBarView) knowledge.findViewById(R.id.titleBar)).getMenuView();
        // The first tap collects point 50112 under item 考点; the second tap removes it.
        tapLeftHalf(menu);
        assertTrue(Screens.waitFor(() -> home.collectedKnowledge(user.getUid()).containsKey(50112L), 8000));
        assertEquals("考点", home.collectedKnowledge(user.getUid()).get(50112L).get("iteamName").getAsString());
        tapLeftHalf(menu);
        assertTrue(Screens.waitFor(() -> !home.collectedKnowledge(user.getUid()).containsKey(50112L), 8000));

        knowledge.finish();
        // Finishing sets the result intent, which carries the point's id.
        assertEquals(50112L, shadowOf(knowledge).getResultIntent().getLongExtra("id", -1));
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        return controller(intent).get();
    }

    private static ActivityController<? extends Activity> controller(Intent intent) throws ClassNotFoundException {
        assertNotNull("nothing started", intent);
        // The class is loaded from the component's name; asSubclass throws ClassCastException if
        // it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static String html(Activity knowledge) {
        View web = find(knowledge.getWindow().getDecorView(), R.id.latex);
        // The result is "" when there is no latex view or nothing has been loaded into it yet.
        return web == null || shadowOf((WebView) web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf((WebView) web).getLastLoadDataWithBaseURL().data;
    }

    private static View find(View view, int id) {
        return view.findViewById(id);
    }

    private static void tapLeftHalf(View menu) {
        long now = SystemClock.uptimeMillis();
        // DOWN and then UP, 50 ms apart at (1,1), make a tap on the menu's left edge; the settle
        // lets the click's work run.
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        Screens.settle(50);
    }
}
