/*
 * Wraps a request body so that writing it reports the running byte count to a ProgressListener.
 * Length and type come from the delegate, and an IOException while reading the length becomes -1.
 */
package com.dorraria.comm.httpclient

import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/**
 * Request body wrapper that reports upload progress
 */
class ProgressRequestBody constructor(private val delegate: RequestBody, private val listener: ProgressListener) :
    RequestBody() {

    override fun contentLength(): Long {
        return try {
            delegate.contentLength()
        } catch (e: IOException) {
            -1
        }

    }

    override fun contentType(): MediaType? {
        return delegate.contentType()
    }

    override fun writeTo(sink: BufferedSink) {
        val bufferedSink = object : ForwardingSink(sink) {
            val totalBytes = this@ProgressRequestBody.contentLength()

            // bytes written so far
            var bytesWritten = 0L

            @Throws(IOException::class)
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                bytesWritten += byteCount
                // done is computed as bytesWritten >= totalBytes, so with an unknown length of -1,
                // every write reports done as true.
                listener.onProgress(bytesWritten, totalBytes, bytesWritten >= totalBytes)
            }
        }.buffer()
        delegate.writeTo(bufferedSink)
        // The flush pushes out bytes still held in the buffer, so the last progress call happens
        // before writeTo returns.
        bufferedSink.flush()
    }
}
