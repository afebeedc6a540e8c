package app.res;

import com.dorraria.tiku.R;

/**
 * Layouts of the shared adapters.
 */
public final class LayoutIds {
    public static final int item_subject = R.layout.item_subject;
}
