/*
 * Fetches the subject and grade choices from the common/commonSubjectGradeMap endpoint, passes the
 * list to the attached view, and caches it as JSON in preferences. The request is registered
 * through addCall from BasePresenter.
 */
package app.feed.subject;

import com.dorraria.comm.base.BBObject;
import com.dorraria.comm.base.BasePresenter;
import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.cache.JsonPostRequest;
import com.dorraria.comm.config.UrlConfig;
import com.dorraria.comm.http.core.ResponseCallback;
import com.dorraria.comm.util.JsonUtils;
import com.dorraria.comm.util.PreferenceUtils;
import com.dorraria.feed.bean.AskSubjectBean;

import java.util.List;

public class AskSubjectPresenter extends BasePresenter<AskSubjectView> {

    public AskSubjectPresenter(AskSubjectView view) {
        super(view);
    }


    /**
     * 获取提问学科、年级选择数据
     */
    public void loadSubjectGrades(){
        JsonPostRequest<BBObject<List<AskSubjectBean>>> reqBooksVersion=new JsonPostRequest<>(UrlConfig.buildUrl("common/commonSubjectGradeMap"),null,
                new ResponseCallback<BBObject<List<AskSubjectBean>>>() {
                    @Override
                    public void onDataSuccess(final BBObject<List<AskSubjectBean>> data) {
                        // Returns early once the view has detached, so neither display nor caching
                        // happens.
                        if(isViewDetached())return;
                        view.showSubjectGrades(data.getData());
                        // The cache is written after the view is updated, under the feed
                        // preference file.
                        PreferenceUtils.putString("feed","fdsut", JsonUtils.toJsonString2(data.getData()));
                    }

                    @Override
                    public void onRequestStart() {}

                    @Override
                    public void onRequestEnd() {}
                });
        addCall(HttpClient2.startRequest(reqBooksVersion));
    }

}
