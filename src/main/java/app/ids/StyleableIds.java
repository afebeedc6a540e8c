/*
 * Holds int arrays, together with int constants named by position and by type number. indexFirst
 * through indexThird are 0 to 2, which are exactly the valid indices of the three-element iconIds.
 * The type constants take the values 0 to 8 with 3 left out, and attrIds has eleven entries. As
 * compile-time constants, these values are inlined into the classes that read them.
 */
package app.ids;

public final class StyleableIds {

    public static final int[] iconIds =new int[]{ 2130969319 ,  2130969553 ,  2130969593 };

    public static final int indexFirst = 0;

    public static final int indexSecond = 1;

    public static final int indexThird = 2;

    public static final int[] attrIds =new int[]{ 2130969644 ,  2130969645 ,  2130969646 ,  2130969647 ,  2130969648 ,  2130969649 ,  2130969650 ,  2130969651 ,  2130969652 ,  2130969653 ,  2130969654 };

    public static final int typeOne = 1;

    public static final int typeTwo = 2;

    public static final int typeFour = 4;

    public static final int typeFive = 5;

    public static final int typeSix = 6;

    public static final int typeSeven = 7;

    public static final int typeEight = 8;

    public static final int typeZero = 0;

    public static final int[] trackIds =new int[]{ 2130969210 };
}
