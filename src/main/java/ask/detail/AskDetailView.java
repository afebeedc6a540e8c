/*
 * Screen contract that AskDetailPresenter drives: loading on and off, the fetched question detail,
 * share settings, and errors with code and message.
 */
package ask.detail;

import com.dorraria.comm.base.BaseView;
import com.dorraria.feed.bean.AskDetailInfo;
import com.dorraria.share.ShareInfo;

public interface AskDetailView extends BaseView {

    void showError(int errorCode, String msg);

    void showAskDetail(AskDetailInfo info);

    void showShareConfig(ShareInfo shareInfo);

    void showDefaultLoading();

    void dismissLoading();

}
