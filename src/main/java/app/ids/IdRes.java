package app.ids;

import com.dorraria.tiku.R;

/**
 * View ids looked up by the app.binding2 bindings.
 */
public final class IdRes {
    public static final int recycler_view = R.id.recycler_view;
    public static final int refresh_layout = R.id.refresh_layout;
    public static final int title_bar = R.id.title_bar;
}
