/*
 * Opens the search result screen with a FeedTask and checks collect, feedback and searching again.
 * It also checks the failure screens for no result, no network and an unreadable photo, reading
 * the server's records to confirm what the app sent. The open and text helpers are shared with the
 * other feed tests. text(String) builds a word search, and text(activity, id) reads a TextView.
 */
package com.dorraria.feed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorraria.comm.util.UserManager;
import com.dorraria.feed.bean.FeedTask;
import com.dorraria.tiku.MineSteps;
import com.dorraria.tiku.R;
import com.dorraria.tiku.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import apptest.Accounts;
import apptest.Screens;
import apptest.ServerApplication;
import appserver.FeedRoutes;

/**
 * The search result screen: collect, feedback, search again, and the screens of no result, offline and a
 * failed upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class FeedSearchActivityTest {

    /**
     * The task travels as a Serializable inside a Bundle stored under the extra named bundle,
     * which is where the activity reads it back.
     */
    static FeedSearchActivity open(FeedTask task) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("feed_task", task);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedSearchActivity.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(FeedSearchActivity.class, intent).setup().get();
    }

    static FeedTask text(String words) {
        FeedTask task = new FeedTask();
        // searchType 1 makes this a word search, and keywords holds the words.
        task.setSearchType(1);
        task.setKeywords(words);
        return task;
    }

    static String text(FeedSearchActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void collectThenUncollectTheShownAnswer() {
        Accounts.login();
        FeedSearchActivity result = open(text("计算 3/4 + 5/6"));
        assertTrue(Screens.waitFor(() -> CameraActivityTest.answers(result) != null, 10000));
        String aid = CameraActivityTest.answers(result).get(0).getAid();
        // feed reads the server's records. The favorites check below drops non-digits from aid, so
        // an aid like q1002 becomes question 1002.
        FeedRoutes feed = FeedRoutes.of(ServerApplication.server());

        Screens.settle(700);
        result.findViewById(R.id.collect_layout).performClick();
        // The collect counts as done only when the server lists the answer for uid 10001 and the
        // label reads 已收藏.
        assertTrue(Screens.waitFor(() -> feed.collected(10001).contains(aid) && "已收藏".equals(text(result, R.id.collect_text)), 10000));
        // the collected answer is one of the user's favorite questions
        assertTrue(appserver.FavoriteRoutes.of(ServerApplication.server()).collectedQuestions(10001)
                .contains(Long.parseLong(aid.replaceAll("\\D", ""))));

        Screens.settle(700);
        result.findViewById(R.id.collect_layout).performClick();
        assertTrue(Screens.waitFor(() -> !feed.collected(10001).contains(aid) && "收藏".equals(text(result, R.id.collect_text)), 10000));
    }

    /** Logged out, 收藏 opens the login page; the answer is collected once the login there succeeds. */
    @Test
    public void collectWhileLoggedOutRunsAfterTheLogin() {
        FeedSearchActivity result = open(text("计算 3/4 + 5/6"));
        assertTrue(Screens.waitFor(() -> CameraActivityTest.answers(result) != null, 10000));
        String aid = CameraActivityTest.answers(result).get(0).getAid();
        // Registers a phone with this password on the server, so the login page can sign in with
        // it.
        String phone = MineSteps.registeredPhone("keep-pass3");

        MineSteps.tap(result.findViewById(R.id.collect_layout));
        LoginActivity login = MineSteps.next(LoginActivity.class);
        // A garbage collection runs while the login page is in front, so the test passes only if
        // the pending collect is still reachable afterwards.
        System.gc();
        MineSteps.logInWithPassword(login, phone, "keep-pass3");
        FeedRoutes feed = FeedRoutes.of(ServerApplication.server());
        // Polls until the login has taken effect, the answer is collected under the new uid and
        // the result screen shows 已收藏.
        assertTrue(Screens.waitFor(() -> UserManager.getInstance().isLoggedIn()
                && feed.collected(UserManager.getInstance().getUid()).contains(aid) && "已收藏".equals(text(result, R.id.collect_text)), 10000));
    }

    @Test
    public void feedbackOnTheShownAnswerIsSaved() {
        FeedSearchActivity result = open(text("三角形ABC中 AB = AC = 5 BC = 6 求面积"));
        assertTrue(Screens.waitFor(() -> CameraActivityTest.answers(result) != null, 10000));
        View feedbackButton = result.findViewById(R.id.feedbackButton);
        Screens.settle(700);
        feedbackButton.performClick();
        // The feedback dialog is a fragment tagged feedback. It is polled because it may be added
        // after the click returns.
        assertTrue(Screens.waitFor(() -> result.getSupportFragmentManager().findFragmentByTag("feedback") != null, 5000));
        View dialog = result.getSupportFragmentManager().findFragmentByTag("feedback").getView();
        // edit_title picks the reason and value_text sends it. The server should then record title
        // 答案错误 for question q1002.
        dialog.findViewById(R.id.edit_title).performClick();
        Screens.settle(700);
        dialog.findViewById(R.id.value_text).performClick();

        FeedRoutes feed = FeedRoutes.of(ServerApplication.server());
        assertTrue(Screens.waitFor(() -> feed.feedback().stream().anyMatch(o ->
                o.get("questionId").getAsString().equals("q1002") && o.get("title").getAsString().equals("答案错误")), 10000));
    }

    @Test
    public void noResultSaysSoAndOffersToSearchAgainOrGiveTheSource() {
        FeedSearchActivity result = open(text("今天天气怎么样"));
        assertTrue(Screens.waitFor(() -> "同学很抱歉，没有搜到这道题".equals(text(result, R.id.messageText)), 10000));
        // The no-result screen keeps the upload status line visible, while the offline screen
        // hides it.
        assertEquals(View.VISIBLE, result.findViewById(R.id.uploadStatusText).getVisibility());
        assertEquals(result.getString(R.string.search_again), text(result, R.id.tv_action));

        Screens.settle(700);
        result.findViewById(R.id.tv_action).performClick();
        assertEquals(TextSearchActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineFailureOffersToUploadAgain() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
        FeedSearchActivity result = open(text("今天天气怎么样"));
        // the offline failure shows 1200 ms after the answer, so the app's clock runs on while waiting
        assertTrue(Screens.waitFor(() -> {
            // Each poll advances the app's clock by 50 ms, so the 1200 ms delay passes within the
            // wait.
            MineSteps.timePasses(50);
            return result.getString(R.string.upload_again).equals(text(result, R.id.tv_action));
        }, 10000));
        assertEquals(View.GONE, result.findViewById(R.id.uploadStatusText).getVisibility());
    }

    @Test
    public void unreadablePhotoFailsAndUploadsAgain() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        // These eight bytes are no image, so decoding the photo fails before any answer exists.
        Files.write(broken.toPath(), new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        FeedTask task = new FeedTask();
        task.setImagePath(broken.getAbsolutePath());
        task.setImageFrom(2);
        FeedSearchActivity result = open(task);
        assertTrue(Screens.waitFor(() -> result.getString(R.string.upload_again).equals(text(result, R.id.tv_action)), 10000));
        // answers stays null because no search result was taken in.
        assertFalse(CameraActivityTest.answers(result) != null);

        // Counts the upload requests made so far, so the tap below can be shown to add exactly
        // one.
        long uploads = ServerApplication.server().requests().stream().filter(r -> r.endsWith("/feed/upload")).count();
        Screens.settle(700);
        result.findViewById(R.id.tv_action).performClick();
        assertTrue(Screens.waitFor(() -> ServerApplication.server().requests().stream()
                .filter(r -> r.endsWith("/feed/upload")).count() == uploads + 1, 10000));
    }
}
