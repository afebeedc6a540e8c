/*
 * Decorates an OkHttp RequestBody so that upload progress reaches a ProgressCallback. writeTo
 * wraps the transport's sink in a ProgressSink and lets the delegate write into it, while length
 * and content type come straight from the delegate. ProgressSink passes every call through. On its
 * counted write paths it adds the byte count to a running total and reports that total with the
 * length captured when the sink was made.
 */
package com.baijiahulian.common.networkv2;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ByteString;
import okio.Source;
import okio.Timeout;

public class ProgressRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final ProgressCallback listener;

    public ProgressRequestBody(RequestBody delegate, ProgressCallback listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return this.delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return this.delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new ProgressSink is made on each writeTo, so if the body is written again the count
        // restarts at zero and contentLength is queried again.
        BufferedSink progressSink = new ProgressSink(sink);
        this.delegate.writeTo(progressSink);
    }

    /**
     * Forwards everything to the real sink; only write(Buffer, long), writeAll and
     * write(byte[], int, int) are counted, so bytes written through other overloads give no progress.
     */
    private class ProgressSink implements BufferedSink {
        BufferedSink delegate;
        /**
         * Running total of counted bytes, owned by this single writeTo call.
         */
        long bytesWritten = 0L;
        /** The body's length (-1 when unknown), the total that listeners receive. */
        long contentLength;

        private ProgressSink(BufferedSink delegate) throws IOException {
            this.delegate = delegate;
            // The delegate's contentLength is read once here; if it throws, writeTo fails before
            // any byte is written.
            this.contentLength = ProgressRequestBody.this.contentLength();
        }

        @Override
        public BufferedSink writeDecimalLong(long byteCount) throws IOException {
            return this.delegate.writeDecimalLong(byteCount);
        }

        @Override
        public BufferedSink writeLong(long value) throws IOException {
            return this.delegate.writeLong(value);
        }

        @Override
        public BufferedSink writeByte(int b) throws IOException {
            return this.delegate.writeByte(b);
        }

        @Override
        public BufferedSink writeInt(int i) throws IOException {
            return this.delegate.writeInt(i);
        }

        @Override
        public BufferedSink writeShort(int s) throws IOException {
            return this.delegate.writeShort(s);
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
            // Progress counts bytes handed to the delegate's buffer, not bytes that reached the
            // network, so the last callback can come before the upload is done. The listener runs
            // on whatever thread calls writeTo.
            BufferedSink result = this.delegate.write(source, offset, byteCount);
            // Writes of 4096, 4096 and 1808 bytes to a 10000-byte body report (4096, 10000),
            // (8192, 10000) and (10000, 10000).
            this.bytesWritten += byteCount;
            ProgressRequestBody.this.listener.onProgress(this.bytesWritten, this.contentLength);
            return result;
        }

        @Override
        public long writeAll(Source source) throws IOException {
            // Copies the source in chunks of up to 8192 bytes through the counted write(Buffer,
            // long), so a streamed body reports once per chunk; a 20000-byte source read in full
            // chunks reports 8192, 16384 and 20000.
            long totalBytesRead = 0L;
            Buffer buffer = new Buffer();
            // read returns -1 at the end of the source; an empty source returns 0 and reports no
            // progress.
            for (long readCount; (readCount = source.read(buffer, 8192L)) != -1L; ) {
                write(buffer, readCount);
                totalBytesRead += readCount;
            }
            return totalBytesRead;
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
        public BufferedSink emitCompleteSegments() throws IOException {
            return this.delegate.emitCompleteSegments();
        }

        @Override
        public void flush() throws IOException {
            this.delegate.flush();
        }

        @Override
        public Timeout timeout() {
            return this.delegate.timeout();
        }

        // The other BufferedSink members okio 3 declares; they forward uncounted, like most overloads above.
        @Override
        public Buffer buffer() {
            // buffer() and getBuffer() expose the delegate's own buffer, so bytes written straight
            // into it are not counted.
            return this.delegate.getBuffer();
        }

        @Override
        public Buffer getBuffer() {
            return this.delegate.getBuffer();
        }

        @Override
        public BufferedSink write(ByteString byteString, int offset, int byteCount) throws IOException {
            return this.delegate.write(byteString, offset, byteCount);
        }

        @Override
        public BufferedSink write(Source source, long byteCount) throws IOException {
            return this.delegate.write(source, byteCount);
        }

        @Override
        public BufferedSink writeUtf8CodePoint(int codePoint) throws IOException {
            return this.delegate.writeUtf8CodePoint(codePoint);
        }

        @Override
        public BufferedSink writeString(String string, Charset charset) throws IOException {
            return this.delegate.writeString(string, charset);
        }

        @Override
        public BufferedSink writeString(String string, int beginIndex, int endIndex, Charset charset) throws IOException {
            return this.delegate.writeString(string, beginIndex, endIndex, charset);
        }

        @Override
        public BufferedSink writeShortLe(int s) throws IOException {
            return this.delegate.writeShortLe(s);
        }

        @Override
        public BufferedSink writeIntLe(int i) throws IOException {
            return this.delegate.writeIntLe(i);
        }

        @Override
        public BufferedSink writeLongLe(long v) throws IOException {
            return this.delegate.writeLongLe(v);
        }

        @Override
        public BufferedSink writeHexadecimalUnsignedLong(long v) throws IOException {
            return this.delegate.writeHexadecimalUnsignedLong(v);
        }

        @Override
        public BufferedSink emit() throws IOException {
            return this.delegate.emit();
        }

        @Override
        public OutputStream outputStream() {
            // Writes through this stream go directly to the delegate and report no progress.
            return this.delegate.outputStream();
        }

        @Override
        public boolean isOpen() {
            return this.delegate.isOpen();
        }

        @Override
        public void close() throws IOException {
            // Closing here also closes the sink that OkHttp supplied.
            this.delegate.close();
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // The count and the callback come after the delegate write, so if that write throws,
            // neither changes.
            this.delegate.write(source, byteCount);
            this.bytesWritten += byteCount;
            ProgressRequestBody.this.listener.onProgress(this.bytesWritten, this.contentLength);
        }

        @Override
        public int write(ByteBuffer src) throws IOException {
            return this.delegate.write(src);
        }
    }
}
