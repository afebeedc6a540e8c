/*
 * Holds one int resource id as a compile-time constant for other code to reference.
 */
package app.res;

public final class ResIdsPrimary {
    public static final int resourceId = 2131099751;
}
