package com.dorraria.comm.load.listener;

import java.util.List;

/**
 * Callbacks of a paged list load.
 */
public interface DataLoadListener<T> extends com.dorraria.comm.base.BaseView {
    void onLoading();

    void onDataLoaded(int page, List<T> list);

    void onError(String errorText);

    void onFinish();
}
