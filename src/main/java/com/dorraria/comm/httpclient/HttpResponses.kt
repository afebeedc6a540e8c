/*
 * A response counts as a success only when it is non-null with code 0. The error message is empty
 * for null, fixed text for code 1003, and otherwise the server's message.
 */
package com.dorraria.comm.httpclient

fun isSuccess(response: HttpResponse<*>?): Boolean {
    return response != null && response.code == 0
}

fun getErrorMessage(response: HttpResponse<*>?): String {
    return  when{
        response == null->
            ""
        response.code == 1003->
            "超过今日最大上传数"
        else->
            response.message
    }
}

/**
 * The two checks above under the name the view models call them by.
 */
object HttpResponses {
    @JvmStatic
    fun isSuccess(response: HttpResponse<*>?): Boolean = com.dorraria.comm.httpclient.isSuccess(response)

    @JvmStatic
    fun getErrorMessage(response: HttpResponse<*>?): String = com.dorraria.comm.httpclient.getErrorMessage(response)
}
