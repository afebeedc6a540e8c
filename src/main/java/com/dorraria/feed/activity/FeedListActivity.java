/*
 * Paged list of past searches, where each entry opens FeedSearchActivity again. BaseListActivity
 * drives paging through getPageSize2, createAdapter and loadData; loadData creates a
 * FeedHistoryPresenter on first use and asks it for pageSize2 items per page, and onCreate
 * requests page 1 after setting up the refresh layout and the recycler. An entry of type 0 reloads
 * its saved image file and passes the bitmap through ClassDataCache, and an entry of type 1 passes
 * its keyword in a FeedTask. The presenter is detached in onDestroy.
 */
package com.dorraria.feed.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorraria.comm.base.BaseListActivity;
import com.dorraria.comm.image.ImageLoader;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.FileUtil;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.feed.bean.FeedHistoryInfo;
import com.dorraria.feed.bean.FeedTask;

import app.ids.IdRes;
import app.ids.StringRes;
import app.feed.adapter.FeedHistoryAdapter;
import app.binding2.RecyclerRefreshTitleBinding;
import app.cache.ClassDataCache;
import feed.history.FeedHistoryPresenter;

import java.io.File;
import java.util.List;

/**
 * description: FeedListActivity
 */
public class FeedListActivity extends BaseListActivity<FeedHistoryInfo> implements View.OnClickListener {

    private static final String TAG15 = FeedListActivity.class.getSimpleName();

    /**
     * Page size handed both to the base class and to every presenter request.
     */
    protected int pageSize2 = 11;
    private RecyclerRefreshTitleBinding binding;
    private FeedHistoryPresenter pageLoader;


    @Override
    protected int getPageSize2() {
        return pageSize2;
    }

    @Override
    protected BaseQuickAdapter createAdapter(List<FeedHistoryInfo> datas2) {
        return new FeedHistoryAdapter(datas2);
    }

    @Override
    protected void loadData(int pageIndex) {
        // Created on the first load and reused for every later page.
        if (pageLoader == null) {
            pageLoader = new FeedHistoryPresenter(this);
        }
        pageLoader.loadFeedHistory(pageIndex, pageSize2);
    }

    @Override
    protected CharSequence getEmptyText() {
        return "\u8fd8\u6ca1\u6709\u641c\u9898\u8bb0\u5f55\u5440\n\u5feb\u53bb\u62cd\u4e00\u9898\u8bd5\u8bd5\u5427~";
    }

    @Override
    protected void onItemClick2(int position, FeedHistoryInfo item) {
        if (item == null) {
            return;
        }

        // Entries whose type is neither 0 nor 1 are ignored without feedback.
        if (item.getType() == 0) {
            // 图片搜索
            File file = new File(FileUtil.getDirectory(ContextUtils.getAppContext(), "/images"),
                    item.getImage());
            // Images are looked up by name under the app's "/images" directory; a missing or
            // zero-length file is reported instead of being searched.
            if (!file.exists() || file.length() <= 0) {
                Logger.warn(TAG15, "onItemClick() called with: position = [" + position + "]");

                ToastUtils.showToast(getString(StringRes.history_image_unavailable));
            } else {

                searchByImageFile(file, item.getFid());
            }

        } else if (item.getType() == 1) {
            // 关键字搜索

            searchByKeyword(item.getWord(), item.getFid());
        }
    }

    private void searchByImageFile(File file, long imageFid) {

        // Loads asynchronously, and a failed load shows the same toast as a missing file.
        ImageLoader.loadImage2(this, file.getAbsolutePath(), new ImageLoader.ImageLoadCallback() {

            @Override
            public void onLoadFailed(String s) {
                ToastUtils.showToast(getString(StringRes.history_image_unavailable));
            }

            @Override
            public void onSuccess(String s, Bitmap resource) {
                // 压入ClassDataCache
                java.util.HashMap<String, Object> classDataCache = ClassDataCache.getOrCreateCache(FeedSearchActivity.class.getName());
                // Same cache and key that CameraPublishActivity uses, so FeedSearchActivity finds
                // the bitmap in one place whichever page sent it.
                classDataCache.put("feed_bmp", resource);

                FeedTask feedTask = new FeedTask();
                feedTask.setFid(imageFid);
                feedTask.setImagePath(file.getAbsolutePath());
                // Image source 2 marks entries replayed from history; keyword entries use the same
                // value.
                feedTask.setImageFrom(2);

                Bundle bundle = new Bundle();
                bundle.putSerializable("feed_task", feedTask);

                Intent intent = new Intent(FeedListActivity.this, FeedSearchActivity.class);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });

    }

    private void searchByKeyword(String word, long ketwordFid) {
        // Keyword searches carry no bitmap; searchType 1 marks them, with the stored fid kept so
        // the search can be tied back to its history entry.
        FeedTask feedTask = new FeedTask();
        feedTask.setFid(ketwordFid);
        feedTask.setSearchType(1);
        feedTask.setKeywords(word);
        feedTask.setImageFrom(2);

        Bundle bundle = new Bundle();
        bundle.putSerializable("feed_task", feedTask);

        Intent intent = new Intent(FeedListActivity.this, FeedSearchActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the title bar's back view is wired to this listener, through initBackButton.
        if (id == IdRes.title_back) {
            finish();
        }

    }

    private void initBackButton() {
        binding.titleBar.getBackView().setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must be inflated and set as content before setupRecyclerView receives its
        // refresh layout and recycler; paging then starts at index 1.
        binding = RecyclerRefreshTitleBinding.inflate(getLayoutInflater());
        View rootView = binding.getRoot();
        setContentView(rootView);

        initBackButton();
        setupRecyclerView(binding.refreshLayout, binding.recyclerView);
        loadData(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageLoader != null) {
            // The presenter exists only if loadData ran, so detach is skipped otherwise.
            pageLoader.detach();
        }
    }

}
