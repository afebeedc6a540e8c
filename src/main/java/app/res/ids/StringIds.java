package app.res.ids;

import app.res.R;

/**
 * Strings of the practice tab's cells.
 */
public final class StringIds {
    /**
     * Same value as ResourceStrings.proportion.
     */
    public static final int proportion = R.string.proportion;
}
