package com.dorraria.comm.httpclient

/** Listener for metering bytes transmitted.  */
interface ProgressListener {
    /**
     * @param bytesRead The number of bytes read or written so far.
     * @param contentLength The total content length. This may be -1 for streaming bodies.
     * @param done True on the last body read or write.
     */
    fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean)
}
