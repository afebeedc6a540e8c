/*
 * Shows the result page for one question search, started with a serialized FeedTask under the
 * "bundle" extra and driven by FeedPresenter through the FeedView callbacks. For a photo search
 * (searchType 0) it takes a bitmap from ClassDataCache and animates it into place. It then either
 * uploads the given image path or first compresses the bitmap to a temp file; for a text search
 * (searchType 1) it searches by keywords. Each result's status decides which layouts show, and the
 * answers list it stores backs the pager. Collect, report and feedback all act on the answer at
 * the pager's current position. EventBus is registered in onCreate and unregistered in onDestroy.
 */
package com.dorraria.feed.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.dorraria.comm.base.BaseActivity;
import com.dorraria.comm.config.Analytics;
import com.dorraria.comm.util.ClickThrottle;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.DimenUtil;
import com.dorraria.comm.util.FileUtil;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.StringUtils;
import com.dorraria.comm.util.UserManager;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.feed.bean.FeedAnswer;
import com.dorraria.feed.bean.FeedInfo;
import com.dorraria.feed.bean.FeedTask;
import com.dorraria.feed.dialog.AnswerFeedbackDialog;
import com.dorraria.feed.event.PageFinishEvent;
import com.dorraria.feed.event.ShowFeedbackEvent;
import com.dorraria.feed.view.CommPagerSlidingTabStrip;
import com.dorraria.share.ShareDialogFragment;
import com.dorraria.share.ShareInfo;
import com.dorraria.share.ShareManager;
import com.umeng.socialize.UMShareAPI;

import app.feed.module.R;
import app.feed.answer.AnswerImageView;
import app.feed.answer.AnswerPage;
import app.feed.answer.AnswerPagerView;
import app.cache.ClassDataCache;
import app.camera.AsyncCompressTask;
import feed.collect.FeedPresenter;
import feed.collect.FeedView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedSearchActivity extends BaseActivity implements View.OnClickListener, CommPagerSlidingTabStrip.PagerListener, FeedView,
        ViewPager.OnPageChangeListener {
  @Override protected String getHubbleTag() { return null; }
  private static final String TAG = FeedSearchActivity.class.getSimpleName();
  private TextView actionButton;

  private FeedPresenter presenter;
  private AnswerImageView answerImageView;
  private AnswerPagerView answerPager;
  private View imageContainer;
  private FeedTask feedTask;
  private String feedId;
  private List<FeedAnswer> answers;
  private int searchType;
  private View errorLayout;
  private View resultContainer;
  private View collectLayout;
  private TextView collectText;
  private View actionLayout;
  private ImageView collectIcon;
  private AnswerFeedbackDialog feedbackDialog;
  private boolean resumeRefresh = false;
  // Kept here because UserManager holds its login callback weakly.
  private final UserManager.LoginCallback collectAction = this::collectAnswer;

  /**
   * Picks the answer at the pager's current position; answers stays null until a status-4 result
   * arrives, so callers must handle null.
   */
  private FeedAnswer currentAnswer() {
    return answers != null ? answers.get(getAnswerPager().getCurrentPosition()) : null;
  }

  private String currentAnswerId() {
    return answers != null ? answers.get(getAnswerPager().getCurrentPosition()).getAid() : null;
  }

  /**
   * Created lazily with the container found in initViews, so it must not run before initViews. The
   * first call comes from initData3 after searchType is assigned, so the view is built with the
   * task's search type.
   */
  private AnswerImageView getAnswerImageView() {
    if (answerImageView == null) {
      answerImageView =
          new AnswerImageView(getApplicationContext(), (ViewGroup) imageContainer, searchType);
    }
    return answerImageView;
  }

  /**
   * Lazily created, so the presenter does not exist until the first search, report or collect asks
   * for it.
   */
  private FeedPresenter getPresenter() {
    if (presenter == null) {
      presenter = new FeedPresenter(this);
    }
    return presenter;
  }

  /**
   * Shares imageContainer with the image view, so answer pages and the searched image live in the
   * same parent.
   */
  private AnswerPagerView getAnswerPager() {
    if (answerPager == null) {
      answerPager = new AnswerPagerView(getApplicationContext(), (ViewGroup) imageContainer);
    }
    return answerPager;
  }

  /**
   * The result area is made visible even for a null result. Status 4 binds answers, 3 means
   * nothing found, 5 is a failure and 2 is empty; status 1 or any other value only goes through
   * updateStatus.
   */
  @Override public void showFeedInfo(FeedInfo result) {
    if (resultContainer != null) {
      resultContainer.setVisibility(View.VISIBLE);
    }
    if (result == null) {
      return;
    }
    feedId = result.getFid();
    Logger.debug(TAG, "onSearchResult() called with: imgUrl = " + result.getImgUrl());
    ImageView imageView = getAnswerImageView().getImageView();
    if (imageView != null) {
      // The local image path is stored as a tag keyed by the view's own id, and the click handler
      // reads it back the same way to open the full-screen image.
      imageView.setTag(imageView.getId(), result.getLocalImg());
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Object tag = v.getTag(v.getId());
          Logger.debug(TAG, "onClick() called with: tag = [" + tag + "]");
          if (tag != null && tag instanceof String) {
            String imagePath = (String) tag;
            CommSmoothImageActivity.launch(FeedSearchActivity.this, imageView, imagePath);
          }
        }
      });
    }
    int status = result.getStatus();
    updateStatus(status);
    if (status == 4) {
      Analytics.addPageEvent("6602443549206528");
      // Assigned before binding so that currentAnswer() and page callbacks see the new list.
      answers = result.getAnswers();
      getAnswerPager().selectPage(getAnswerImageView().getContentHeight());
      getAnswerPager().bindAnswers(answers, result.getFid());
      // Registering this activity makes onPageSelected keep the collect icon in step with the
      // visible answer.
      getAnswerPager().addPageChangeListener(this);
    } else if (status == 3) {
      Analytics.addPageEvent("6602444077361152");
      // The server description is replaced with a fixed apology before it is shown.
      result.setStatusDsc("同学很抱歉，没有搜到这道题");
      getAnswerImageView().showSuccess(result.getStatusDsc());
    }
    else if (status == 5) {
      Analytics.addPageEvent("6602444492138496");
      getAnswerImageView().showFailure(result.getStatusDsc());
    }
    else if (status == 2) {
      Analytics.addPageEvent("6602444492138496");
      getAnswerImageView().showEmpty(result.getStatusDsc());
    }
  }

  /**
   * Collect and report are offered only for status 4. For the retry area, 2 and 5 label the button
   * "upload again" and 3 and 4 label it "search again", while 1 hides it. onClick later compares
   * this label to choose the action, so the text doubles as state; any other status leaves the
   * retry area as it was.
   */
  private void updateStatus(int status) {
    if (actionLayout == null || errorLayout == null || actionButton == null) {
      return;
    }
    if(status==4){
      actionLayout.setVisibility(View.VISIBLE);
      collectLayout.setVisibility(View.VISIBLE);
    }
    else{
      actionLayout.setVisibility(View.GONE);
      collectLayout.setVisibility(View.GONE);
    }
    switch (status) {
      case 1:
        errorLayout.setVisibility(View.GONE);
        break;
      case 2:
      case 5:
        errorLayout.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.upload_again);
        break;
      case 3:
      case 4:
        errorLayout.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.search_again);
        break;
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered before any search starts so that page-finish and feedback events are delivered on
    // the main thread.
    EventBus.getDefault().register(this);
    setContentView(R.layout.comm_activity_feed_search);
    // initViews must come first: initData3 reaches the lazily built views, which need
    // imageContainer.
    initViews();
    initData3();
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onShowFeedbackEvent(
      ShowFeedbackEvent event) {
    showFeedbackDialog();
  }

  /**
   * Called by the presenter after feedback is accepted; the long toast shows the search id and the
   * current answer id.
   */
  @Override public void showFeedbackResult() {
    ToastUtils.showToast("感谢提交反馈");
    if (feedbackDialog != null) {
      feedbackDialog.dismissSafely();
    }
    ToastUtils.showLongToast("fid: " + feedId + ", answerId: " + currentAnswerId());
  }

  /**
   * The dialog cannot be cancelled, and commitAllowingStateLoss lets it be added even after state
   * is saved. The answer id is read when the user submits, so it follows any page change while the
   * dialog is open.
   */
  private void showFeedbackDialog() {
    feedbackDialog = new AnswerFeedbackDialog();
    feedbackDialog.setCancelable2(false);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.add(feedbackDialog, "feedback");
    transaction.commitAllowingStateLoss();
    feedbackDialog.setSubmitListener(new AnswerFeedbackDialog.SubmitListener() {
      @Override public void onSubmit(String title, String content) {
        Logger.debug(TAG,
            "onSubmitFeedback() called with: title = [" + title + "], content = [" + content + "]");
        String answerId = currentAnswerId();
        // The presenter only exists once a search has run; otherwise the feedback is not sent.
        if (presenter != null) {
          presenter.submitFeedback(feedId, answerId, title, content);
        }
      }
    });
  }

  private void initViews() {
    imageContainer = findViewById(R.id.iv_answer);
    // errorLayout is the retry area (action_layout) holding actionButton, while actionLayout is
    // the report area (report_layout).
    errorLayout = findViewById(R.id.action_layout);
    actionButton = (TextView) findViewById(R.id.tv_action);
    collectLayout = findViewById(R.id.collect_layout);
    collectText = (TextView) findViewById(R.id.collect_text);
    collectIcon = (ImageView) findViewById(R.id.collect_icon);

    resultContainer = findViewById(R.id.layout_result);
    actionLayout = findViewById(R.id.report_layout);
    resultContainer.setOnClickListener(this);
    actionLayout.setOnClickListener(this);
    actionButton.setOnClickListener(this);
    errorLayout.setVisibility(View.GONE);
    collectLayout.setOnClickListener(this);
    findViewById(R.id.ask_teacher).setOnClickListener(this);
  }

  /**
   * Without a FeedTask the page shows a missing-parameter toast and closes before any view is
   * built from it.
   */
  private void initData3() {
    Bundle bundleExtra = getIntent().getBundleExtra("bundle");
    if (bundleExtra != null) {
      feedTask = (FeedTask) bundleExtra.getSerializable("feed_task");
    }
    if (feedTask == null) {
      ToastUtils.showToast(getString(R.string.error_parameter_missing));
      finishPage();
      return;
    }
    searchType = feedTask.getSearchType();
    // Asking a teacher is offered only for photo searches.
    findViewById(R.id.ask_teacher).setVisibility(searchType == 0 ? View.VISIBLE : View.GONE);
    if (searchType == 0) {
      Bitmap bitmap = null;
      // The cache entry is keyed by this class's name; when it is missing, the bitmap stays null
      // and setupImage and the upload both receive null.
      HashMap<String, Object> argsMap =
          ClassDataCache.takeCache(this.getClass().getName());
      if (argsMap != null) {
        bitmap = (Bitmap) argsMap.get("feed_bmp");
      }
      setupImage(bitmap);
      int from = feedTask.getImageFrom();
      Logger.debug(TAG, "initData() called imageFrom: " + from);
      // With imageFrom 2 the task already carries a file path; any other value means the cached
      // bitmap is compressed to a file first.
      if (from == 2) {
        uploadImage(feedTask.getImagePath());
      } else {
        saveBitmapAndUpload(this, bitmap);
      }
    } else if (searchType == 1) { // 文字搜题
      String keywords = feedTask.getKeywords();
      getAnswerImageView().setTitle(keywords);
      searchWithTask(feedTask);
    }
  }

  private void uploadImage(String filePath) {
    File cacheFile = new File(filePath);
    // A missing or zero-length file ends the page with a tip instead of uploading.
    if (!cacheFile.exists() || cacheFile.length() == 0) {
      ToastUtils.showToast(StringUtils.getResString(R.string.comm_camera_empty_tip));
      finishPage();
      return;
    }
    Logger.debug(TAG, "upload() called with: filePath = [" + filePath + "] , length: "
        + cacheFile.length());
    feedTask.setImagePath(filePath);
    searchWithTask(feedTask);
  }

  /**
   * The slide-in animation runs only when the extras carry a non-zero img_orient. The stored left
   * and right bounds are each widened by 30dp, for example left 12 becomes 12 plus dpToPx(30).
   */
  private void setupImage(Bitmap bitmap) {
    getAnswerImageView().fitImage(bitmap, new AnswerImageView.ImageLoadCallback() {
      @Override public void onImageSized(Bitmap bitmap, int inSampleSize) {
        Bundle bundleExtra = getIntent().getBundleExtra("bundle");
        if (bundleExtra != null) {
          int orientation = bundleExtra.getInt("img_orient", 0);
          if (orientation != 0) {
            // 左右各偏移 30dp
            int offSetX = DimenUtil.dpToPx(ContextUtils.getAppContext(), 30f);
            float paddingLeft = bundleExtra.getFloat("img_left", 0f) + offSetX;
            float paddingTop = bundleExtra.getFloat("img_top", 0f);
            float paddingRight = bundleExtra.getFloat("img_right", 0f) + offSetX;
            float paddingBottom = bundleExtra.getFloat("img_buttom", 0f);
            getAnswerImageView().animateImageToTarget(bitmap, inSampleSize, orientation, paddingLeft, paddingTop,
                paddingRight, paddingBottom);
          }
        }
      }
    });
  }

  /**
   * The temp file is named by a fresh task id. The compression callback uploads only while the
   * activity is alive and a file was produced; a null file stops the flow without a message.
   */
  public void saveBitmapAndUpload(
      final FeedSearchActivity feedActivity, Bitmap bitmap) {
    File tempFile = FileUtil.getTempFile(ContextUtils.getAppContext(), FeedTask.createTaskId());
    new AsyncCompressTask(tempFile, new AsyncCompressTask.CompressCallback() {
      @Override public void onCompressed(File file) {
        if (feedActivity != null && !feedActivity.isActivityDestroyed()) {
          if (file != null) {
            feedActivity.uploadImage(file.getAbsolutePath());
          }
        }
      }
    }).execute(new Bitmap[]{bitmap});
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwarded so the share SDK can finish share flows that return through activity results.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onResume() {
    super.onResume();
    if (resumeRefresh) {
      try {
        AnswerPage answerPage = getAnswerPager().getCurrentPageController();
        if (answerPage != null) {
          answerPage.onResume();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      resumeRefresh = false;
    }
  }

  /**
   * Back, the system back key and taps on the result area all end here: a click event is logged
   * and the page closes.
   */
  private boolean handleBack() {
    Analytics.addClickEvent("6602462408173568");
    Logger.debug(TAG, "handleClickBack() called uploadImageTask.getCameraFrom(): " + feedTask.getCameraFrom());
    finishPage();
    return true;
  }

  @Override public void onClick(View v) {
    // Rapid repeat taps are dropped for every button on the page.
    if (ClickThrottle.isDoubleClick()){
      return;
    }
    int id = v.getId();
    if (id == R.id.tv_action) {
      // The button's current label, set by updateStatus, decides between a new search and a
      // resubmit.
      String buttonText = actionButton.getText().toString();
      if (getStringRes(R.string.search_again).equals(buttonText)) {
        Analytics.addClickEvent("6602461730727936");
        if (searchType == 0) {
          openCamera();
        }
        else if (searchType == 1) {
          openTextSearch();
        }
      } else if (getStringRes(R.string.upload_again).equals(buttonText)) {
        Analytics.addClickEvent("6602461730727936");
        // Resubmits the same task, reusing its image path or keywords.
        searchWithTask(feedTask);
      }
    } else if (id == R.id.layout_result) { // 结果区域
      handleBack();
    } else if (id == R.id.report_layout) {
      reportAnswer();
    } else if (id == R.id.ask_teacher) { // 问老师: the searched photo and its search go along
      // feedId is still null if no result has arrived yet.
      startActivity(new Intent(this, AskSubmitActivity.class).putExtra("img", feedTask.getImagePath()).putExtra("fid", feedId));
    } else if (id == R.id.collect_layout) { // 收藏
      // Collecting requires login; the callback is the field kept above, so it runs once login
      // succeeds.
      UserManager.getInstance().login(collectAction);
    }
  }
  /**
   * The current page closes, so the new camera search replaces it instead of stacking on it.
   */
  private void openCamera() {
    CameraActivity.start(this, 2);
    finish();
  }

  private void openTextSearch() {
    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/feed/text_search").navigation(this);
    finish();
  }

  private void reportAnswer() {
    getPresenter().requestShareConfig(currentAnswerId());
  }

  /**
   * Toggles: an already collected answer is uncollected, otherwise it is collected along with its
   * pager position.
   */
  private void collectAnswer() {
    if (currentAnswer() != null) {
      if (currentAnswer().isCollect()) {
        getPresenter().cancelCollect(currentAnswerId());
      } else {
        getPresenter().collectFeed(feedId, currentAnswerId(),
            getAnswerPager().getCurrentPosition());
      }
    }
  }

  /**
   * The model's flag is updated before the icon so that onPageSelected later shows the right state
   * for this answer.
   */
  @Override public void showCollectResult(boolean collected, String collectReason) {
    if (currentAnswer() != null) {
      currentAnswer().setCollect(collected);
    }
    ToastUtils.showToast(collectReason);
    updateCollectState(collected);
  }

  @Override public void showShareConfig(ShareInfo shareInfo) {
    if (shareInfo != null) {
      showShareDialog(shareInfo);
    }
  }

  /**
   * Cancel and success toasts appear only for share targets 1 and 2.
   */
  private void showShareDialog(ShareInfo shareInfo) {
    ShareDialogFragment dialog = ShareDialogFragment.newInstance(shareInfo);
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.add(dialog, "share");
    ft.commitAllowingStateLoss();
    dialog.setShareListener(new ShareManager.ShareListener() {
      @Override public void onCancel(int shareTo) {
        super.onCancel(shareTo);
        if (shareTo == 1 || shareTo == 2) {
          ToastUtils.showToast("取消分享~");
        }
      }

      @Override public void onResult(int shareTo) {
        super.onResult(shareTo);
        if (shareTo == 1 || shareTo == 2) {
          ToastUtils.showToast("分享成功~");
        }
      }
    });
  }

  public String getStringRes(int resId) {
    return getApplicationContext().getString(resId);
  }

  /**
   * Returns ContextUtils' application context; getStringRes and the lazily built views depend on
   * it.
   */
  @Override public Context getApplicationContext() {
    return ContextUtils.getAppContext();
  }

  /**
   * Status 1 hides the retry area and the collect and report actions while the search continues
   * loading.
   */
  @Override public void showUploadDone() {
    updateStatus(1);
    getAnswerImageView().resumeLoading();
  }

  @Override public void hideProgress() {
    getAnswerImageView().stopLoading();
  }

  /**
   * A null task or a search type other than 0 or 1 sends nothing.
   */
  private void searchWithTask(FeedTask searchInfo) {
    if (searchInfo != null) {
      if (searchType == 0) {
        getPresenter().uploadImage(searchInfo);
      } else if (searchType == 1) {
        getPresenter().searchByText(searchInfo);
      }
    }
  }

  @Override public void onBackPressed() {
    handleBack();
  }

  /**
   * When a page reports it finished loading, the loading overlay is removed and the pager
   * refreshes its search.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onPageFinishEvent(PageFinishEvent event) {
    getAnswerImageView().removeLoadingView();
    getAnswerPager().refreshSearch();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  /**
   * Ignored after destruction. Otherwise it syncs the collect icon with the newly selected answer
   * and scrolls that page to its top.
   */
  @Override public void onPageSelected(int position) {
    Logger.info("onPageSelected() called with: position = [" + position + "]");
    if (isActivityDestroyed()) return;
    if (currentAnswer() != null) {
      updateCollectState(currentAnswer().isCollect());
    }
    AnswerPage answerPage = getAnswerPager().getCurrentPageController();
    if (answerPage != null) {
      answerPage.scrollToTop();
    }
  }

  private void updateCollectState(boolean collected) {
    if (collected) {
      collectIcon.setImageResource(R.drawable.icon_collect_done);
      collectText.setText("已收藏");
    } else {
      collectIcon.setImageResource(R.drawable.icon_collect_normal);
      collectText.setText("收藏");
    }
  }

  @Override public void onPageScrollStateChanged(int state) {

  }

  /**
   * Unregisters from EventBus, tells the pager's adapter, detaches the presenter so later
   * callbacks do not reach this view, and releases the share SDK.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    if (answerPager != null) {
      answerPager.notifyAdapterChanged();
    }
    if (presenter != null) {
      presenter.detach();
    }
    UMShareAPI.get(this).release();
  }



}
