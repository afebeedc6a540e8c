/*
 * Holds constant attribute-id arrays and the positions within them, then gives each custom view's
 * attribute group a readable alias. Each named styleable is the same array object as one attrSetN.
 * Each of its named members equals an attrSetNIndexM position in that array. For example,
 * commTitleBarMenu is attrSet2Index4, which is 4, the last of attrSet2's five entries. Index
 * constants are plain positions that restart at 0 for every set, so a constant only has meaning
 * together with its own array.
 */
package com.dorraria.comm;

/**
 * 属性数组及其下标
 */
public final class AttrIds {
	
    /**
     * Each attrSetNIndexM is the position M within the array attrSetN. For example, attrSet5Index2
     * is the third of attrSet5's three entries.
     */
    public static final int attrSet4Index0 = 0;
    public static final int attrSet5Index0 = 0;
    public static final int attrSet5Index1 = 1;
    public static final int attrSet5Index2 = 2;
    public static final int attrSet6Index0 = 0;
    public static final int attrSet6Index1 = 1;
    public static final int attrSet6Index2 = 2;
    public static final int attrSet6Index3 = 3;
    public static final int attrSet6Index4 = 4;
    public static final int attrSet6Index6 = 6;
    public static final int attrSet6Index7 = 7;
    public static final int attrSet6Index8 = 8;
    public static final int attrSet6Index9 = 9;
    public static final int attrSet6Index10 = 10;
    public static final int attrSet6Index11 = 11;
    public static final int attrSet6Index12 = 12;
    public static final int attrSet0Index0 = 0;
    public static final int attrSet0Index1 = 1;
    public static final int attrSet0Index2 = 2;
    public static final int attrSet0Index3 = 3;
    public static final int attrSet0Index4 = 4;
    public static final int attrSet0Index5 = 5;
    public static final int attrSet0Index6 = 6;
    public static final int attrSet1Index0 = 0;
    public static final int attrSet1Index1 = 1;
    public static final int attrSet1Index2 = 2;
    public static final int attrSet1Index3 = 3;
    public static final int attrSet1Index4 = 4;
    public static final int attrSet1Index5 = 5;
    public static final int attrSet1Index6 = 6;
    public static final int attrSet1Index7 = 7;
    public static final int attrSet2Index0 = 0;
    public static final int attrSet2Index1 = 1;
    public static final int attrSet2Index2 = 2;
    public static final int attrSet2Index3 = 3;
    public static final int attrSet2Index4 = 4;
    public static final int attrSet3Index0 = 0;
    /**
     * Arrays are public and final, but their elements can still be written. Each alias below
     * refers to the same array object, so a change made through either name shows through both.
     */
    public static final int[] attrSet0 = 
    { 
    	0x7f04003d, 0x7f04003e, 0x7f040420, 0x7f040421, 0x7f040422, 
    	0x7f040423, 0x7f040424 
    };
    
    public static final int[] attrSet1 = 
    { 
    	0x7f04029f, 0x7f0402a0, 0x7f0402a1, 0x7f0402a2, 0x7f0402a3, 
    	0x7f0402a4, 0x7f0402a5, 0x7f0402a6 
    };
    
    public static final int[] attrSet2 = 
    { 
    	0x7f040064, 0x7f040065, 0x7f040470, 0x7f040474, 0x7f040475 
    };
    
    public static final int[] attrSet3 = 
    { 
    	0x7f0401f4, 0x7f040223 
    };
    
    public static final int[] attrSet4 = 
    { 
    	0x7f04039f 
    };
    
    public static final int[] attrSet5 = 
    { 
    	0x7f040305, 0x7f040462, 0x7f040483 
    };
    
    public static final int[] attrSet6 = 
    { 
    	0x7f040034, 0x7f04016e, 0x7f040356, 0x7f040427, 0x7f040428, 
    	0x7f040429, 0x7f04042a, 0x7f04042b, 0x7f04046e, 0x7f040471, 
    	0x7f040538, 0x7f040541, 0x7f040542 
    };

    /**
     * Named styleables of the custom views; each is one of the arrays above.
     */
    public static final int[] commFunctionBar = attrSet1;
    public static final int commFunctionBarIcon = attrSet1Index0;
    public static final int commFunctionBarMessage = attrSet1Index1;
    public static final int commFunctionBarMessageColor = attrSet1Index2;
    public static final int commFunctionBarTitle = attrSet1Index3;
    public static final int commFunctionBarShowDivider = attrSet1Index4;
    public static final int commFunctionBarShowSpace = attrSet1Index5;
    public static final int commFunctionBarShowArrow = attrSet1Index6;
    public static final int commFunctionBarSwitchMode = attrSet1Index7;
    /**
     * Alias of attrSet2. Its five named positions, 0 to 4, match that array's five entries.
     */
    public static final int[] commTitleBar = attrSet2;
    public static final int commTitleBarShowBack = attrSet2Index0;
    public static final int commTitleBarShowDivider = attrSet2Index1;
    public static final int commTitleBarShowMenu = attrSet2Index2;
    public static final int commTitleBarTitle = attrSet2Index3;
    public static final int commTitleBarMenu = attrSet2Index4;
    /**
     * attrSet4 has a single entry, so its only valid position is 0.
     */
    public static final int[] dataContainerLayout = attrSet4;
    public static final int dataContainerLayoutDataLayout = attrSet4Index0;
    /**
     * Alias of attrSet5. maxCount, columnCount and itemSpacing are its entries 0, 1 and 2.
     */
    public static final int[] PhotoSelectView = attrSet5;
    public static final int PhotoSelectView_maxCount = attrSet5Index0;
    public static final int PhotoSelectView_columnCount = attrSet5Index1;
    public static final int PhotoSelectView_itemSpacing = attrSet5Index2;
}
