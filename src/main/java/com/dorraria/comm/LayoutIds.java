package com.dorraria.comm;

/**
 * 资源 id 常量
 */
public final class LayoutIds {
	 
	/**
	 * Fixed resource id; it must match the generated R value or lookups resolve to the wrong
	 * resource.
	 */
	public static final int layoutId  = 0x7f030000; 
}
