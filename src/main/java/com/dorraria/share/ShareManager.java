/*
 * Wraps the Umeng share SDK for QQ, QZone, WeChat and WeChat circle. initSdk registers the SDK and
 * the platform credentials. Channel codes 1, 2, 4 and 8 are converted to and from SHARE_MEDIA.
 * Each share method stores the caller's listener in the single shared instance, builds a media
 * object, and starts a ShareAction with this manager as the callback. The manager forwards the
 * SDK's start, result, error and cancel events as channel codes. Because there is one listener
 * field, starting another share replaces the listener of any share still in progress.
 */
package com.dorraria.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dorraria.comm.util.ChannelUtils;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.toast.ToastUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

public class ShareManager implements UMShareListener {

    private static final String TAG = "g";

    /**
     * Created on the first getInstance call; that method is synchronized, so concurrent first
     * calls still get a single object.
     */
    private static ShareManager instance;
    /**
     * Listener of the most recent share call. It stays null until a share method stores one.
     */
    private ShareListener listener;

    private ShareManager() {
    }

    /**
     * Returns false after toasting the channel's name, so callers such as performShare just stop.
     * For example, channel 8 is checked as WEIXIN_CIRCLE and named "微信".
     */
    public static boolean isAppInstalled(Activity activity, int channel) {
        SHARE_MEDIA shareMedia = toShareMedia(channel);
        // QQ与QQ空间共用一个检测
        shareMedia = shareMedia == SHARE_MEDIA.QZONE ? SHARE_MEDIA.QQ : shareMedia;
        if (UMShareAPI.get(ContextUtils.getAppContext()).isInstall(activity, shareMedia)) {
            return true;
        }
        ToastUtils.showToast("糟糕，本机还未安装" + getChannelName(channel));
        return false;
    }

    /**
     * Unknown codes get a generic name instead of an error.
     */
    private static String getChannelName(int channel) {
        switch (channel) {
            case 1:
            case 2:
                return "QQ";
            case 8:
            case 4:
                return "微信";
            default:
                return "该应用";
        }
    }

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * Any code other than 1, 2, 4 or 8 falls back to WEIXIN; for example, 0 shares to WeChat.
     */
    public static SHARE_MEDIA toShareMedia(int channel) {
        if (channel == 4) {
            return SHARE_MEDIA.WEIXIN;
        } else if (channel == 8) {
            return SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (channel == 1) {
            return SHARE_MEDIA.QQ;
        } else if (channel == 2) {
            return SHARE_MEDIA.QZONE;
        }
        return SHARE_MEDIA.WEIXIN;
    }

    /**
     * Inverse of toShareMedia for the four supported platforms. Any other media gives -1, which
     * the listener receives unchanged.
     */
    public static int toChannel(SHARE_MEDIA media) {
        if (media == SHARE_MEDIA.WEIXIN) {
            return 4;
        } else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            return 8;
        } else if (media == SHARE_MEDIA.QQ) {
            return 1;
        } else if (media == SHARE_MEDIA.QZONE) {
            return 2;
        }
        return -1;
    }

    /**
     * Configures the SDK with the build channel from ChannelUtils and sets the WeChat and QQ
     * credentials. Both platforms use the same FileProvider authority to pass files to the other
     * app.
     */
    public static void initSdk() {
        String appkey = "YOUR_UMENG_APP_KEY";
        Context context = ContextUtils.getAppContext();

        UMConfigure.init(context, appkey, ChannelUtils.getChannel2(), UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        PlatformConfig.setWXFileProvider("com.dorraria.tiku.fileprovider");

        Config.setMiniPreView();
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.dorraria.tiku.fileprovider");
    }

    /**
     * Returns with no listener callback when the activity or the info is null, or the share URL is
     * empty. The thumbnail is left null when the info has no applet thumbnail.
     */
    public void shareMiniProgram(Activity activity, ShareInfo shareInfo, ShareListener listener) {
        try {
            if (activity == null || shareInfo == null) {
                return;
            }

            // Stored before the URL check, so an empty URL still replaces the previous listener
            // even though nothing is shared.
            this.listener = listener;
            if (activity == null || shareInfo == null || TextUtils.isEmpty(shareInfo.getShareUrl())) {
                return;
            }
            UMMin umImage = new UMMin(shareInfo.getShareUrl());
            //设置标题
            umImage.setTitle(shareInfo.getTitle());
            //设置描述
            umImage.setDescription(shareInfo.getSubTitle());
            //设置缩略图
            umImage.setThumb(!TextUtils.isEmpty(shareInfo.getThumbnailApplet()) ? new UMImage(activity, shareInfo.getThumbnailApplet()) : null);
            //设置小程序页面路径
            umImage.setPath(shareInfo.getAppletUrl());
            //设置小程序原始id
            umImage.setUserName("YOUR_MINI_PROGRAM_ID");
            // The platform comes from the channel that performShare wrote into the info.
            SHARE_MEDIA shareMedia = toShareMedia(shareInfo.getCurChannel());
            new ShareAction(activity).withMedia(umImage).setPlatform(shareMedia).setCallback(this).share();
        } catch (Exception e) {
            // Exceptions from building or starting the share are only logged; the listener is not
            // told.
            Logger.error(TAG, "shareUrl() called with: e = [" + e + "]");
            e.printStackTrace();
        }
    }

    /**
     * Shares a bitmap encoded as PNG to the given channel. A null activity or bitmap returns
     * before the listener is stored.
     */
    public void shareImage(Activity activity, int channel, Bitmap bitmap, ShareListener listener) {
        try {
            if (activity == null || bitmap == null) {
                return;
            }
            this.listener = listener;
            UMImage umImage = new UMImage(activity, bitmap);
            umImage.compressFormat = Bitmap.CompressFormat.PNG;
            SHARE_MEDIA shareMedia = toShareMedia(channel);
            new ShareAction(activity).withMedia(umImage).setPlatform(shareMedia).setCallback(this).share();
        } catch (Exception e) {
            Logger.error(TAG, "shareUrl() called with: e = [" + e + "]");
            e.printStackTrace();
        }
    }

    /**
     * Builds a web link share whose thumbnail is the info's icon URL, or the bundled default icon
     * when that URL is empty. An empty share URL returns after the listener is stored, as in
     * shareMiniProgram.
     */
    public void shareWeb(Activity activity, ShareInfo shareInfo, ShareListener listener) {
        try {
            if (activity == null || shareInfo == null) {
                return;
            }
            this.listener = listener;
            if (activity == null || shareInfo == null || TextUtils.isEmpty(shareInfo.getShareUrl())) {
                return;
            }
            UMWeb umImage = new UMWeb(shareInfo.getShareUrl());
            //设置标题
            umImage.setTitle(shareInfo.getTitle());
            //设置描述
            umImage.setDescription(shareInfo.getSubTitle());
            //设置缩略图
            UMImage thumb = !TextUtils.isEmpty(shareInfo.getIcon()) ? new UMImage(activity, shareInfo.getIcon()) : new UMImage(activity, ShareIconIds.defaultIcon);
            thumb.setThumb(thumb);
            umImage.setThumb(thumb);
            SHARE_MEDIA shareMedia = toShareMedia(shareInfo.getCurChannel());
            new ShareAction(activity).withMedia(umImage).setPlatform(shareMedia).setCallback(this).share();
        } catch (Exception e) {
            Logger.error(TAG, "shareUrl() called with: e = [" + e + "]");
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Logger.debug(TAG, "onCancel() called with: share_media = [" + share_media + "]");
        if (null != listener) {
            listener.onCancel(toChannel(share_media));
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Logger.debug(TAG, "onError() called with: share_media = [" + share_media + "]");
        if (null != listener) {
            listener.onError(toChannel(share_media), throwable);
        }

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Logger.debug(TAG, "onResult() called with: share_media = [" + share_media + "]");
        if (null != listener) {
            listener.onResult(toChannel(share_media));
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Logger.debug(TAG, "onStart() called with: share_media = [" + share_media + "]");
        if (null != listener) {
            listener.onStart(toChannel(share_media));
        }
    }

    /**
     * Base listener whose methods only log, so callers override just the events they need. Show,
     * click, save and dismiss come from ShareDialogFragment; start, result, error and cancel come
     * from ShareManager.
     */
    public static class ShareListener {

        public void onCancel(int type) {
            Logger.debug(TAG, "onCancel() called with: type = [" + type + "]");
        }

        public void onError(int type, Throwable throwable) {
            Logger.error(TAG, "onError() called with: type = [" + type + "], throwable = [" + throwable + "]");
        }

        public void onResult(int type) {
            Logger.debug(TAG, "share onResult() called with: type = [" + type + "]");
        }

        public void onSaveClick() {
            Logger.debug(TAG, "onSavaClick() called");
        }

        public void onShareClick(int channel) {
            Logger.debug(TAG, "onShareClick() called with: channel = [" + channel + "]");
        }

        public void onShareDismiss() {
            Logger.debug(TAG, "onShareDissmiss() called");
        }

        public void onShareShow() {
            Logger.debug(TAG, "onShareShow() called");
        }

        public void onStart(int type) {
            Logger.debug(TAG, "onStart() called with: type = [" + type + "]");
        }

    }
}
