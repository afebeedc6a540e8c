/*
 * Result screen contract: search results, progress and loading indicators, share settings, collect
 * outcome with message, upload start and feedback confirmation.
 */
package feed.collect;

import com.dorraria.comm.base.BaseView;
import com.dorraria.feed.bean.FeedInfo;
import com.dorraria.share.ShareInfo;

public interface FeedView extends BaseView {

    void showFeedInfo(FeedInfo info);

    void hideProgress();

    void dismissLoading();

    void showDefaultLoading();

    void showShareConfig(ShareInfo shareInfo);

    void showCollectResult(boolean isSuccess, String msg);

    void showUploadDone();

    void showFeedbackResult();
}
