/*
 * Holds a named, typed group of books decoded from JSON; missing name or type defaults to empty or
 * -1.
 */
package com.dorraria.tiku.api

import com.dorraria.comm.bean.Book
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BookListWrapper(
    @SerialName("iteamName") val name: String = "",
    @SerialName("typeId") val type:Int = -1,
    @SerialName("list")
    val books:List<Book>
)
