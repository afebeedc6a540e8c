/*
 * Shows one question's detail and its answer state, acting as the view side of a presenter
 * pattern. onCreate binds the layout and wires the refresh header, then reads qid, token and
 * page_from from the intent and asks AskDetailPresenter for the detail. The presenter answers
 * through showAskDetail, showError, showShareConfig and dismissLoading. Parts of the layout live
 * in ViewStubs that are inflated when first needed and kept in fields. Back presses go through
 * handleBack, and onDestroy releases the share SDK and detaches the presenter.
 */
package com.dorraria.feed.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorraria.comm.ColorIds;
import com.dorraria.comm.base.BaseActivity;
import com.dorraria.comm.config.SectionEnum;
import com.dorraria.comm.config.SubjectEnum;
import com.dorraria.comm.image.ImageLoader;
import com.dorraria.comm.util.ClickThrottle;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.DimenUtil;
import com.dorraria.comm.util.ImageUtils;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.TimeUtils;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.comm.view.DataLoadDefaultView;
import com.dorraria.feed.bean.AskDetailInfo;
import com.dorraria.feed.bean.AskStateInfo;
import com.dorraria.share.ShareDialogFragment;
import com.dorraria.share.ShareInfo;
import com.dorraria.share.ShareManager;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;

import app.ids.DrawableIds2;
import app.ids.IdRes;
import app.binding2.RelativeRootBinding;
import app.feed.adapter.AskStateAdapter;
import ask.detail.AskDetailPresenter;
import ask.detail.AskDetailView;

import java.util.List;

/**
 * 提问详情
 */
public class AskDetailActivity extends BaseActivity implements View.OnClickListener, AskDetailView {

    private static final String TAG = AskDetailActivity.class.getSimpleName();

    private RelativeRootBinding binding;
    private AskDetailPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Question id from the intent; it is 0 when the extra is absent, in which case the token is
     * used for the lookup instead.
     */
    private long qid;
    private int pageFrom;
    private String token;

    /**
     * Views inflated from ViewStubs are kept here because a stub can be inflated only once, so
     * later results reuse the first inflation.
     */
    private View reminderView;
    private View stateListLayout;
    private View answerImageView;
    private String imageUrl;
    private DataLoadDefaultView loadDefaultView;

    private void goMainPage() {
        // CLEAR_TOP with SINGLE_TOP brings an existing main screen forward and drops the
        // activities above it, and this screen then finishes explicitly.
        ARouter.getInstance().build("/app/main")
                .withInt("page_from", 1)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(AskDetailActivity.this);
        finish();
    }

    private void handleBack(){
        // A page_from of 1 or 2 sends the user to the main screen. A value of 0, which is the
        // default when the extra is missing as with start(), just closes this screen.
        if (pageFrom == 1 || pageFrom == 2) {
            goMainPage();
        } else {
            finish();
        }
    }

    private void initData2() {
        pageFrom = getIntent().getIntExtra("page_from", 0);
        qid = getIntent().getLongExtra("qid", 0);
        token = getIntent().getStringExtra("token");
        Logger.log(TAG, "initData() called qid: " + qid + ", pageFrom: " + pageFrom);

        requestDetail();
    }

    private void initView() {
        binding.titleText.setOnClickListener(this);
        binding.iconBack.setOnClickListener(this);
        refreshLayout = binding.refreshLayout;
        refreshLayout.setPrimaryColorsId(ColorIds.colorPrimary);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        // Pulling down requests the detail again; dismissLoading ends the refresh animation once
        // the presenter is done.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestDetail();
            }
        });
        refreshLayout.setEnableLoadMore(false);

    }

    private void requestDetail() {
        if (presenter == null) {
            presenter = new AskDetailPresenter(this);
        }
        Logger.log(TAG, "requestDetailData() called qid :" + qid + ", hasToken: " + !TextUtils.isEmpty(token));
        // A positive qid takes priority over the token; with neither, no request is made.
        if (qid > 0) {
            presenter.loadAskDetail(qid);
        } else if (!TextUtils.isEmpty(token)) {
            presenter.loadAskDetailByToken(token);
        }
    }

    /**
     * Asks the presenter for the share configuration of qid, and the result comes back through
     * showShareConfig. The presenter is created by this method or by requestDetail, whichever runs
     * first.
     */
    private void reloadDetail(long qid) {
        if (presenter == null) {
            presenter = new AskDetailPresenter(this);
        }
        presenter.loadShareConfig(qid);
    }

    private void showStateList(List<AskStateInfo> list) {
        if (list != null && list.size() > 0) {
            RecyclerView recyclerView = stateListLayout.findViewById(IdRes.state_recycler_view);
            // Nested scrolling is off so the list moves with the outer page instead of scrolling
            // on its own.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            BaseQuickAdapter<AskStateInfo, BaseViewHolder> adapter = new AskStateAdapter(list);
            recyclerView.setAdapter(adapter);
            adapter.setList(list);

            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            // The list is sized to its content at 76dp per row plus 24dp, so three states take
            // 252dp, converted to pixels.
            int height = list.size() * DimenUtil.dp2px(ContextUtils.getAppContext(), 76)
                    + DimenUtil.dp2px(ContextUtils.getAppContext(), 24);
            layoutParams.height = height;
            recyclerView.setLayoutParams(layoutParams);
        }
    }

    private void showShareDialog(ShareInfo shareInfo) {
        ShareDialogFragment shareDialog = ShareDialogFragment.newInstance(shareInfo);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(shareDialog, "share");
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, where commit would throw.
        fragmentTransaction.commitAllowingStateLoss();
        shareDialog.setShareListener(new ShareManager.ShareListener() {
            @Override
            public void onResult(int shareType) {
                super.onResult(shareType);
                // Toasts are shown only for share types 1 and 2; other types end silently.
                if (shareType == 1 || shareType == 2) {
                    ToastUtils.showToast("分享成功~");
                }
            }

            @Override
            public void onCancel(int shareType) {
                super.onCancel(shareType);
                if (shareType == 1 || shareType == 2) {
                    ToastUtils.showToast("取消分享~");
                }
            }
        });
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        // This also stops the pull-to-refresh animation once the presenter reports that loading is
        // done.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showAskDetail(AskDetailInfo detailInfo) {
        // A result hides any error view left over from an earlier failure.
        if (loadDefaultView != null) {
            loadDefaultView.setVisibility(View.GONE);
        }
        // A null result leaves the previous content on screen.
        if (detailInfo != null) {
            Context context = ContextUtils.getAppContext();

            // The image URL is the domain joined directly to the image path, with no separator
            // added.
            imageUrl = detailInfo.getDomain() + detailInfo.getImg();
            ImageLoader.displayImage(this, imageUrl, binding.iconRight);

            binding.subtitleText.setText(detailInfo.getStateMsg());
            String section = SectionEnum.getNameById(detailInfo.getGrade());
            String subject = SubjectEnum.getNameById(detailInfo.getSubject());
            binding.actionText.setText(section + subject + " | " + TimeUtils.formatDateTime(detailInfo.getCreateTime()));

            // The progress list is hidden first and shown again only in the in-progress branch, so
            // a change to another state does not leave it visible.
            if (stateListLayout != null) {
                stateListLayout.setVisibility(View.GONE);
            }

            //失败
            if (detailInfo.getState() == -1) {
                // State -1 shows the failure icon, the reminder text from the detail and a button
                // that reopens the camera through onClick.
                binding.iconLeft.setImageResource(DrawableIds2.ask_state_failed);
                if (reminderView == null) {
                    reminderView = binding.errorStub.inflate();
                }
                TextView reminderText = reminderView.findViewById(IdRes.reminder_text);
                reminderText.setText(detailInfo.getReminder());
                //跳转重新拍照
                View takeView = reminderView.findViewById(IdRes.take_photo);
                takeView.setOnClickListener(this);
            } else if (detailInfo.getState() == 100) {
                binding.iconBack.setVisibility(View.VISIBLE);

                //成功
                binding.iconLeft.setImageResource(DrawableIds2.ask_state_success);
                if (answerImageView == null) {
                    answerImageView = binding.contentStub.inflate();
                }
                //展示老师回答图片
                ImageView imageView = answerImageView.findViewById(IdRes.answer_image);
                String answerUrl = detailInfo.getAnswerDomain() + detailInfo.getAnswerImg();

                ImageLoader.loadImage2(this, answerUrl, new ImageLoader.ImageLoadCallback() {
                            @Override
                            public void onSuccess(String url, Bitmap bitmap) {
                                //设置图片
                                int width = DimenUtil.getScreenWidth(context) - DimenUtil.dp2px(context, 16) * 2;
                                // The image is fitted to the screen width minus 16dp on each side;
                                // for example, 1080px at density 3 gives 984px.
                                ImageUtils.fitImageHeight(bitmap, imageView, width, 0, 0);
                            }
                        }
                );

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Double taps are dropped before the image viewer opens with this view and
                        // the answer URL.
                        if (ClickThrottle.isDoubleClick()) {
                            return;
                        }
                        CommSmoothImageActivity.launch(AskDetailActivity.this, imageView, answerUrl);
                    }
                });

            } else {
                //老师回答解析时
                binding.iconLeft.setImageResource(DrawableIds2.ask_state_answering);
                if (stateListLayout == null) {
                    stateListLayout = binding.loadingStub.inflate();
                }
                stateListLayout.setVisibility(View.VISIBLE);
                showStateList(detailInfo.getList());
            }
        }
    }

    @Override
    public void showError(int code, String msg) {
        // The empty stub is inflated once and cast to DataLoadDefaultView; its retry action
        // repeats the same request.
        if (loadDefaultView == null) {
            loadDefaultView = (DataLoadDefaultView) binding.emptyStub.inflate();
        }
        loadDefaultView.setVisibility(View.VISIBLE);
        loadDefaultView.showError(msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDetail();
            }
        });
    }

    @Override
    public void showShareConfig(ShareInfo shareInfo) {
        // A null share config is ignored, so no dialog opens.
        if (shareInfo != null) {
            showShareDialog(shareInfo);
        }
    }

    public static void start(Context context, long qid) {
        Intent intent = new Intent(context, AskDetailActivity.class);
        intent.putExtra("qid", qid);
        // NEW_TASK lets callers start this screen from a non-activity context. Only qid is passed,
        // so page_from stays 0 and back just finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets UMShareAPI receive the results of the share flows it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back press is handled only by handleBack.
        handleBack();
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickThrottle reports as double clicks are ignored.
        if (ClickThrottle.isDoubleClick()) {
            return;
        }

        if (v.getId() == IdRes.title_back) {
            handleBack();
        } else if (v.getId() == IdRes.share_button) {
            // The share button fetches the share configuration, and the dialog opens when that
            // configuration arrives.
            reloadDetail(qid);
        } else if (v.getId() == IdRes.take_photo) {
            CameraActivity.start(this, 3);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RelativeRootBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // initView runs before initData2 so the refresh layout is set up before the first request
        // can report back.
        initView();
        initData2();
    }

    @Override
    protected void onDestroy() {
        // Releases the share SDK for this activity and then detaches the presenter from this view.
        super.onDestroy();
        //友盟移除
        UMShareAPI.get(this).release();

        if (presenter != null) {
            presenter.detach();
        }
    }
}
