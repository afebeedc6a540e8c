/*
 * AsyncTask base that can run on the executor from ThreadUtils instead of AsyncTask's default;
 * subclasses must override doInBackground, since this version throws AbstractMethodError.
 */
package com.dorraria.comm.util;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public class ExecutorAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public final static Executor getExecutor() {
        return ThreadUtils.getExecutor();
    }

    public AsyncTask<Params, Progress, Result> executeOnThreadPool(Params... params) {
        return super.executeOnExecutor(getExecutor(), params);
    }

    @Override
    protected Result doInBackground(Params[] params) {
        throw new AbstractMethodError();
    }

}
