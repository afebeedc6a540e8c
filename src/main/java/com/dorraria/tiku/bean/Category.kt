/*
 * Serializable subject category that maps the JSON keys typeId, typeName and subjectList onto the
 * id, name and subjects properties.
 */
package com.dorraria.tiku.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Category(
    @SerialName("typeId")
    val id: Long, // 学科id
    @SerialName("typeName")
    val name: String, // 学科名
    @SerialName("subjectList")
    val subjects: List<Subject>  // 科目列表
)
