/*
 * Response callback that also listens to file upload events, reporting start, progress percentage
 * and errors through two extra hooks while reusing the base start handling.
 */
package com.dorraria.comm.http.core;

import com.dorraria.comm.base.BBObject;
import com.yanzhenjie.nohttp.OnUploadListener;

public abstract class ProgressHttpCallback<T extends BBObject> extends ResponseCallback<T> implements OnUploadListener {
    /**
     * The request and its upload share this start callback.
     */
    @Override
    public void onStart(int what) {
        super.onStart(what);
        onStartLoading();
    }

    @Override
    public void onProgress(int what, int progress) {
        onProgressChanged(progress);
    }

    @Override
    public void onError(int what, Exception exception) {
        // Passes a null message, so the base onException2 only logs and shows no toast.
        onException2(null, -1);
    }

    @Override
    public void onCancel(int what) {
    }

    public abstract void onStartLoading();

    public abstract void onProgressChanged(int progress);
}
