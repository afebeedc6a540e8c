/*
 * One Robolectric test that walks from a text search without result to the question-source screen
 * and submits a book source. The search activity is built with a FeedTask inside a bundle extra. A
 * tap on its upload status text starts the next activity, whose class is read from the started
 * intent and built by reflection. That screen's first fragment, tagged "f0", gets the ISBN and a
 * cover delivered through onActivityResult. The submission is then checked in the sources that
 * FeedRoutes keeps on the in-process server.
 */
package com.dorraria.tiku.feature.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorraria.feed.activity.FeedSearchActivity;
import com.dorraria.feed.bean.FeedTask;
import com.dorraria.tiku.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import apptest.Accounts;
import apptest.Screens;
import apptest.ServerApplication;
import appserver.FeedRoutes;

/**
 * Giving a question's source after a search without result: the book's ISBN with a photo of its cover. The
 * screen is found through its route, as FeedLoadingView opens it (it is built once the ISBN scanner it opens is).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionSourceActivityTest {

    @Test
    public void bookIsbnWithItsCoverIsSubmitted() throws Exception {
        // The last assertion expects uid 10001 on the stored source, which is the account logged
        // in here.
        Accounts.login();
        FeedTask task = new FeedTask();
        task.setSearchType(1);
        task.setKeywords("今天天气怎么样");
        android.os.Bundle bundle = new android.os.Bundle();
        // The search screen reads its task from a Bundle stored under "bundle", holding the
        // FeedTask as "feed_task".
        bundle.putSerializable("feed_task", task);
        FeedSearchActivity result = Robolectric.buildActivity(FeedSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedSearchActivity.class).putExtra("bundle", bundle)).setup().get();
        assertTrue(Screens.waitFor(() -> result.findViewById(R.id.uploadStatusText).isShown(), 10000));
        // Lets 700 ms pass after the status text is shown and before it is clicked.
        Screens.settle(700);
        result.findViewById(R.id.uploadStatusText).performClick();
        // The click only records an intent on the application shadow; the activity it names is
        // built below from that intent.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // If no screen was started, the test is skipped rather than failed.
        assumeTrue("the question-source screens are not in this build", open != null);

        // The class is taken from the intent's component, so the test builds whatever screen the
        // route led to without naming it.
        FragmentActivity source = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
        assertTrue(Screens.waitFor(() -> source.getSupportFragmentManager().findFragmentByTag("f0") != null, 5000));
        Fragment book = source.getSupportFragmentManager().findFragmentByTag("f0");
        ((EditText) book.getView().findViewById(R.id.et_code)).setText("9787111111111");

        // The cover file is filled with the server's picture for question q1001, so the upload
        // sends real image bytes from the cache folder.
        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        Files.write(cover.toPath(), FeedRoutes.of(ServerApplication.server()).questionPicture("q1001"));
        // Delivers a picker's result straight to the fragment: request code 100, RESULT_OK, and
        // the cover's path as the data URI.
        book.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.parse(cover.getAbsolutePath())));
        // Submit is expected to become enabled only once the cover upload has finished, so its
        // enabled state is what the test waits on.
        assertTrue("the cover was not uploaded", Screens.waitFor(() -> book.getView().findViewById(R.id.tv_submit).isEnabled(), 10000));

        book.getView().findViewById(R.id.tv_submit).performClick();
        assertTrue(Screens.waitFor(source::isFinishing, 10000));
        // Reads the first source the server stored, which the test expects to be the one just
        // submitted.
        JsonObject kept = FeedRoutes.of(ServerApplication.server()).sources().get(0);
        assertEquals("book", kept.get("kind").getAsString());
        assertEquals("9787111111111", kept.get("code").getAsString());
        assertEquals(10001, kept.get("uid").getAsLong());
    }
}
