/*
 * Shows one AnswerPage per FeedAnswer in a ViewPager, using each page's WebView as the pager item.
 * instantiateItem creates pages lazily and keeps them in a map keyed by position. destroyItem
 * drops a page from that map, releases it and detaches its view. setPrimaryItem records the
 * current page so that getPrimaryPage can return it. releasePages releases every page still
 * cached.
 */
package app.feed.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorraria.feed.bean.FeedAnswer;

import app.feed.answer.AnswerPage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerPagerAdapter extends PagerAdapter {
    /**
     * Maps each position to its live page; an entry lasts from instantiateItem until destroyItem
     * for that position, so a position that is revisited gets a new AnswerPage.
     */
    private Map<Integer, AnswerPage> pageCache = new HashMap<>();
    private AnswerPage currentPage;
    public String sourceTag;

    private Context context;
    private List<FeedAnswer> answers;

    public AnswerPagerAdapter(Context context, List<FeedAnswer> answers, String sourceTag) {
        this.context = context;
        this.answers = answers;
        this.sourceTag = sourceTag;
    }

    public AnswerPage getPrimaryPage() {
        return currentPage;
    }

    /**
     * Calls release on every cached page and leaves the map as it is; null entries are skipped.
     */
    public void releasePages() {
        if (pageCache != null) {
            for (AnswerPage page : pageCache.values()) {
                if (page != null) {
                    page.release();
                }
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the page is released and detached, so a later
        // instantiateItem for this position builds a new page instead of reusing the released one.
        if (pageCache.containsKey(position)) {
            AnswerPage page = pageCache.get(position);
            pageCache.remove(position);
            page.release();
            ((ViewPager) container).removeView(page.getWebView());
        }
    }

    @Override
    public int getCount() {
        return answers == null ? 0 : answers.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles count from one: position 0 gives "1".
        return String.valueOf(position + 1);
    }

    /**
     * Uses the View overload, which PagerAdapter's ViewGroup overload delegates to by default; the
     * returned WebView is the item key that isViewFromObject compares by identity.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        FeedAnswer answer = answers.get(position);
        AnswerPage page;
        if (!pageCache.containsKey(position)) {
            page = new AnswerPage(context);
            pageCache.put(position, page);
        } else {
            page = pageCache.get(position);
        }
        // show and setAnswer run for both new and cached pages, so a reused page always shows the
        // answer for this position.
        page.show();
        page.setAnswer(position, sourceTag, answer);
        View view = page.getWebView();
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Becomes null when the primary position has no cached page.
        currentPage = pageCache.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
