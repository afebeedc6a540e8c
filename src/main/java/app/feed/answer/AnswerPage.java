/*
 * Holds one answer page for the answer pager. The constructor builds a WrapWebView holding a
 * scrollable HTML content area and a back layer, and shows default HTML until setAnswer supplies
 * the stem and answer markup. As the HTML view's listener, onPageFinished reveals the feedback
 * button; for page type 0 it also posts a PageFinishEvent and clears any stored search result. The
 * class is also the web view's touch checker and the feedback button's click handler. The pager
 * uses the scroll helpers and isAtTop, and release detaches the listener and destroys the HTML
 * view.
 */
package app.feed.answer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.dorraria.comm.util.ClickThrottle;
import com.dorraria.feed.bean.FeedAnswer;
import com.dorraria.feed.event.PageFinishEvent;
import com.dorraria.feed.event.ShowFeedbackEvent;
import com.dorraria.feed.view.CommAnswerHtmlView;
import com.dorraria.feed.view.WrapWebView;

import org.greenrobot.eventbus.EventBus;

import app.ids.AdapterLayoutIds;
import app.ids.IdRes;
import app.ids.StringRes;
import feed.collect.FeedPresenter;

public class AnswerPage implements CommAnswerHtmlView.HtmlViewListener, WrapWebView.TouchChecker, View.OnClickListener {

    private Context context;
    private CommAnswerHtmlView htmlView;
    private WrapWebView webView;
    private String contentHtml;
    private View contentView;
    private ScrollView scrollView;
    private String answerId;
    private int pageType;
    private final View feedbackButton;

    public AnswerPage(Context context) {
        this.context = context;
        // Layouts are inflated without a parent; the web view is the page's root and is returned
        // by getWebView.
        webView = (WrapWebView) View.inflate(context, AdapterLayoutIds.wrapWebView, null);
        View contentView2 = View.inflate(this.context, AdapterLayoutIds.answerContentLayout, null);
        htmlView = (CommAnswerHtmlView) contentView2.findViewById(IdRes.answerHtmlView);
        feedbackButton = contentView2.findViewById(IdRes.feedbackButton);
        feedbackButton.setOnClickListener(this);
        contentView = contentView2.findViewById(IdRes.answerContent);
        scrollView = (ScrollView) contentView2.findViewById(IdRes.answerScrollView);
        webView.setContent(contentView2);

        View backContentView = View.inflate(this.context, AdapterLayoutIds.answerBackLayout, null);
        final ImageView backImage = (ImageView) backContentView.findViewById(IdRes.backImage);
        webView.setBackContent(backContentView);
        // The back image's height is read in a posted runnable because it is 0 until layout has
        // run.
        backContentView.post(new Runnable() {
            @Override
            public void run() {
                webView.setBottomHeight(backImage.getHeight());
            }
        });
        webView.setChecklister(this);

        // Every long press is marked as handled, so nothing else on the HTML view acts on it.
        htmlView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        htmlView.setHtmlViewListener(this);
        // Shows the default HTML from resources before any answer is bound.
        showContent();
    }


    /**
     * The default string is used only when contentHtml is null; an empty string from setAnswer is
     * shown as is.
     */
    private void showContent() {
        if (contentHtml == null) {
            contentHtml = context.getResources().getString(StringRes.defaultAnswerHtml);
        }
        StringBuffer sb = new StringBuffer();
        sb.append(contentHtml);
        String htmlString = sb.toString();
        htmlView.setHtmlBody(htmlString);
    }


    public void onResume() {
    }

    /**
     * Makes the page's view visible again before it is (re)bound to an answer.
     */
    public void show() {
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Stops and frees the answer's web view; the page is not used again afterwards.
     */
    public void release() {
        htmlView.setHtmlViewListener(null);
        htmlView.stopLoading();
        htmlView.destroy();
    }

    public void onPause() {
    }

    @Override
    public void onPageFinished() {
        // The button is shown 500 ms after load; posting on the button runs the change on the UI
        // thread.
        if (feedbackButton != null) {
            feedbackButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(feedbackButton != null)
                        feedbackButton.setVisibility(View.VISIBLE);
                }
            },500);
        }
        // Only page type 0 posts the finish event and consumes the stored search result; a stored
        // time of 0 means there is none.
        if (pageType == 0) {
            EventBus.getDefault().post(new PageFinishEvent());
            long searchDot = FeedPresenter.getSearchResultTime(answerId);
            if (searchDot != 0) {
                FeedPresenter.clearSearchResult(answerId);
                long searchTime = System.currentTimeMillis();

            }
        }


    }

    /**
     * Lets outer touch handling proceed when the content fits in the scroll view or is scrolled to
     * its bottom within the HTML scale, which is treated as at least 1. For example, content
     * 2000px, scroll view 800px and scrollY 1199 leave 1px, which counts as the bottom at scale 1.
     */
    @Override
    public boolean isTouchAllowed() {
        float radio = htmlView.getScale();
        if (radio <= 1) radio = 1;

        int contentHeight = contentView.getHeight() - scrollView.getHeight() - scrollView.getScrollY();

        boolean isContentNoNeedScroll = false;

        isContentNoNeedScroll = contentView.getHeight() <= scrollView.getHeight();

        if (contentHeight <= radio || isContentNoNeedScroll) {
            return true;
        }
        return false;
    }


    /**
     * True only when both the inner scroll view and the wrapping web view are at the top; false
     * when scrollView is null.
     */
    public boolean isAtTop() {//组件在顶部
        return scrollView != null ? (scrollView.getScrollY() == 0 && webView.isAtTop()) : false;
    }

    public View getWebView() {
        return webView;
    }

    /**
     * Moves up one pixel, and only from offsets above 1, so this method never brings the offset to
     * exactly 0.
     */
    public void nudgeScrollUp() {
        if (scrollView == null) return;
        int offset = scrollView.getScrollY();
        if (offset > 1) {
            int offset2 = offset - 1;
            scrollView.scrollTo(0, offset2);
        }
    }

    public void scrollToTop() {
        if (scrollView != null && scrollView.getScrollY() != 0) {
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * Stem HTML and answer HTML are joined into one body; pageType and answerId are kept for
     * onPageFinished.
     */
    public void setAnswer(int pageType, String answerId, FeedAnswer answer) {
        this.pageType = pageType;
        this.answerId = answerId;
        StringBuffer sb = new StringBuffer().append(answer.getStem_html()).append(answer.getAnswer());
        contentHtml = sb.toString();
        showContent();
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickThrottle reports as repeated are dropped before the id is checked.
        if (ClickThrottle.isDoubleClick()) return;
        if (v.getId() == IdRes.feedbackButton) {
            EventBus.getDefault().post(new ShowFeedbackEvent());
        }
    }
}
