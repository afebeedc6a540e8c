package com.dorraria.share

import androidx.fragment.app.FragmentActivity

/**
 * Shows the share sheet for content the caller renders and shares itself (an image through
 * ShareManager.shareImage): a tap on a channel whose client is installed closes the sheet and calls
 * onChannel with the channel (1 QQ, 2 QZone, 4 WeChat, 8 Moments).
 */
fun FragmentActivity.showShareDialog(onChannel: (Int) -> Unit) {
    // An empty ShareInfo: the sheet is used only to pick a channel.
    val dialog = ShareDialogFragment.newInstance(ShareInfo())
    dialog.setSkipPermissionCheck(true)
    dialog.setShareListener(object : ShareManager.ShareListener() {
        override fun onShareClick(channel: Int) {
            super.onShareClick(channel)
            // A tap on a channel whose client is missing leaves the sheet open and onChannel
            // uncalled.
            if (ShareManager.isAppInstalled(this@showShareDialog, channel)) {
                dialog.dismissAllowingStateLoss()
                onChannel(channel)
            }
        }
    })
    dialog.show(supportFragmentManager, "share")
}
