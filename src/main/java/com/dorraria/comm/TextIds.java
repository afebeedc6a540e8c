package com.dorraria.comm;

/**
 * 资源 id 常量
 */
public final class TextIds {

    /**
     * Fixed string ids; they must stay in step with the generated resources.
     */
    public static final int textEmpty   = 0x7f0d000c;
    public static final int textLoading   = 0x7f0d0047;
    public static final int textError   = 0x7f0d0048;
    public static final int textRetry   = 0x7f0d0049;

}
