/*
 * Three string ids, each field named exactly as the R.string entry it copies.
 */
package app.res;

/**
 * Strings of the practice screens.
 */
public final class ResourceStrings {
    public static final int practice_title = R.string.practice_title;
    public static final int data_error = R.string.data_error;
    public static final int proportion = R.string.proportion;
}
