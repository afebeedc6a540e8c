package com.dorraria.comm.httpclient

import kotlinx.serialization.Serializable

/**
 * The body of a paged list request.
 */
@Serializable
data class PageReqBody(val pageNum: Int, val pageSize: Int)
