package com.dorraria.comm.http.core;

import com.dorraria.comm.base.BBObject;
import com.yanzhenjie.nohttp.OnUploadListener;

/**
 * Adds upload progress hooks; an upload error reaches onException2 with no message, so no toast
 * appears.
 */
public abstract class ProgressHttpCallback<T extends BBObject> extends ResponseCallback<T> implements OnUploadListener {
    @Override
    public void c(int what) {
        onStartLoading();
    }

    @Override
    public void e(int what, int progress) {
        onProgressChanged(progress);
    }

    @Override
    public void g(int what, Exception exception) {
        onException2(null, -1);
    }

    public abstract void onStartLoading();

    public abstract void onProgressChanged(int progress);
}
