/*
 * Loads one page of the student question list for a DataLoadListener and copies the list-level
 * domain onto every item before handing the page over. Request start, end and failure map to
 * onLoading, onFinish and onError, and every callback returns early once the view is detached.
 */
package ask.list;

import com.dorraria.comm.base.BBObject;
import com.dorraria.comm.base.BasePresenter;
import com.dorraria.comm.bean.AskListInfo;
import com.dorraria.comm.bean.ListBean;
import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.cache.JsonPostRequest;
import com.dorraria.comm.config.UrlConfig;
import com.dorraria.comm.http.core.ResponseCallback;
import com.dorraria.comm.load.listener.DataLoadListener;

import java.util.HashMap;
import java.util.List;

public class AskListPresenter extends BasePresenter<DataLoadListener> {

    public AskListPresenter(DataLoadListener view) {
        super(view);
    }

    /**
     * page is final so the anonymous callback can pass the same number back to onDataLoaded, which
     * tells the listener which page arrived. It is also sent as the "page" parameter.
     */
    public void loadAskList(final int page) {

        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        JsonPostRequest request = new JsonPostRequest(UrlConfig.buildUrl("studentQuestion/list"), params,
                new ResponseCallback<BBObject<ListBean<AskListInfo>>>() {

                    @Override
                    public void onDataSuccess(BBObject<ListBean<AskListInfo>> result) {
                        if (isViewDetached()) {
                            return;
                        }
                        ListBean<AskListInfo> listBean = result.getData();
                        // When the wrapper data is null, onDataLoaded is not called at all. A null
                        // or empty list is still delivered as is, just without the domain loop.
                        if (listBean != null) {
                            List<AskListInfo> list = listBean.getList();
                            if (list != null && list.size() > 0) {
                                for (AskListInfo askListInfo : list) {
                                    // Every item gets the same list-level domain; for example, a
                                    // page of three items with one domain value ends up with that
                                    // value on all three.
                                    askListInfo.setDomain(listBean.getDomain());
                                }
                            }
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
