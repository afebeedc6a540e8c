/*
 * Shows the user's asked questions in a paged, refreshable list built on BaseListActivity, which
 * calls this class for the adapter, page loading, item clicks and the empty state. onCreate binds
 * the layout and hands its refresh layout and recycler to setupRecyclerView. It then loads page 1
 * through a lazily created AskListPresenter. Tapping a row opens AskDetailActivity with that
 * question's id. Once rows are present, the red-dot flag is cleared in preferences and an
 * AskRedDotEvent(false) is posted.
 */
package com.dorraria.feed.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorraria.comm.base.BaseListActivity;
import com.dorraria.comm.bean.AskListInfo;
import com.dorraria.comm.event.AskRedDotEvent;
import com.dorraria.comm.util.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

import app.ids.DrawableIds2;
import app.ids.IdRes;
import app.binding2.RecyclerRefreshBinding;
import app.feed.adapter.AskListAdapter;
import ask.list.AskListPresenter;

import java.util.List;

/**
 * 问题列表
 */
public class AskListActivity extends BaseListActivity<AskListInfo> implements View.OnClickListener {

    private RecyclerRefreshBinding binding;
    private AskListPresenter presenter;

    private void loadFirstPage() {
        loadData(1);
    }

    private void initView() {
        binding.titleBar.getBackView().setOnClickListener(this);
    }

    @Override
    protected BaseQuickAdapter createAdapter(List<AskListInfo> list) {
        return new AskListAdapter(list);
    }

    @Override
    protected void loadData(int page) {
        // The presenter is created on the first page request and reused for later pages.
        if (presenter == null) {
            presenter = new AskListPresenter(this);
        }
        presenter.loadAskList(page);
    }

    @Override
    protected void onItemClick2(int position, AskListInfo askListInfo) {
        if (askListInfo != null) {
            AskDetailActivity.start(this, askListInfo.getId());
        }
    }

    @Override
    protected int getEmptyImageRes() {
        return DrawableIds2.ask_list_empty;
    }

    @Override
    protected CharSequence getEmptyText() {
        String s = "还没有问过问题喔"
                + "\n\n打开首页拍照搜题，进入搜题结果页\n点击答案页的“问老师”";
        //灰色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));

        //设置颜色2
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#333333"));

        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(colorSpan, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Offsets 0 to 8 cover exactly the eight-character first sentence, which gets a darker
        // color, an 18dp size and bold on top of the gray applied to the whole text.
        spannableString.setSpan(colorSpan2, 0, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;

    }

    /**
     * 加载数据后回调
     */
    @Override
    public void onDataLoaded(int page, List<AskListInfo> data) {
        super.onDataLoaded(page, data);
        // This checks the inherited dataList rather than the page just received, so the red dot is
        // cleared whenever that list holds any rows.
        if (dataList != null && dataList.size() > 0) {
            //设置不显示小红点
            PreferenceUtils.putBoolean("user", "usakrp", false);
            EventBus.getDefault().post(new AskRedDotEvent(false));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.title_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RecyclerRefreshBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        // setupRecyclerView runs after the binding becomes the content view and before the first
        // load, so page 1 has a list to fill.
        setupRecyclerView(binding.refreshLayout, binding.recyclerView);
        loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }
}
