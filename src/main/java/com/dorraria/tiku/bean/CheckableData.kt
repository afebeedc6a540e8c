/*
 * Wraps any value with a mutable checked flag that starts false unless one is given.
 */
package com.dorraria.tiku.bean

data class CheckableData<T>(val data: T, var checked: Boolean = false)
