/*
 * Seven drawable ids. The four ask_ fields keep their drawable's name, while the three result
 * icons drop the feed_result_ prefix and add Icon.
 */
package app.ids;

import com.dorraria.tiku.R;

/**
 * Drawables of the ask-a-teacher screens and of the search result states.
 */
public final class DrawableIds2 {
    public static final int ask_list_empty = R.drawable.ask_list_empty;
    public static final int ask_state_answering = R.drawable.ask_state_answering;
    public static final int ask_state_failed = R.drawable.ask_state_failed;
    public static final int ask_state_success = R.drawable.ask_state_success;
    /**
     * emptyIcon, failureIcon and successIcon map to feed_result_empty, feed_result_failure and
     * feed_result_success, in that order.
     */
    public static final int emptyIcon = R.drawable.feed_result_empty;
    public static final int failureIcon = R.drawable.feed_result_failure;
    public static final int successIcon = R.drawable.feed_result_success;
}
