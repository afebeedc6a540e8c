/*
 * Inflates the empty, error and loading layouts into a MultiStateView, then fills in the empty tip
 * or the retry action. setEmptyTip and setRetryListener use findViewById with !!, so the views
 * holding those ids must already be attached, such as the ones setStateViews adds.
 */
package com.dorraria.comm.extension

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dorraria.comm.LayoutIds2
import com.dorraria.comm.ViewIds
import com.kennyc.view.MultiStateView

fun MultiStateView.setStateViews(paddingTop: Float = 150.dpToPx()) {
    // 空状态布局
    val emptyView = LayoutInflater.from(context).inflate(LayoutIds2.layoutEmpty, this, false)
    // Each state view gets the same top padding. The default is 150dp converted to px and
    // truncated to an Int.
    emptyView.setPadding(0, paddingTop.toInt(), 0, 0)
    setViewForState(emptyView, MultiStateView.ViewState.EMPTY)

    // 错误状态布局
    val errorView = LayoutInflater.from(context).inflate(LayoutIds2.layoutError, this, false)
    errorView.setPadding(0, paddingTop.toInt(), 0, 0)
    setViewForState(errorView, MultiStateView.ViewState.ERROR)

    // 加载状态布局
    val loadingView = LayoutInflater.from(context).inflate(LayoutIds2.layoutLoading, this, false)
    loadingView.setPadding(0, paddingTop.toInt(), 0, 0)
    setViewForState(loadingView, MultiStateView.ViewState.LOADING)

    // 默认展示loading状态
    viewState = MultiStateView.ViewState.LOADING
}

fun MultiStateView.setEmptyTip(
    tipText: String?,
    iconRes: Int = -1,
    btnText: String? = "",
    action: (() -> Unit) = {}
) {
    findViewById<TextView>(ViewIds.tvEmptyTip)!!.apply {
        text = tipText

        // -1 means keep the current drawable. Any other id becomes the top compound drawable.
        if (iconRes != -1) {
            setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0)
        }
    }

    findViewById<TextView>(ViewIds.btnEmptyAction)!!.apply {
        text = btnText
        // The click listener is replaced on every call, so only the latest action runs.
        setOnClickListener {
            action.invoke()
        }

        // The button is hidden when btnText is null, empty or blank, and blank is the default.
        visibility = if (btnText.isNullOrBlank()) View.GONE else View.VISIBLE
    }
}

fun MultiStateView.setRetryListener(listener: View.OnClickListener) {
    findViewById<View>(ViewIds.btnRetry)!!.setOnClickListener(listener)
}
