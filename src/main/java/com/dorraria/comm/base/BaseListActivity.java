/*
 * Base activity for a paged list. A subclass supplies createAdapter and loadData(page), then calls
 * setupRecyclerView. Pull-to-refresh requests page 1, and the adapter's load-more module requests
 * getNextPage2. Results come back through DataLoadListener. onDataLoaded merges a page into the
 * adapter and shows an empty view while dataList is empty. onError shows a retry view or marks
 * load-more as failed. onFinish ends the refresh animation and the loading dialog. dataList is
 * passed to createAdapter and is what the paging and empty checks read.
 */
package com.dorraria.comm.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorraria.comm.ColorIds;
import com.dorraria.comm.TextIds;
import com.dorraria.comm.load.listener.DataLoadListener;
import com.dorraria.comm.util.ClickThrottle;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.DimenUtil;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.comm.view.DataLoadDefaultView;
import com.dorraria.comm.view.EndLoadMoreView;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表页的基类
 */
public abstract class BaseListActivity<T> extends BaseActivity implements DataLoadListener<T>, OnItemClickListener {

    private static final String TAG2 = BaseListActivity.class.getSimpleName();
    /**
     * Public, static and mutable, so it is shared by every subclass. getPageSize2 returns it
     * unless overridden.
     */
    public static int pageSize = 20;

    protected BaseQuickAdapter<T, BaseViewHolder> adapter;
    protected List<T> dataList = new ArrayList<>();
    private RefreshLayout refreshLayout;

    /**
     * Page 1 replaces the list, later pages append, and then the load-more state is set from the
     * page size.
     */
    private void refreshList2(int page, List<T> list) {
        Logger.debug(TAG2, "refreshList() called with: page = [" + page + "], list = [" + (list == null ? 0 : list.size()) + "]");
        if (list != null && !list.isEmpty()) {

            //page为1时，需要清空当前集合
            if (page == 1) {
                this.dataList.clear();
            }

            //设置content
            if (page == 1) {
                this.adapter.setList(list);

            } else {
                this.adapter.addData(list);
            }

            // Example with page size 20: page 1 with 3 items ends with the end view hidden; page 2
            // with 12 ends with it shown; 20 items mark the load as complete.
            if (page == 1 && (list.size() <= 4)) {
                this.adapter.getLoadMoreModule().loadMoreEnd(true);
            } else if (list.size() < this.getPageSize2()) {
                this.adapter.getLoadMoreModule().loadMoreEnd(false);
            } else {
                this.adapter.getLoadMoreModule().loadMoreComplete();
            }
            // Empties the caller's list after use, so callers must not read it afterwards.
            list.clear();

        } else if (page == 1) {
            //page为1且集合为空时；
            this.dataList.clear();
            this.adapter.setList(new ArrayList<>());

        } else {
            //不为第一页且集合为空时，没有更多数据
            this.adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    protected abstract void loadData(int page);

    @Override
    public void onError(String errorText) {
        // Always toasts. The error view with a page-1 retry appears only while dataList is empty.
        ToastUtils.showToast(errorText);

        if (this.dataList.isEmpty()) {
            DataLoadDefaultView error = new DataLoadDefaultView(this);
            error.showError(errorText, v -> loadData(1));
            this.adapter.setEmptyView(error);


        } else {
            this.adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    @Override
    public void onFinish() {
        // refreshLayout is set only by setupRecyclerView, so that call must come first.
        this.refreshLayout.finishRefresh();
        dismissLoading();
    }

    protected CharSequence getEmptyText() {
        return "暂无内容";
    }

    protected int getEmptyImageRes() {
        return TextIds.ic_list_empty;
    }

    /**
     * Returns ceil(n / pageSize) + 1, where n is dataList.size(). Example with page size 20: n=0
     * gives 1, n=40 gives 3, and n=45 gives 4, because a partial last page counts as a full one.
     * The page size must be positive whenever n is greater than 0, or the modulo throws.
     */
    public int getNextPage2() {

        int pageIndex = 1;

        int perPage = getPageSize2();

        if (this.dataList != null && this.dataList.size() > 0) {
            int n = this.dataList.size();

            if (n > 0) {

                int remainder = n % perPage;

                if (remainder == 0) {
                    pageIndex += (n / perPage);

                } else {
                    pageIndex += (n / perPage + 1);
                }
            }
        }
        Logger.debug(TAG2, "getNextPage() called pageIndex: " + pageIndex);
        return pageIndex;
    }

    protected int getPageSize2() {
        return pageSize;
    }

    @Override
    public void onItemClick( final BaseQuickAdapter<?, ?> adapter, final View view,final int position) {
        // Rapid repeat clicks are dropped before the item is read.
        if (ClickThrottle.isDoubleClick()) {
            return;
        }
        Object object = adapter.getItem(position);
        if (object != null) {
            // Unchecked cast. The adapter's items are assumed to be of type T.
            T t = (T) object;
            onItemClick2(position, t);
        }
    }

    protected void setupRecyclerView(RefreshLayout refreshLayout, RecyclerView recyclerView) {
        this.refreshLayout = refreshLayout;

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must provide a load-more module, because setup and every callback call
        // getLoadMoreModule.
        adapter = createAdapter(this.dataList);

        adapter.getLoadMoreModule().setLoadMoreView(new EndLoadMoreView());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(getNextPage2());
            }
        });

        this.refreshLayout.setPrimaryColorsId(ColorIds.colorPrimary);

        this.refreshLayout.setRefreshHeader(new MaterialHeader(this));
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh( RefreshLayout refreshLayout) {

                loadData(1);
            }
        });

        // The refresh layout's own load-more is disabled, so paging happens only through the
        // adapter's module.
        this.refreshLayout.setEnableLoadMore(Boolean.FALSE);
        this.refreshLayout.setEnableAutoLoadMore(Boolean.FALSE);

        View holder = new View(this);
        // A 20dp blank footer leaves space after the last item.
        int height = DimenUtil.dpToPx(ContextUtils.getAppContext(), 20.0F);
        holder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        adapter.addFooterView(holder);
    }

    protected abstract BaseQuickAdapter createAdapter(List<T> list);

    protected void onItemClick2(int position, T item) {
    }

    @Override
    public void onLoading() {
        //正在加载
        if (this.dataList.isEmpty()) {
            // The loading dialog appears only while the list is empty, so a refresh over existing
            // items shows only the header.
            showDefaultLoading();
        }
    }

    @Override
    public void onDataLoaded(int page, List<T> list) {

        // A null list skips the merge, but the empty check below still runs.
        if (list != null) {
            refreshList2(page, list);
        }

        // Checked after every page. The empty view uses getEmptyText and getEmptyImageRes.
        if (this.dataList.isEmpty()) {
            DataLoadDefaultView empty = new DataLoadDefaultView(this);
            empty.showEmpty();
            empty.setDescText(getEmptyText());
            empty.setImage(getEmptyImageRes());

            this.adapter.setEmptyView(empty);
        }
    }
}
