/*
 * Drives text search end to end. The question typed into TextSearchActivity is submitted, and the
 * FeedSearchActivity it starts is built from that start intent. The test then polls until the
 * answer pager has an adapter before checking the result page.
 */
package com.dorraria.feed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorraria.feed.FeedTests;
import com.dorraria.tiku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apptest.Screens;
import apptest.ServerApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class TextSearchActivityTest {

    @Test
    public void typedQuestionIsSearchedAndItsAnswersShown() {
        TextSearchActivity input = Robolectric.buildActivity(TextSearchActivity.class).setup().get();
        ((EditText) input.findViewById(R.id.edit_text)).setText("解方程 2x + 7 = 15");
        // Gives the screen 700 ms after the text change before the submit view is tapped.
        Screens.settle(700);
        input.findViewById(R.id.value_text).performClick();

        FeedSearchActivity result = FeedTests.next(FeedSearchActivity.class);
        // Answers arrive asynchronously, so the pager and its adapter are polled for up to 10000
        // ms; asserting at once could meet a null adapter.
        assertTrue(Screens.waitFor(() -> result.findViewById(R.id.answerViewPager) != null
                && ((ViewPager) result.findViewById(R.id.answerViewPager)).getAdapter() != null, 10000));
        ViewPager pager = result.findViewById(R.id.answerViewPager);
        assertTrue(pager.getAdapter().getCount() >= 1);
        // The result page's title repeats the query exactly as typed, and its action view offers
        // searching again.
        assertEquals("解方程 2x + 7 = 15", ((TextView) result.findViewById(R.id.titleText)).getText().toString());
        assertEquals(result.getString(R.string.search_again), ((TextView) result.findViewById(R.id.tv_action)).getText().toString());
    }
}
