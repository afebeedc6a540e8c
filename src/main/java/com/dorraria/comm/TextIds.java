package com.dorraria.comm;

/**
 * 资源 id 常量
 */
public final class TextIds {

    /**
     * Fixed mipmap ids (the icons of the same names); they must stay in step with the generated resources.
     */
    public static final int ic_arrow_right = 0x7f0d000c;
    public static final int ic_list_empty = 0x7f0d0047;
    public static final int ic_no_network = 0x7f0d0048;
    public static final int ic_load_error = 0x7f0d0049;

}
