/*
 * Two book kinds, each paired with the string code used for it.
 */
package com.dorraria.comm.bean

enum class BookType(val value: String) {
    TextBook("1"), MOOC("2")
}
