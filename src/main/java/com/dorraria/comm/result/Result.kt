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

    /**
     * The form the view models build: a success that carries its data (null allowed).
     */
    data class SuccessResult<out T>(val data: T?) : Result<T>()

    /**
     * A failure with the message to show, built as ErrorResult(msg = ...) and read as message.
     */
    data class ErrorResult(val msg: String = "") : Result<Nothing>() {
        val message: String
            get() = msg
    }
}
