package com.dorraria.comm.result

sealed class Result<out R> {
    /**
     * data may be null even on success, so callers must check it.
     */
    data class Success<out T : Any> (val data: T? = null) : Result<T>()
    /**
     * Defaults to an empty message.
     */
    data class Error (val message: String = "") : Result<Nothing>()
}
