package app.feed.res;

import com.dorraria.tiku.R;

/**
 * Layout of the camera's bottom panel.
 */
public final class FeedLayouts {
    /**
     * The field drops the feed_ prefix of the layout file name.
     */
    public static final int cameraBottomPanel = R.layout.feed_camera_bottom_panel;
}
