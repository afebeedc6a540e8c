/*
 * Drives the search-result screen: it searches by image upload or keywords, collects or uncollects
 * results, fetches share settings and posts feedback, reporting each outcome to a FeedView. Both
 * searches share FeedUploadCallback, which turns a result with answers into status 4 and anything
 * else into a failure item with status 2, 3 or 5. Timing lives in static maps shared by every
 * presenter instance. The request start fills uploadStartTimes, 100 percent progress fills
 * uploadDurations, and a successful result reads and clears them. Collect, cancel and share use
 * the FeedApi client, while the rest go through HttpClient2 and addCall.
 */
package feed.collect;

import com.dorraria.comm.base.BBObject;
import com.dorraria.comm.base.BasePresenter;
import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.cache.JsonPostRequest;
import com.dorraria.comm.config.UrlConfig;
import com.dorraria.comm.http.core.ProgressHttpCallback;
import com.dorraria.comm.http.core.ResponseCallback;
import com.dorraria.comm.httpclient.BaseHttpCallback;
import com.dorraria.comm.httpclient.HttpClient;
import com.dorraria.comm.httpclient.HttpResponse;
import com.dorraria.comm.httpclient.SerialNothing;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.NetworkUtils;
import com.dorraria.comm.util.ThreadUtils;
import com.dorraria.comm.util.UserManager;
import com.dorraria.feed.api.CancelCollectRequestBody;
import com.dorraria.feed.api.CollectRequestBody;
import com.dorraria.feed.api.FeedApi;
import com.dorraria.feed.api.ShareConfigRequestBody;
import com.dorraria.feed.bean.FeedInfo;
import com.dorraria.feed.bean.FeedTask;
import com.dorraria.share.ShareInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedPresenter extends BasePresenter<FeedView> {

    private static final String LOG_TAG = "a";

    private FeedApi feedApi;
    /**
     * This field is public and static and is read and reset in onRequestStart. When it is nonzero,
     * the gap until the request starts is stored for that task and the field returns to 0, so one
     * recorded start serves only one request.
     */
    public static long startTime;
    /**
     * uploadStartTimes, queryDurations and uploadDurations are keyed by task id, whereas
     * searchResultTimes is keyed by the server's fid.
     */
    private static HashMap<String, Long> uploadStartTimes = new HashMap<>();
    private static HashMap<String, Long> searchResultTimes = new HashMap<>();
    private static HashMap<String, Long> queryDurations = new HashMap<>();
    private static HashMap<String, Long> uploadDurations = new HashMap<>();

    /**
     * Returns the time in milliseconds at which a result with answers was stored for this fid, or
     * 0 if none is stored or it was cleared.
     */
    public static long getSearchResultTime(String fid) {
        if (searchResultTimes.containsKey(fid)) {
            return searchResultTimes.get(fid).longValue();
        }
        return 0;
    }

    public FeedPresenter(FeedView view) {
        super(view);
    }

    /**
     * Creates the FeedApi client on first use and reuses it for this presenter's later calls.
     */
    private FeedApi getFeedApi() {
        if (feedApi == null) {
            feedApi = HttpClient.getInstance().create(FeedApi.class);
        }
        return feedApi;
    }

    /**
     * Logs the time from the recorded upload start to now, then drops this task's timing entries.
     * With a start of 1000 and a current time of 3500 it logs 2500. When no start was recorded,
     * the start stays 0 and the logged value is the raw current time.
     */
    private void logImageSearchCost(String fid, String taskId) {
        long uploadStartTime = 0;
        if (uploadStartTimes.containsKey(taskId)) {
            uploadStartTime = uploadStartTimes.get(taskId).longValue();
        }
        long queryDuration = 0;
        if (uploadDurations.containsKey(taskId)) {
            queryDuration = uploadDurations.get(taskId).longValue();
        }
        long duration = System.currentTimeMillis() - uploadStartTime;
        Logger.info(LOG_TAG, "图片搜索 耗时：" + duration);
        uploadStartTimes.remove(taskId);
        uploadDurations.remove(taskId);
        long startTime = 0;
        if(queryDurations.containsKey(taskId)) {
            startTime = queryDurations.get(taskId).longValue();
            queryDurations.remove(taskId);
        }


    }

    /**
     * After this, getSearchResultTime returns 0 for the fid.
     */
    public static void clearSearchResult(String fid) {
        if (searchResultTimes.containsKey(fid)) {
            searchResultTimes.remove(fid);
        }
    }

    /**
     * Shows loading without a detach check, so it has to be called while the view is attached. The
     * single fid is wrapped in a list because the request body takes a list. Only success and
     * finish are overridden.
     */
    public void cancelCollect(String fid) {
        view.showDefaultLoading();
        List<String> fids = new ArrayList<>();
        fids.add(fid);
        CancelCollectRequestBody requestBody = new CancelCollectRequestBody(fids);
        getFeedApi().cancelCollect(requestBody).enqueue(new BaseHttpCallback<HttpResponse<SerialNothing>>() {
            @Override
            public void onFinish() {
                if (isViewDetached()) {
                    return;
                }
                view.dismissLoading();
            }

            @Override
            public void onSuccess(HttpResponse<SerialNothing> response) {
                if (isViewDetached()) {
                    return;
                }
                view.showCollectResult(false, "取消收藏");
            }
        });
    }

    public void collectFeed(String fid, String answerId, int status) {
        view.showDefaultLoading();
        CollectRequestBody requestBody = new CollectRequestBody(fid, answerId, status);
        getFeedApi().collect(requestBody).enqueue(new BaseHttpCallback<HttpResponse<SerialNothing>>() {
            @Override
            public void onFinish() {
                if (isViewDetached()) {
                    return;
                }
                view.dismissLoading();
            }

            @Override
            public void onException(String msg, int errorCode) {
                if (isViewDetached()) {
                    return;
                }
                // Error code 1007 is reported to the view as a successful collect with the
                // server's message. Other codes go to the inherited handling, and neither happens
                // once the view is detached.
                if (errorCode == 1007) {
                    view.showCollectResult(true, msg);
                } else {
                    super.onException(msg, errorCode);
                }
            }

            @Override
            public void onSuccess(HttpResponse<SerialNothing> response) {
                if (isViewDetached()) {
                    return;
                }
                view.showCollectResult(true, "收藏成功，请在 “我的-收藏夹”里查看");
            }
        });
    }

    /**
     * Hides progress before showing the info and does nothing once detached. It serves both
     * answered results and failure placeholders.
     */
    private void dispatchFeedResult(FeedInfo feedInfo) {
        if (isViewDetached()) {
            return;
        }
        view.hideProgress();
        view.showFeedInfo(feedInfo);
    }

    /**
     * The new task id has to be set before the callback is built, because FeedUploadCallback
     * copies it in its constructor and keys all timing entries by it. The image path is sent as
     * the file entry named "file", with uid and fid as parameters.
     */
    public void  uploadImage(final FeedTask task){

        task.setTaskId(FeedTask.createTaskId());
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(UserManager.getInstance().getUid()));
        params.put("fid", String.valueOf(task.getFid()));

        HashMap<String, String> files = new HashMap<>();
        String path = task.getImagePath();
        files.put("file", path);

        JsonPostRequest request = new JsonPostRequest(UrlConfig.buildUrl("feed/upload"),
                params, files,
                new FeedUploadCallback(task));

        addCall(HttpClient2.startRequest(request));

    }

    /**
     * Shared by image upload and text search. It holds the task and its id so that results,
     * failures and timing all refer to the id fixed at construction.
     */
    class FeedUploadCallback extends ProgressHttpCallback<BBObject<FeedInfo>> {

        private FeedTask task;
        private String taskId;

        public FeedUploadCallback(FeedTask feedTask) {
            this.task = feedTask;
            this.taskId = feedTask.getTaskId();
        }

        @Override
        public void onStartLoading() {

        }

        @Override
        public void onRequestStart() {
            if (isViewDetached()) {
                return;
            }
            // showUploadDone fires as the request starts. The whole method, timing included, is
            // skipped while the view is detached.
            view.showUploadDone();
            // Time between the recorded start and the request actually starting
            if (startTime != 0L) {
                queryDurations.put(taskId, System.currentTimeMillis() - startTime);
                startTime = 0L;
            }
            uploadStartTimes.put(taskId, System.currentTimeMillis());
        }

        @Override
        public void onRequestEnd() {
            Logger.debug(LOG_TAG, "onFinish() called");
        }

        @Override
        public void onDataSuccess(BBObject<FeedInfo> result) {
            if (isViewDetached()) {
                return;
            }
            FeedInfo data = result.getData();
            Logger.debug(LOG_TAG, "onResponse() called with: response = [" + result + "]");
            if (data == null) {
                // A missing payload is treated like an empty search: it goes through onException2
                // with code 13, so the view gets a failure item rather than nothing.
                onException2("搜索无结果", 13);
                return;
            }
            logImageSearchCost(data.getFid(), taskId);
            data.setLocalImg(task.getImagePath());
            if (data.getAnswers() != null
                    && data.getAnswers().size() > 0) {
                data.setStatus(4);
                // Stores the result time under the server's fid, which getSearchResultTime reads
                // later.
                searchResultTimes.put(data.getFid(), System.currentTimeMillis());
                dispatchFeedResult(data);
            } else {
                onException2("搜索无结果", 13);
            }
        }

        @Override
        public void onException2(String msg, int errorCode) {
            if (isViewDetached()) {

                return;
            }
            Logger.info(LOG_TAG, "requestFeedUpload exception: " + msg + ", statusCode: " + errorCode);
            uploadStartTimes.remove(taskId);
            // Builds a placeholder item whose fid is the task id, since there is no server fid. No
            // network gives status 5, code 13 gives 3, and any other code gives 2. For example, a
            // connected device with code 13 produces status 3, dispatched at once.
            final FeedInfo info = new FeedInfo();
            info.setFid(taskId);
            info.setLocalImg(task.getImagePath());
            if (!NetworkUtils.isConnected(ContextUtils.getAppContext())) {
                info.setStatus(5);
            } else {
                if (errorCode == 13) {
                    info.setStatus(3);
                } else if (errorCode == 11) {
                    info.setStatus(2);
                } else {
                    info.setStatus(2);
                }
            }
            info.setStatusDsc(msg);
            if (info.getStatus() != 5) {
                dispatchFeedResult(info);
            } else {
                // Offline failures are dispatched 1200 ms later on the main handler. The detach
                // check in dispatchFeedResult runs at that moment, not now.
                ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dispatchFeedResult(info);
                    }
                }, 1200);
            }
        }

        @Override
        public void onProgressChanged(int progress) {
            if (isViewDetached()) {
                return;
            }
            Logger.debug(LOG_TAG, "直传上传进度：" + progress + "% taskId:" + taskId);
            // At 100 percent the upload time is measured from the start stored in onRequestStart
            // and saved for this task, for logImageSearchCost to clear later.
            if (progress == 100) {
                long currentTime = System.currentTimeMillis();
                long dfDuration = currentTime - uploadStartTimes.get(taskId).longValue();
                uploadDurations.put(taskId, dfDuration);
                Logger.info(LOG_TAG, "图片上传结束 耗时：" + dfDuration);
            }
        }
    }

    /**
     * Follows the same flow as uploadImage but sends the task's keywords instead of a file to the
     * text-search endpoint. Results arrive through FeedUploadCallback, so status and timing
     * handling are identical.
     */
    public void searchByText(final FeedTask task) {

        task.setTaskId(FeedTask.createTaskId());
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(UserManager.getInstance().getUid()));
        params.put("fid", String.valueOf(task.getFid()));

        params.put("keywords",task.getKeywords());
        addCall(HttpClient2.startRequest(
                new JsonPostRequest(UrlConfig.buildUrl("feed/searchByText"), params, new FeedUploadCallback(task))));
    }

    /**
     * No loading is shown and onFinish does nothing. Only a success while attached reaches the
     * view, with the response data unchecked.
     */
    public void requestShareConfig(String fid) {
        getFeedApi().getShareConfig(new ShareConfigRequestBody(1, fid))
                .enqueue(new BaseHttpCallback<HttpResponse<ShareInfo>>() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(HttpResponse<ShareInfo> response) {
                        if (isViewDetached()) {
                            return;
                        }

                        view.showShareConfig(response.getData());
                    }
                });
    }

    /**
     * answerId is sent under the "question_id" key. The response body is ignored, and only a
     * success triggers showFeedbackResult.
     */
    public void submitFeedback(String fid, String answerId, String title, String content) {
        Logger.debug(LOG_TAG, "requestFeedback() called with: fid = [" + fid + "]," +
                " answerId = [" + answerId + "], title = [" + title + "], content = [" + content + "]");

        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(UserManager.getInstance().getUid()));
        params.put("fid", fid);
        params.put("question_id", answerId);
        params.put("title", title);
        params.put("content", content);

        JsonPostRequest request = new JsonPostRequest(UrlConfig.buildUrl("feed/saveQuestionFeedBack"), params,
                new ResponseCallback<BBObject>() {

                    @Override
                    public void onDataSuccess(BBObject result) {
                        if(isViewDetached()) {
                            return;
                        }
                        view.showFeedbackResult();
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
