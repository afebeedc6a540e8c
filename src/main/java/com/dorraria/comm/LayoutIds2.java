/*
 * Seventeen layout ids. Most fields rename their layout in camelCase, while the snake_case fields
 * keep the layout's exact name.
 */
package com.dorraria.comm;

/**
 * 布局资源 id
 */
public final class LayoutIds2 {
    public static final int commFunctionBar = R.layout.comm_function_bar;
    public static final int commTitleBar = R.layout.comm_title_bar;
    public static final int commWebFragment = R.layout.comm_web_fragment;
    public static final int dataLoadDefaultView = R.layout.data_load_default_view;
    public static final int dialogTip = R.layout.dialog_tip;
    public static final int iconToastLayout = R.layout.icon_toast_layout;
    public static final int item_photo_select_add = R.layout.item_photo_select_add;
    public static final int item_photo_select_image = R.layout.item_photo_select_image;
    public static final int layoutEmpty = R.layout.layout_empty;
    public static final int layoutError = R.layout.layout_error;
    public static final int layoutLoading = R.layout.layout_loading;
    /**
     * layout_load_more keeps the layout's name, unlike the camelCase layoutEmpty, layoutError and
     * layoutLoading above it.
     */
    public static final int layout_load_more = R.layout.layout_load_more;
    public static final int loadingDialog = R.layout.loading_dialog;
    public static final int messageDialog = R.layout.message_dialog;
    /** PhotoSwitchDialog */
    public static final int r = R.layout.dialog_photo_switch;
    public static final int toastLayout = R.layout.toast_layout;
    public static final int view_photo_select = R.layout.view_photo_select;
}
