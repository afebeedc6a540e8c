/*
 * Opens the user's question list and single questions against the test server. It checks what the
 * detail screen shows for an answered, a refused and an in-progress question. A detail is reached
 * three ways: by tapping its row in the list, by an intent carrying its id as qid, and by one
 * carrying a token and page_from as a notification link does. Row data is read straight from the
 * list's BaseQuickAdapter.
 */
package com.dorraria.feed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorraria.comm.bean.AskListInfo;
import com.dorraria.comm.util.PreferenceUtils;
import com.dorraria.feed.FeedTests;
import com.dorraria.tiku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apptest.Accounts;
import apptest.Screens;
import apptest.ServerApplication;

/**
 * My questions and a question's detail: the teacher's answer, a refusal with its retake, the answering steps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class AskListActivityTest {

    /**
     * The cast is unchecked and holds as long as the list's RecyclerView is fed by an adapter of
     * AskListInfo rows.
     */
    @SuppressWarnings("unchecked")
    static BaseQuickAdapter<AskListInfo, ?> rows(AskListActivity list) {
        return (BaseQuickAdapter<AskListInfo, ?>) ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter();
    }

    static AskDetailActivity detail(Intent intent) {
        return Robolectric.buildActivity(AskDetailActivity.class, intent).setup().get();
    }

    @Test
    public void myQuestionsOpenTheTeachersAnswer() {
        Accounts.login();
        // The new-answer flag is set true first, so the assertion below can see that opening the
        // list clears it.
        PreferenceUtils.putBoolean("user", "usakrp", true);
        AskListActivity list = Robolectric.buildActivity(AskListActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> rows(list).getData().stream().anyMatch(q -> q.getId() == 1), 10000));
        // Reading with default true means only a stored false passes.
        assertFalse("the red dot of new answers stays", PreferenceUtils.getBoolean2("user", "usakrp", true));

        // The position of question 1 is searched for rather than assumed.
        int answered = 0;
        while (rows(list).getData().get(answered).getId() != 1) answered++;
        Screens.settle(700);
        // The row's view is passed as null, and the position alone picks the question.
        list.onItemClick(rows(list), null, answered);
        AskDetailActivity detail = FeedTests.next(AskDetailActivity.class);
        assertTrue(Screens.waitFor(() -> "老师已解答".equals(((TextView) detail.findViewById(R.id.subtitle_text)).getText().toString()), 10000));
        ImageView answer = detail.findViewById(R.id.answer_image);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.icon_back).getVisibility());
    }

    @Test
    public void refusedQuestionOffersToRetakeThePhoto() {
        Accounts.login();
        AskDetailActivity detail = detail(new Intent(RuntimeEnvironment.getApplication(), AskDetailActivity.class).putExtra("qid", 2L));
        assertTrue(Screens.waitFor(() -> detail.findViewById(R.id.reminder_text) != null, 10000));
        assertEquals("照片不清晰，老师看不清题目，请重新拍照提问。", ((TextView) detail.findViewById(R.id.reminder_text)).getText().toString());

        Screens.settle(700);
        detail.findViewById(R.id.take_photo).performClick();
        CameraActivity camera = FeedTests.next(CameraActivity.class);
        // A retake from the detail screen opens the camera with page_from 3.
        assertEquals(3, camera.getIntent().getIntExtra("page_from", 0));
    }

    @Test
    public void notificationLinkShowsTheAnsweringSteps() {
        AskDetailActivity detail = detail(new Intent(RuntimeEnvironment.getApplication(), AskDetailActivity.class)
                .putExtra("token", "ask-token-3").putExtra("page_from", 1));
        // The steps list only exists once the data arrives, so it is checked for null before its
        // adapter is read. Two step rows are expected for the linked question.
        assertTrue(Screens.waitFor(() -> detail.findViewById(R.id.state_recycler_view) != null
                && ((RecyclerView) detail.findViewById(R.id.state_recycler_view)).getAdapter().getItemCount() == 2, 10000));
        assertEquals("老师解答中", ((TextView) detail.findViewById(R.id.subtitle_text)).getText().toString());
    }
}
