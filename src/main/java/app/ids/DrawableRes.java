package app.ids;

import com.dorraria.tiku.R;

/**
 * Drawables of the camera, the image viewer and the loading view.
 */
public final class DrawableRes {
    /**
     * Each field drops the feed_ prefix of its drawable name.
     */
    public static final int flashOff = R.drawable.feed_flash_off;
    public static final int flashOn = R.drawable.feed_flash_on;
    public static final int load_failed_image = R.drawable.feed_load_failed_image;
    public static final int loadingIcon = R.drawable.feed_loading_icon;
}
