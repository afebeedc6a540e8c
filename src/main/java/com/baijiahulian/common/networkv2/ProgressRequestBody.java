package com.baijiahulian.common.networkv2;

import java.io.IOException;
import java.nio.ByteBuffer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ByteString;
import okio.Source;
import okio.Timeout;

/**
 * Wraps a RequestBody so bytes passed to the sink report progress; length and media type come from
 * the delegate.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final ProgressCallback listener;

    public ProgressRequestBody(RequestBody delegate, ProgressCallback listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long a() throws IOException {
        return this.delegate.a();
    }

    @Override
    public MediaType b() {
        return this.delegate.b();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A fresh sink per writeTo, so the byte count restarts if okhttp retries the body.
        BufferedSink progressSink = new ProgressSink(sink);
        this.delegate.writeTo(progressSink);
    }

    /**
     * Forwards everything to the real sink; only write(Buffer, long) is counted, so bytes written
     * through other overloads give no progress.
     */
    private class ProgressSink implements BufferedSink {
        BufferedSink delegate;
        long bytesWritten = 0L;
        /**
         * contentLength is never set here, so listeners always receive 0 as the total and should
         * take the length from the body.
         */
        long contentLength = 0L;

        private ProgressSink(BufferedSink delegate) {
            this.delegate = delegate;
        }

        @Override
        public BufferedSink M(long byteCount) throws IOException {
            return this.delegate.M(byteCount);
        }

        @Override
        public BufferedSink r0(long value) throws IOException {
            return this.delegate.r0(value);
        }

        @Override
        public BufferedSink q(int b) throws IOException {
            return this.delegate.q(b);
        }

        @Override
        public BufferedSink w(int i) throws IOException {
            return this.delegate.w(i);
        }

        @Override
        public BufferedSink s(int s) throws IOException {
            return this.delegate.s(s);
        }

        @Override
        public BufferedSink write(byte[] source) throws IOException {
            return this.delegate.write(source);
        }

        @Override
        public BufferedSink write(ByteString byteString) throws IOException {
            return this.delegate.write(byteString);
        }

        @Override
        public BufferedSink write(byte[] source, int offset, int byteCount) throws IOException {
            return this.delegate.write(source, offset, byteCount);
        }

        @Override
        public long writeAll(Source source) throws IOException {
            return this.delegate.writeAll(source);
        }

        @Override
        public BufferedSink writeUtf8(String string) throws IOException {
            return this.delegate.writeUtf8(string);
        }

        @Override
        public BufferedSink writeUtf8(String string, int beginIndex, int endIndex) throws IOException {
            return this.delegate.writeUtf8(string, beginIndex, endIndex);
        }

        @Override
        public BufferedSink y() throws IOException {
            return this.delegate.y();
        }

        @Override
        public void flush() throws IOException {
            this.delegate.flush();
        }

        @Override
        public Timeout m() {
            return this.delegate.m();
        }

        @Override
        public boolean isOpen() {
            return this.delegate.isOpen();
        }

        @Override
        public void close() throws IOException {
            this.delegate.close();
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            this.delegate.write(source, byteCount);
            this.bytesWritten += byteCount;
            // Reported on the writing thread after each chunk, as a running total; for example
            // chunks of 8192 and 4096 give 8192 then 12288.
            ProgressRequestBody.this.listener.onProgress(this.bytesWritten, this.contentLength);
        }

        @Override
        public int write(ByteBuffer src) throws IOException {
            return this.delegate.write(src);
        }
    }
}
