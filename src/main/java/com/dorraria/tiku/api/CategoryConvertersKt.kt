/*
 * Converts server Type records into Category beans, turning each item into a Subject with an empty
 * child list; a null input list gives an empty result.
 */
package com.dorraria.tiku.api

import com.dorraria.tiku.bean.Category
import com.dorraria.tiku.bean.Subject

fun Type.toCategory(): Category =
    Category(
        typeId,
        typeName,
        iteams.map { Subject(it.id, it.name,  emptyList()) }
    )

fun toCategoryList(list: List<Type>?): List<Category> =
    list.orEmpty().map { it.toCategory() }
