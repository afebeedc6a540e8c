/*
 * Posts a photographed question with its grade and subject to the submit endpoint and shows the
 * server's check result through an AskSubmitView. The request is started through HttpClient2 and
 * registered with addCall. While the view is attached, loading is shown at start and dismissed at
 * end.
 */
package ask.submit;

import com.dorraria.comm.base.BBObject;
import com.dorraria.comm.base.BasePresenter;
import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.cache.JsonPostRequest;
import com.dorraria.comm.config.UrlConfig;
import com.dorraria.comm.http.core.ResponseCallback;
import com.dorraria.comm.util.Logger;
import com.dorraria.feed.bean.AskCheckInfo;

import java.util.HashMap;
import java.util.Map;

public class AskSubmitPresenter extends BasePresenter<AskSubmitView> {

    private static final String LOG_TAG = "a";

    public AskSubmitPresenter(AskSubmitView view) {
        super(view);
    }

    /**
     * section is sent under the "grade" key and subject under "subject", both as decimal strings,
     * while img and fid go in unchanged. Only success is overridden, so failures fall to the
     * inherited callback handling.
     */
    public void submitQuestion2(long section, long subject, String img, String fid) {

        Logger.debug(LOG_TAG, "submitQuestion() called with:" +
                " section = [" + section + "], subject = [" + subject + "], img = ["+img+"], fid = [" + fid +
                "]");

        Map<String, String> params = new HashMap<>();
        params.put("grade", String.valueOf(section));
        params.put("subject", String.valueOf(subject));
        params.put("img", img);
        params.put("fid", fid);

        JsonPostRequest request = new JsonPostRequest(UrlConfig.buildUrl("studentQuestion/PutQuestion"), params,
                new ResponseCallback<BBObject<AskCheckInfo>>() {

                    @Override
                    public void onDataSuccess(BBObject<AskCheckInfo> result) {
                        if (isViewDetached()) {
                            return;
                        }
                        // The unwrapped AskCheckInfo is passed on without a null check.
                        view.showSubmitResult(result.getData());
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
