package com.dorraria.comm.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.dorraria.comm.LayoutIds2
import com.dorraria.comm.ThemeIds
import com.dorraria.comm.ViewIds

/**
 * message may be null, which leaves the tip text empty. onConfirm runs after dismiss() when the confirm
 * button is clicked. The message is kept in arguments; a dialog recreated by the system has no onConfirm,
 * so its button only dismisses it.
 */
class TipDialog() : DialogFragment(LayoutIds2.dialogTip) {
    private var onConfirm: (() -> Unit)? = null

    constructor(message: String?, onConfirm: () -> Unit) : this() {
        arguments = bundleOf("message" to message)
        this.onConfirm = onConfirm
    }

    private val message: String? get() = arguments?.getString("message")

    /**
     * The window fills the screen with a transparent background, so only the layout's own drawing
     * is visible.
     */
    private fun setupWindow() {
        // Skipped when there is no dialog yet; the window is then assumed non-null.
        if (getActivity() != null && dialog != null) {
            val dialogWindow = dialog!!.window!!
            dialogWindow.setWindowAnimations(ThemeIds.themeDefault)
            dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = dialogWindow.attributes
            lp.gravity = Gravity.CENTER
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialogWindow.attributes = lp
        }
    }

    override fun onStart() {
        super.onStart()
        setupWindow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(ViewIds.tvTipMessage)!!.text = message
        view.findViewById<View>(ViewIds.btnConfirm)!!.setOnClickListener {
            dismiss()
            onConfirm?.invoke()
        }
    }

}
