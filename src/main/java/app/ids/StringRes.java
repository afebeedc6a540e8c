/*
 * Five string ids, each field named exactly as its string resource, whether that name is
 * snake_case or camelCase.
 */
package app.ids;

import com.dorraria.tiku.R;

/**
 * Strings of the camera, crop, history and answer screens.
 */
public final class StringRes {
    public static final int crop_rect_empty = R.string.crop_rect_empty;
    public static final int defaultAnswerHtml = R.string.defaultAnswerHtml;
    public static final int history_image_unavailable = R.string.history_image_unavailable;
    public static final int image_load_failed = R.string.image_load_failed;
    public static final int photoProcessFailed = R.string.photoProcessFailed;
}
