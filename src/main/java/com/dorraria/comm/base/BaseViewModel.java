/*
 * Base ViewModel whose tracker is built by TypeFactory from the subclass's first generic type
 * argument; init must run before cancelRequests, which does nothing while the tracker is still
 * null.
 */
package com.dorraria.comm.base;

import androidx.lifecycle.ViewModel;

/**
 * 全局viewmodel基类
 */
public abstract class BaseViewModel<R extends CallTracker> extends ViewModel {

    protected R tracker;

    private <R> R createInstance() {
        return (R) TypeFactory.getInstance().create(getModelClass());
    }

    protected Class<R> getModelClass() {
        return (Class<R>) (Class) TypeFactory.getTypeArgument(getClass(), 0);
    }

    public void init() {
        tracker = createInstance();
    }

    public void cancelRequests() {
        if (tracker != null) {
            tracker.cancel();
        }
    }
}
