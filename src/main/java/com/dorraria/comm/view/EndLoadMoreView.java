/*
 * Supplies the footer view that a BaseQuickAdapter list shows for its load-more states.
 * getRootView inflates one layout, and the four getters give the base class the child view for
 * each state: loading, complete, fail and end. convert then writes the end text into that layout
 * on every bind.
 */
package com.dorraria.comm.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorraria.comm.LayoutIds2;
import com.dorraria.comm.ViewIds;

/**
 * Description：RecycleView列表底部加载更多默认样式
 */
public final class EndLoadMoreView extends BaseLoadMoreView {
    /**
     * Default message for the end-of-list view; the String constructor replaces it.
     */
    private String endText = "已展示全部记录";

    public EndLoadMoreView() {
    }

    @Override
    public View getRootView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.layout_load_more, parent, false);
    }

    @Override
    public View getLoadComplete(com.chad.library.adapter.base.viewholder.BaseViewHolder holder) {
        return holder.getView(ViewIds.load_complete_view);
    }

    @Override
    public View getLoadEndView(com.chad.library.adapter.base.viewholder.BaseViewHolder holder) {
        return holder.getView(ViewIds.load_end_view);
    }

    @Override
    public View getLoadFailView(com.chad.library.adapter.base.viewholder.BaseViewHolder holder) {
        return holder.getView(ViewIds.load_fail_view);
    }

    @Override
    public View getLoadingView(com.chad.library.adapter.base.viewholder.BaseViewHolder holder) {
        return holder.getView(ViewIds.loading_view);
    }

    @Override
    public void convert(com.chad.library.adapter.base.viewholder.BaseViewHolder holder, int position, LoadMoreStatus loadMoreStatus) {
        super.convert(holder, position, loadMoreStatus);
        // The text is written on each bind whatever the status, so it is already in place when the
        // end view becomes visible.
        if (holder!=null) {
            holder.setText(ViewIds.load_end_text, endText);
        }
    }

    // 可自定义endText的构造函数
    public EndLoadMoreView(String endText) {
        super();
        this.endText = endText;
    }

}
