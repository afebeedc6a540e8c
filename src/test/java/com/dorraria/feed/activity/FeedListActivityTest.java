/*
 * Fills the search history through real searches and through requests made straight to the test
 * server. It then opens the history list to check its rows, its paging and that a row reopens its
 * search. The first test makes one photo search and one word search as the logged-in user. The
 * second posts twelve text searches over HTTP and pages through them.
 */
package com.dorraria.feed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorraria.comm.util.FileUtil;
import com.dorraria.comm.util.UserManager;
import com.dorraria.feed.FeedTests;
import com.dorraria.feed.bean.FeedHistoryInfo;
import com.dorraria.feed.bean.FeedTask;
import com.dorraria.tiku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import apptest.Accounts;
import apptest.Screens;
import apptest.ServerApplication;
import appserver.FeedRoutes;

/**
 * The search history: the user's searches, newest first, eleven a page; a row reopens its search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedListActivityTest {

    /**
     * The cast over the list's adapter is unchecked and relies on it holding FeedHistoryInfo rows.
     */
    @SuppressWarnings("unchecked")
    static BaseQuickAdapter<FeedHistoryInfo, ?> rows(FeedListActivity list) {
        return (BaseQuickAdapter<FeedHistoryInfo, ?>) ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter();
    }

    @Test
    public void photoAndWordSearchesAreListedAndReopened() throws Exception {
        Accounts.login();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "q1001.png");
        Files.write(photo.toPath(), FeedRoutes.of(ServerApplication.server()).questionPicture("q1001"));
        FeedTask task = new FeedTask();
        task.setImagePath(photo.getAbsolutePath());
        task.setImageFrom(2);
        FeedSearchActivity byPhoto = FeedSearchActivityTest.open(task);
        assertTrue(Screens.waitFor(() -> CameraActivityTest.answers(byPhoto) != null, 10000));
        FeedSearchActivity byWords = FeedSearchActivityTest.open(FeedSearchActivityTest.text("一辆汽车以 60 km/h 行驶 2.5 小时"));
        assertTrue(Screens.waitFor(() -> CameraActivityTest.answers(byWords) != null, 10000));

        FeedListActivity list = Robolectric.buildActivity(FeedListActivity.class).setup().get();
        // Waiting for at least two rows, rather than exactly two, leaves room for rows other than
        // these two.
        assertTrue(Screens.waitFor(() -> rows(list).getData().size() >= 2, 10000));
        // Newest comes first, so the word search, made second, is row 0 and the photo search is
        // row 1.
        FeedHistoryInfo word = rows(list).getData().get(0), image = rows(list).getData().get(1);
        // Type 1 marks the word search, built with searchType 1 by FeedSearchActivityTest.text,
        // and type 0 marks the photo search.
        assertEquals(1, word.getType());
        assertEquals("一辆汽车以 60 km/h 行驶 2.5 小时", word.getWord());
        assertEquals(0, image.getType());

        // the row's picture comes down from the server into the history's image folder
        File cached = new File(FileUtil.getDir(list, "/images"), image.getImage());
        assertTrue(Screens.waitFor(() -> cached.length() > 0, 10000));
        Screens.settle(700);
        // Position 1 is the photo search, the row whose picture was just cached.
        list.onItemClick(rows(list), null, 1);
        FeedSearchActivity again = FeedTests.next(FeedSearchActivity.class);
        // The reopened search gets its FeedTask in the intent's bundle under feed_task, carrying
        // the history row's fid.
        FeedTask reopened = (FeedTask) again.getIntent().getBundleExtra("bundle").getSerializable("feed_task");
        assertEquals(image.getFid(), reopened.getFid());
        assertTrue(Screens.waitFor(() -> CameraActivityTest.answers(again) != null, 10000));
        assertEquals("q1001", CameraActivityTest.answers(again).get(0).getAid());
    }

    @Test
    public void historyPagesElevenRowsAtATime() throws Exception {
        // This test does not log in, so uid is whatever UserManager holds. The searches are posted
        // under that uid, and the list shows them for it.
        long uid = UserManager.getInstance().getUid();
        // Twelve searches against a page size of eleven fill the first page with 11 and leave the
        // twelfth for the next page.
        for (int i = 0; i < 12; i++) search(uid, "解方程 x^2 - 5x + 6 = 0 第" + i + "次");
        FeedListActivity list = Robolectric.buildActivity(FeedListActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> rows(list).getData().size() == 11, 10000));

        // Triggers the load-more as scrolling to the end of the list would.
        rows(list).getLoadMoreModule().loadMoreToLoading();
        assertTrue(Screens.waitFor(() -> rows(list).getData().size() > 11, 10000));
        List<String> requests = ServerApplication.server().requests();
        // The next page comes from POST /feed/getFeedResult, the last request the server recorded.
        assertEquals("POST /feed/getFeedResult", requests.get(requests.size() - 1));
    }

    /** A text search as another device of the user makes it. */
    static void search(long uid, String words) throws Exception {
        // Posts a form-encoded body straight to the server, outside the app, with fid 0.
        HttpURLConnection c = (HttpURLConnection) new URL(ServerApplication.server().baseUrl() + "feed/searchByText").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // Keywords are URL-encoded as UTF-8 so the Chinese text and symbols such as ^ and +
            // arrive intact, since an unencoded + would be read as a space.
            out.write(("uid=" + uid + "&fid=0&keywords=" + URLEncoder.encode(words, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
