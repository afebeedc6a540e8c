package app.ids;

import com.dorraria.tiku.R;

/**
 * Layouts inflated by the app.binding2 bindings.
 */
public final class AdapterLayoutIds {
    public static final int recycler_refresh_title = R.layout.recycler_refresh_title;
}
