/*
 * Five view ids of the bottom panel layout, each field copied from the R.id entry with the same
 * name.
 */
package app.feed.res;

import com.dorraria.tiku.R;

/**
 * View ids of the camera's bottom panel.
 */
public final class FeedIds {
    public static final int flash = R.id.flash;
    public static final int panelText = R.id.panelText;
    public static final int panelTextLayout = R.id.panelTextLayout;
    public static final int switchCamera = R.id.switchCamera;
    public static final int takeCamera = R.id.takeCamera;
}
