/*
 * Twenty layout ids. Twelve point at feed_-prefixed layouts under a shorter field name, and eight
 * keep the layout's exact name.
 */
package app.ids;

import com.dorraria.tiku.R;

/**
 * Layouts of the photo-search, history and ask-a-teacher screens.
 */
public final class AdapterLayoutIds {
    /**
     * Only this feed_ layout keeps its snake_case name minus the prefix. The other feed_ layouts
     * are renamed in camelCase, such as feed_item_history to itemFeedHistory.
     */
    public static final int activity_camera_publish = R.layout.feed_activity_camera_publish;
    public static final int answerBackLayout = R.layout.feed_answer_back;
    public static final int answerContentLayout = R.layout.feed_answer_content;
    public static final int answerPagerLayout = R.layout.feed_answer_pager;
    public static final int cameraLayout = R.layout.feed_camera;
    public static final int feedLoadingView = R.layout.feed_loading_view;
    /**
     * The snake_case fields such as this one name layouts that have no feed_ prefix, word for
     * word.
     */
    public static final int frame_edit = R.layout.frame_edit;
    public static final int frame_image = R.layout.frame_image;
    public static final int imageAnswerLayout = R.layout.feed_image_answer;
    public static final int itemAskList = R.layout.feed_item_ask_list;
    public static final int itemAskState = R.layout.feed_item_ask_state;
    public static final int itemFeedHistory = R.layout.feed_item_history;
    public static final int linear_edit = R.layout.linear_edit;
    public static final int linear_list = R.layout.linear_list;
    public static final int recycler_refresh = R.layout.recycler_refresh;
    public static final int recycler_refresh_title = R.layout.recycler_refresh_title;
    public static final int relative_root = R.layout.relative_root;
    public static final int rounded_avatar = R.layout.rounded_avatar;
    public static final int textAnswerLayout = R.layout.feed_text_answer;
    public static final int wrapWebView = R.layout.feed_wrap_web_view;
}
