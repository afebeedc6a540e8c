package com.dorraria.comm.load.listener;

import com.dorraria.comm.base.BaseView;

import java.util.List;

/**
 * Callbacks of a paged list load; the view of a list presenter.
 */
public interface DataLoadListener<T> extends BaseView {
    void onLoading();

    void onDataLoaded(int page, List<T> list);

    void onError(String errorText);

    void onFinish();
}
