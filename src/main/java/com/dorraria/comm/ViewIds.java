/*
 * Fifty-three view ids from the R of this package, grouped by prefix such as dialog, functionBar,
 * default, load_, titleBar and toast. All fields but two carry the id's own name.
 */
package com.dorraria.comm;

/**
 * 控件 id
 */
public final class ViewIds {
    /**
     * The tv_ ids keep snake_case, while most of the rest are camelCase.
     */
    public static final int tv_action = R.id.tv_action;
    public static final int tv_cancel = R.id.tv_cancel;
    public static final int tv_gallery = R.id.tv_gallery;
    public static final int tv_sure = R.id.tv_sure;
    public static final int tv_takephoto = R.id.tv_takephoto;
    public static final int iv_close = R.id.iv_close;
    public static final int btnConfirm = R.id.btnConfirm;
    public static final int btnEmptyAction = R.id.btnEmptyAction;
    public static final int btnRetry = R.id.btnRetry;
    public static final int defaultAction = R.id.defaultAction;
    public static final int defaultContainer = R.id.defaultContainer;
    public static final int defaultDesc = R.id.defaultDesc;
    public static final int defaultImage = R.id.defaultImage;
    public static final int defaultTopSpace = R.id.defaultTopSpace;
    /**
     * delete_button and retry_button are snake_case, while btnRetry is camelCase. btnRetry and
     * retry_button are separate ids.
     */
    public static final int delete_button = R.id.delete_button;
    public static final int dialogButtonLayout = R.id.dialogButtonLayout;
    public static final int dialogCancel = R.id.dialogCancel;
    public static final int dialogConfirm = R.id.dialogConfirm;
    public static final int dialogDivider = R.id.dialogDivider;
    public static final int dialogIcon = R.id.dialogIcon;
    public static final int dialogMessage = R.id.dialogMessage;
    public static final int dialogTitle = R.id.dialogTitle;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int functionBarArrow = R.id.functionBarArrow;
    public static final int functionBarDivider = R.id.functionBarDivider;
    public static final int functionBarIcon = R.id.functionBarIcon;
    public static final int functionBarMessage = R.id.functionBarMessage;
    public static final int functionBarSpace = R.id.functionBarSpace;
    public static final int functionBarSwitch = R.id.functionBarSwitch;
    public static final int functionBarTitle = R.id.functionBarTitle;
    public static final int functionBarTitleLayout = R.id.functionBarTitleLayout;
    public static final int image = R.id.image;
    /**
     * load_complete_view, load_end_text, load_end_view, load_fail_view and loading_view are five
     * separate ids despite the shared prefix.
     */
    public static final int load_complete_view = R.id.load_complete_view;
    public static final int load_end_text = R.id.load_end_text;
    public static final int load_end_view = R.id.load_end_view;
    public static final int load_fail_view = R.id.load_fail_view;
    public static final int loadingMessage = R.id.loadingMessage;
    public static final int loading_view = R.id.loading_view;
    public static final int photo_list = R.id.photo_list;
    /**
     * progressBar, titleBar and webView also appear in ResourceIds. There they read app.res.R, and
     * here they read the R of this package.
     */
    public static final int progressBar = R.id.progressBar;
    public static final int retry_button = R.id.retry_button;
    public static final int titleBar = R.id.titleBar;
    /**
     * titleBarBack reads the id tv_back and titleBarMenu reads tv_menu. A search of this class for
     * those id names finds them only on the R.id side.
     */
    public static final int titleBarBack = R.id.tv_back;
    public static final int titleBarDivider = R.id.titleBarDivider;
    public static final int titleBarMenu = R.id.tv_menu;
    public static final int titleBarTitle = R.id.titleBarTitle;
    public static final int toastIcon = R.id.toastIcon;
    public static final int toastText = R.id.toastText;
    public static final int tvEmptyTip = R.id.tvEmptyTip;
    public static final int tvTipMessage = R.id.tvTipMessage;
    public static final int uploading_mask = R.id.uploading_mask;
    public static final int webContainer = R.id.webContainer;
    public static final int webView = R.id.webView;
}
