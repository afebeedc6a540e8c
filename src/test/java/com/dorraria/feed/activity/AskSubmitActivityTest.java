/*
 * Follows a photo search to the ask-a-teacher screen and picks grade and subject in the dialog
 * fragment it opens. It then submits and checks the new row on the user's question list. The photo
 * is the test server's picture for q1005, written to the cache directory first so the search has a
 * real file to read. The static helpers find the picker by its fragment tag and drive its two
 * RecyclerViews.
 */
package com.dorraria.feed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorraria.comm.bean.AskListInfo;
import com.dorraria.feed.FeedTests;
import com.dorraria.feed.bean.FeedTask;
import com.dorraria.tiku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import apptest.Accounts;
import apptest.Screens;
import apptest.ServerApplication;
import appserver.FeedRoutes;

/**
 * Asking a teacher about a searched photo: from the result's "问老师", grade and subject in the dialog that
 * opens by itself, then the question waits in the user's list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AskSubmitActivityTest {

    @Test
    public void searchedPhotoIsAskedWithGradeAndSubject() throws Exception {
        Accounts.login();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "q1005.png");
        Files.write(photo.toPath(), FeedRoutes.of(ServerApplication.server()).questionPicture("q1005"));
        FeedTask task = new FeedTask();
        task.setImagePath(photo.getAbsolutePath());
        task.setImageFrom(2);
        FeedSearchActivity result = FeedSearchActivityTest.open(task);
        assertTrue(Screens.waitFor(() -> CameraActivityTest.answers(result) != null, 10000));
        Screens.settle(700);
        result.findViewById(R.id.ask_teacher).performClick();

        AskSubmitActivity ask = FeedTests.next(AskSubmitActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));   // the picker opens 100 ms later
        // The picker counts as open only once its view exists and its first list holds three rows.
        assertTrue(Screens.waitFor(() -> picker(ask) != null && list(picker(ask), R.id.list_view).getAdapter().getItemCount() == 3, 10000));
        Fragment picker = picker(ask);
        click(list(picker, R.id.list_view), 1);                 // 初中
        click(list(picker, R.id.second_list_view), 1);          // 数学
        // Tapping name_text inside the picker confirms the choice, which the ask screen then shows
        // as grade/subject in desc_text.
        picker.getView().findViewById(R.id.name_text).performClick();
        assertEquals("初中/数学", ((android.widget.TextView) ask.findViewById(R.id.desc_text)).getText().toString());

        Screens.settle(700);
        // Here name_text on the ask screen itself submits the question and leads to the user's
        // list.
        ask.findViewById(R.id.name_text).performClick();
        AskListActivity mine = FeedTests.next(AskListActivity.class);
        assertTrue(Screens.waitFor(() -> AskListActivityTest.rows(mine).getItemCount() > 0, 10000));
        AskListInfo asked = AskListActivityTest.rows(mine).getData().get(0);
        assertEquals(0, asked.getState());
        // Position 1 in the grade list is stored as grade 2, while position 1 in the subject list
        // is stored as subject 1.
        assertEquals(2, asked.getGrade());
        assertEquals(1, asked.getSubject());
        // The stored image is named after the search's feedId plus .jpg, which ties the question
        // to the search it came from.
        assertEquals(CameraActivityTest.feedId(result) + ".jpg", asked.getImg());
    }

    /**
     * Returns null until the fragment tagged subject is added and has its view, so callers can
     * poll it.
     */
    static Fragment picker(AskSubmitActivity ask) {
        Fragment f = ask.getSupportFragmentManager().findFragmentByTag("subject");
        return f != null && f.getView() != null ? f : null;
    }

    static RecyclerView list(Fragment picker, int id) {
        return picker.getView().findViewById(id);
    }

    static void click(RecyclerView list, int position) {
        // The list is measured and laid out 1080 px wide with unbounded height, so every row gets
        // a view holder. Without this, findViewHolderForAdapterPosition returns null for a list
        // that was never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        Screens.settle(700);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Screens.settle(50);
    }
}
