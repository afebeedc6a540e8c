/*
 * Sets up the pager of answers inside a FeedSearchAnswerView. The constructor inflates the stub,
 * builds the pager and tab strip layout, and hands it to the search view. The search view then
 * calls this object through its TouchChecker callbacks to ask whether it may take touches and
 * whether the current page is at the top. bindAnswers creates the adapter and styles the tab
 * strip; until it runs, both checks return false. Other methods delegate to the pager, the
 * adapter's primary page or the search view.
 */
package app.feed.answer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.viewpager.widget.ViewPager;

import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.DimenUtil;
import com.dorraria.feed.bean.FeedAnswer;
import com.dorraria.feed.view.CommPagerSlidingTabStrip;
import com.dorraria.feed.view.FeedSearchAnswerView;

import app.feed.adapter.AnswerPagerAdapter;
import app.ids.AdapterLayoutIds;
import app.ids.IdRes;
import app.ids.StringIds;

import java.util.List;

public class AnswerPagerView implements FeedSearchAnswerView.TouchChecker {

    private Context context;
    private ViewGroup container;
    private AnswerPagerAdapter postersAdapter;
    private ViewPager viewPager;
    private final CommPagerSlidingTabStrip tabStrip;
    private ViewStub stubView;
    private FeedSearchAnswerView searchView;

    public AnswerPagerView(Context context, ViewGroup viewPagerView) {
        this.container = viewPagerView;
        this.context = context;
        // The stub is inflated here, and searchAnswerView can only be found after that inflation.
        stubView = (ViewStub) this.container.findViewById(IdRes.answerPagerStub);
        stubView.inflate();

        this.searchView = (FeedSearchAnswerView) this.container.findViewById(IdRes.searchAnswerView);
        // searchView is passed only for layout params; the view is not attached here but handed to
        // setContent.
        View contentView=LayoutInflater.from(this.context).inflate(AdapterLayoutIds.answerPagerLayout,searchView,false);
        this.viewPager = (ViewPager) contentView.findViewById(IdRes.answerViewPager);
        this.tabStrip = (CommPagerSlidingTabStrip) contentView.findViewById(IdRes.answerTabStrip);

        searchView.setContent(contentView);
        searchView.setChecklister(this);
    }

    @Override
    public boolean isContentAtTop() {
        if (postersAdapter == null) {
            return false;
        }
        AnswerPage currentPage = postersAdapter.getPrimaryPage();
        if (currentPage != null) {
            return currentPage.isAtTop();
        } else {
            return false;
        }
    }

    @Override
    public boolean isTouchAllowed() {
        return postersAdapter!=null&&postersAdapter.getCount()>0;
    }

    public void refreshSearch() {
        searchView.collapse2();
    }

    /**
     * Releases the adapter's pages; the adapter itself is kept.
     */
    public void notifyAdapterChanged() {
        if (postersAdapter != null) {
            postersAdapter.releasePages();
        }
    }

    /**
     * Depends on bindAnswers having run, since postersAdapter is assigned only there.
     */
    public AnswerPage getCurrentPageController() {
        return postersAdapter.getPrimaryPage();
    }

    /**
     * Returns -1 when there is no pager.
     */
    public int getCurrentPosition() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        return -1;
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener mOnPageChangeListener) {
        viewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    public void selectPage(int positon) {
        searchView.setTopSpanHeight2(positon,true);
    }

    /**
     * Each call replaces the adapter. Tab styling is set before bindViewPager links the strip to
     * the pager.
     */
    public void bindAnswers(List<FeedAnswer> answerList, String audioLink) {
        postersAdapter = new AnswerPagerAdapter(this.context, answerList, audioLink);
        viewPager.setAdapter(postersAdapter);
        Resources resource = ContextUtils.getAppContext().getResources();
        tabStrip.setTextSize(14);
        tabStrip.setJustShow(true);
        tabStrip.setType(1);
        tabStrip.setTextColor(resource.getColor(StringIds.secondStringId));
        tabStrip.setTabIndiTextColor(Color.WHITE);
        tabStrip.setCircleColor(resource.getColor(StringIds.firstStringId));
        tabStrip.setTabPaddingLeftRight(DimenUtil.dp2px(ContextUtils.getAppContext(),10));
        tabStrip.bindViewPager(viewPager, false, null);

    }
}
