package com.dorraria.comm.httpclient

import kotlinx.serialization.Serializable

/**
 * One page of a paged list.
 */
@Serializable
class Page<T>(
    val list: List<T> = emptyList(),
    val total: Int = 0,
    val pageNum: Int = 0,
    val pageSize: Int = 0,
)
