/*
 * Wraps each Retrofit reply as code, message and data; a reply without a code decodes as -1 and so
 * reads as failed.
 */
package com.dorraria.comm.httpclient

import kotlinx.serialization.Serializable

/**
 * The Retrofit stack's envelope: code 0 is success.
 */
@Serializable
class HttpResponse<T>(
    val code: Int = -1,
    val message: String = "",
    val data: T? = null,
) {
    val isSuccess: Boolean
        get() = code == 0

    override fun toString(): String = "HttpResponse(code=$code, message=$message, data=$data)"
}
