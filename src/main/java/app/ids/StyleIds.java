/*
 * Holds a single int constant.
 */
package app.ids;

public final class StyleIds {

    public static final int styleId =  2131820815;
}
