/*
 * Groups three int constants, each under an ordinal name.
 */
package app.ids;

public final class StringIds {

    public static final int firstStringId =  2131099694;

    public static final int secondStringId =  2131099752;

    public static final int thirdStringId =  2131099753;
}
