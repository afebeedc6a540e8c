/*
 * Fetches a question's detail, either by numeric qid or by token, plus its share settings, and
 * pushes each result to an AskDetailView. Every method builds a string parameter map and wraps it
 * in a JsonPostRequest with an anonymous ResponseCallback. It then starts the request through
 * HttpClient2 and passes the returned call to addCall. The callbacks show the default loading
 * indicator when the request starts and dismiss it when it ends. Each callback returns early once
 * isViewDetached reports true, so the view is only touched while attached.
 */
package ask.detail;

import com.dorraria.comm.base.BBObject;
import com.dorraria.comm.base.BasePresenter;
import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.cache.JsonPostRequest;
import com.dorraria.comm.config.UrlConfig;
import com.dorraria.comm.http.core.ResponseCallback;
import com.dorraria.comm.util.Logger;
import com.dorraria.feed.bean.AskDetailInfo;
import com.dorraria.share.ShareInfo;

import java.util.HashMap;
import java.util.Map;

public class AskDetailPresenter extends BasePresenter<AskDetailView> {

    private static final String LOG_TAG = "a";

    public AskDetailPresenter(AskDetailView view) {
        super(view);
    }


    /**
     * Sends qid as a decimal string under the "qid" key. The data unwrapped from the BBObject goes
     * to showShareConfig with no null check.
     */
    public void loadShareConfig(long qid) {
        Logger.debug(LOG_TAG, "requestShareConfig() called with: qid = [" + qid + "]");
        Map<String, String> params = new HashMap<>();
        params.put("qid", String.valueOf(qid));

        JsonPostRequest request = new JsonPostRequest(UrlConfig.buildUrl("common/questionAnswerShareConfig"), params,
                new ResponseCallback<BBObject<ShareInfo>>() {

                    @Override
                    public void onDataSuccess(BBObject<ShareInfo> result) {
                        if (isViewDetached()) {
                            return;
                        }
                        view.showShareConfig(result.getData());
                    }

                    @Override
                    public void onRequestStart() {
                        if (isViewDetached()) {
                            return;
                        }
                        view.showDefaultLoading();
                    }

                    @Override
                    public void onRequestEnd() {
                        if (isViewDetached()) {
                            return;
                        }
                        view.dismissLoading();
                    }
                });

        addCall(HttpClient2.startRequest(request));
    }


    /**
     * Uses the same parameter shape as loadShareConfig but calls the question-detail endpoint.
     * Unlike the other two loads, it also forwards failures to showError.
     */
    public void loadAskDetail(long qid) {

        Map<String, String> params = new HashMap<>();
        params.put("qid", String.valueOf(qid));

        JsonPostRequest request = new JsonPostRequest(UrlConfig.buildUrl("studentQuestion/detail"), params,
                new ResponseCallback<BBObject<AskDetailInfo>>() {

                    @Override
                    public void onDataSuccess(BBObject<AskDetailInfo> result) {
                        if (isViewDetached()) {
                            return;
                        }
                        view.showAskDetail(result.getData());
                    }

                    @Override
                    public void onException2(String msg, int errorCode) {
                        // The inherited onException2 handling runs before the detach check, so it
                        // still happens after the view is gone. Only the showError call is skipped
                        // then.
                        super.onException2(msg, errorCode);
                        if (isViewDetached()) {
                            return;
                        }
                        view.showError(errorCode, msg);
                    }

                    @Override
                    public void onRequestStart() {
                        if (isViewDetached()) {
                            return;
                        }
                        view.showDefaultLoading();
                    }

                    @Override
                    public void onRequestEnd() {
                        if (isViewDetached()) {
                            return;
                        }
                        view.dismissLoading();
                    }

                });

        addCall(HttpClient2.startRequest(request));
    }


    /**
     * Looks up the detail by a token string instead of a qid and feeds the same showAskDetail. The
     * token goes into the map as given, and there is no failure override, so errors fall to the
     * inherited ResponseCallback handling.
     */
    public void loadAskDetailByToken(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);

        JsonPostRequest request = new JsonPostRequest(UrlConfig.buildUrl("studentQuestion/detailByH5"), params,
                new ResponseCallback<BBObject<AskDetailInfo>>() {

                    @Override
                    public void onDataSuccess(BBObject<AskDetailInfo> result) {
                        if (isViewDetached()) {
                            return;
                        }
                        view.showAskDetail(result.getData());
                    }

                    @Override
                    public void onRequestStart() {
                        if (isViewDetached()) {
                            return;
                        }
                        view.showDefaultLoading();
                    }

                    @Override
                    public void onRequestEnd() {
                        if (isViewDetached()) {
                            return;
                        }
                        view.dismissLoading();
                    }
                });

        addCall(HttpClient2.startRequest(request));
    }

}
