package com.dorraria.comm.base;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorraria.comm.ColorIds;
import com.dorraria.comm.util.ClickThrottle;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.comm.view.DataLoadDefaultView;
import com.dorraria.comm.view.EndLoadMoreView;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表页(Fragment)的基类: pull to refresh loads page 1, reaching the end loads the next page,
 * until the list holds the total the server reported.
 */
public abstract class BaseListFragment<T> extends BaseFragment implements OnItemClickListener {

    protected BaseQuickAdapter adapter;
    /**
     * The list the adapter shows; subclasses hand it to their adapter in createAdapter.
     */
    protected List<T> dataList = new ArrayList<>();
    private RefreshLayout refreshLayout;
    /**
     * The page being loaded; a subclass's own first loadData(1) is page 1.
     */
    private int page = 1;
    /**
     * The last page that loaded; the next page after it is the one load-more asks for.
     */
    private int loadedPage = 0;
    /**
     * Whether a load started here is still waiting for its result.
     */
    private boolean loading;
    /**
     * Whether a refresh asked for while a later page was loading waits for that page's result.
     */
    private boolean refreshQueued;

    /**
     * Must end in onLoadSuccess or onLoadError. Until then loading stays true, so a refresh asked
     * for during a later page is never started.
     */
    protected abstract void loadData(int page);

    protected abstract BaseQuickAdapter<?, ?> createAdapter(List<T> list);

    protected EndLoadMoreView createLoadMoreView() {
        return new EndLoadMoreView();
    }

    /**
     * Gets the adapter position and its item; does nothing unless overridden.
     */
    protected void onItemClicked(int position, T item) {
    }

    protected void initRefreshAndList(RefreshLayout refreshLayout, RecyclerView recyclerView) {
        this.refreshLayout = refreshLayout;

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter = createAdapter(dataList);
        adapter.getLoadMoreModule().setLoadMoreView(createLoadMoreView());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Asks for the page after the last one that loaded, so after a failure the retry asks for
        // the same page again.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> load(loadedPage + 1));

        refreshLayout.setPrimaryColorsId(ColorIds.colorPrimary);
        refreshLayout.setRefreshHeader(new MaterialHeader(recyclerView.getContext()));
        refreshLayout.setOnRefreshListener(layout -> load(1));
        // The refresh layout's own footer stays off; paging goes only through the adapter's
        // load-more module.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
    }

    private void load(int page) {
        // A refresh during a later page's load waits, so that page's result can't be added to a
        // list page 1 has just replaced. A refresh while page 1 is loading loads it again at once.
        if (loading && page == 1 && this.page != 1) {
            refreshQueued = true;
            return;
        }
        this.page = page;
        loading = true;
        loadData(page);
    }

    /**
     * Page 1 replaces the list, later pages add to it; loading ends once the list holds total items.
     */
    protected void onLoadSuccess(List<T> list, int total) {
        loading = false;
        // This result belongs to a page a refresh overtook: it is dropped unseen and page 1 is
        // loaded.
        if (refreshQueued) {
            refreshQueued = false;
            load(1);
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        // Set only on success, so a failed page leaves load-more pointing at it.
        loadedPage = page;
        if (page == 1) {
            adapter.setList(list);
        } else {
            adapter.addData(list);
        }
        // dataList counts what the adapter holds, this page included: with total 45 and pages of
        // 20, page 3 ends paging. An empty page ends it too, even below total. The flag hides the
        // end view when nothing is shown.
        if (list.isEmpty() || dataList.size() >= total) {
            adapter.getLoadMoreModule().loadMoreEnd(dataList.isEmpty());
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
        if (dataList.isEmpty()) {
            DataLoadDefaultView empty = new DataLoadDefaultView(getContext());
            empty.showEmpty();
            adapter.setEmptyView(empty);
        }
    }

    /**
     * With nothing shown the error view offers a retry of page 1; otherwise the next page can be retried.
     */
    protected void onLoadError(String message) {
        loading = false;
        // As in onLoadSuccess: the overtaken page's error is dropped and page 1 is loaded.
        if (refreshQueued) {
            refreshQueued = false;
            load(1);
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        ToastUtils.showToast(message);
        // With items on screen they stay, and the footer's retry asks for loadedPage + 1.
        if (dataList.isEmpty()) {
            DataLoadDefaultView error = new DataLoadDefaultView(getContext());
            error.showError(message, v -> load(1));
            adapter.setEmptyView(error);
        } else {
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Taps within ClickThrottle's window are ignored.
        if (ClickThrottle.isDoubleClick()) {
            return;
        }
        Object item = adapter.getItem(position);
        if (item != null) {
            // The cast holds as long as the adapter shows dataList, a List<T>.
            onItemClicked(position, (T) item);
        }
    }
}
