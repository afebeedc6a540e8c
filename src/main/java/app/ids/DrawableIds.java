/*
 * Groups four int constants, each under an ordinal name.
 */
package app.ids;

public final class DrawableIds {

    public static final int firstDrawableId =  2131165387;

    public static final int secondDrawableId =  2131165553;

    public static final int thirdDrawableId =  2131165583;

    public static final int fourthDrawableId =  2131165585;
}
