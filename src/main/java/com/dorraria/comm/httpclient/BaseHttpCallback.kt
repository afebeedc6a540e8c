/*
 * Adapts Retrofit callbacks into one success, error and finish flow for HttpResponse bodies. A
 * transport failure or a null body goes to onException with code -1 and a string resource message.
 * A body that passes isSuccess (code 0) goes to onSuccess, and any other code goes to onException
 * with the body's own code and message. onFinish runs last on every path, so subclasses can put
 * their cleanup there.
 */
package com.dorraria.comm.httpclient

import com.alibaba.android.arouter.launcher.ARouter
import com.dorraria.comm.R
import com.dorraria.comm.util.Logger
import com.dorraria.comm.util.StringUtils
import com.dorraria.comm.util.UserManager
import com.dorraria.comm.util.toast.ToastUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class BaseHttpCallback<T:HttpResponse<*>> : Callback<T> {
    companion object {
        private val TAG = "h"
    }

    abstract fun onSuccess(data:T)

    abstract fun onFinish()

    override fun onFailure(call: Call<T>, throwable: Throwable) {
        Logger.d(TAG, "onFailure() called with: call = $call, throwable = $throwable")
        val msg: String = StringUtils.getResString(R.string.error_network)
        Logger.d(TAG,  "url:" + call.request() +" errorCode: "  + -1  + " message:" + throwable.message)
        this.onException(msg, -1)
        this.onFinish()
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        // 出错解析
        if (body == null) {
            val msg: String =
                StringUtils.getResString(R.string.error_request_error_server)
            this.onException(msg, -1)
            this.onFinish()
            return
        }
        val statusCode = body.code
        if (isSuccess(body)) {
            this.onSuccess(body)
        } else if (statusCode == 2) {
            UserManager.getInstance().logout()
            ToastUtils.showToast(body.message)
            ARouter.getInstance().build("/app/main").navigation()
        } else {
            Logger.e(TAG,"!!!Exception:url=" + call.request()  +  " response:" + body)
            this.onException(body.message, statusCode)
        }
        this.onFinish()
    }

    open fun onException(msg:String,statusCode:Int) {
        Logger.d(TAG, "onException() called with: msg = [$msg], statusCode: $statusCode")
        ToastUtils.showToast(msg)
    }
}
