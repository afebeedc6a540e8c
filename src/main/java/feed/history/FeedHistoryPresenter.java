/*
 * Loads one page of the user's past search results for a DataLoadListener, identifying the user by
 * uid and device id. Start, end and failure map to onLoading, onFinish and onError. Each callback
 * returns early once the view is detached.
 */
package feed.history;

import com.dorraria.comm.base.BBObject;
import com.dorraria.comm.base.BasePresenter;
import com.dorraria.comm.bean.ListBean;
import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.cache.JsonPostRequest;
import com.dorraria.comm.config.UrlConfig;
import com.dorraria.comm.http.core.ResponseCallback;
import com.dorraria.comm.load.listener.DataLoadListener;
import com.dorraria.comm.util.DeviceUtils;
import com.dorraria.comm.util.UserManager;
import com.dorraria.feed.bean.FeedHistoryInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedHistoryPresenter extends BasePresenter<DataLoadListener> {

    public FeedHistoryPresenter(DataLoadListener view) {
        super(view);
    }


    /**
     * page is final so the callback can report which page arrived. page and limit are both sent to
     * the server as decimal strings.
     */
    public void loadFeedHistory(final int page, int limit) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(UserManager.getInstance().getUid()));
        params.put("deviceId", DeviceUtils.getDeviceId2());
        params.put("limit", String.valueOf(limit));
        params.put("page", String.valueOf(page));

        JsonPostRequest request = new JsonPostRequest(UrlConfig.buildUrl("feed/getFeedResult"), params,
                new ResponseCallback<BBObject<ListBean<FeedHistoryInfo>>>() {

                    @Override
                    public void onDataSuccess(BBObject<ListBean<FeedHistoryInfo>> result) {
                        if (isViewDetached()) {
                            return;
                        }
                        ListBean<FeedHistoryInfo> listBean = result.getData();
                        // A null data wrapper means onDataLoaded is skipped entirely. The inner
                        // list is passed on unchanged, including when it is null or empty, and
                        // unlike the question list no domain is stamped onto the items.
                        if (listBean != null) {
                            List<FeedHistoryInfo> list = listBean.getList();
                            view.onDataLoaded(page, list);
                        }
                    }

                    @Override
                    public void onException2(String msg, int errorCode) {
                        if (isViewDetached()) {
                            return;
                        }
                        view.onError(msg);
                    }

                    @Override
                    public void onRequestStart() {
                        if (isViewDetached()) {
                            return;
                        }
                        view.onLoading();
                    }

                    @Override
                    public void onRequestEnd() {
                        if (isViewDetached()) {
                            return;
                        }
                        view.onFinish();
                    }
                });
        addCall(HttpClient2.startRequest(request));
    }


}
