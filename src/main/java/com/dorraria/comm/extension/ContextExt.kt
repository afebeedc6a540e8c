/*
 * Extension helpers that read colours and screen width from a Context and open dialogs from a
 * FragmentActivity. The confirm, picker and tip helpers each forward the user's choice to a caller
 * lambda.
 */
package com.dorraria.comm.extension

import android.content.Context
import android.content.DialogInterface
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.dorraria.comm.base.MessageDialog
import com.dorraria.comm.dialog.SinglePickerDialog
import com.dorraria.comm.dialog.TipDialog

fun Context.getColorRes(res: Int): Int {
    return ResourcesCompat.getColor(resources, res, null)
}

fun Context.getScreenWidth(): Int {
    val dm = resources.displayMetrics
    return dm.widthPixels
}

fun FragmentActivity.showConfirmDialog(title: String, onConfirm: (() -> Unit)) {
    val confirmDialog = MessageDialog(this, title, null, false)
    confirmDialog.show()

    confirmDialog.setNegativeListener(DialogInterface.OnClickListener { _, _ ->
        confirmDialog.dismiss()
    })
    // The positive button dismisses the dialog before onConfirm runs. The negative button only
    // dismisses.
    confirmDialog.setPositiveListener(DialogInterface.OnClickListener { dialogInterface, _ ->
        dialogInterface.dismiss()
        onConfirm.invoke()
    })
}

fun FragmentActivity.showPickerDialog(
    selectIndex: Int,
    value: String,
    onSelected: (String) -> Unit,
    onDismissed: () -> Unit = {},
) {
    val dialog = SinglePickerDialog.newInstance2(
        selectIndex,
        value
    )

    // commitAllowingStateLoss does not throw if the activity has already saved its state. The add
    // is scheduled rather than run at once.
    supportFragmentManager
        .beginTransaction()
        .run {
            add(dialog, "picker")
            commitAllowingStateLoss()
        }

    // The listener is attached after the commit call but before the scheduled add runs. onCancel
    // forwards to onDismissed, which does nothing by default.
    dialog.setListener(object : SinglePickerDialog.PickerListener {
        override fun onCancel() {
            onDismissed.invoke()
        }

        override fun onSelected(index: Int, value: String) {
            onSelected.invoke(value)
        }
    })
}

fun FragmentActivity.showTipDialog(message: String?, onConfirm: () -> Unit) {
    // The dialog is shown under the tag "tipDialog".
    TipDialog(message, onConfirm).show(supportFragmentManager, "tipDialog")
}
