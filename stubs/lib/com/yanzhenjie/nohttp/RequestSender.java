// Stand-in for NoHttp (com.yanzhenjie.nohttp:nohttp): no Maven registry here serves it. Requests are sent with
// OkHttp 4 (com.squareup.okhttp3:okhttp), and the listeners are called on the Android main thread.
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/** Sends a BasicRequest with NoHttp's OkHttpClient; used by RequestQueue and DownloadQueue. */
public final class RequestSender {

    private static final String FORM_TYPE = "application/x-www-form-urlencoded; charset=utf-8";

    private RequestSender() {
    }

    /**
     * Sends {@code request} (with {@code extraHeaders} set on top of its own, may be null) and returns the response,
     * which the caller must close. The call is tied to the request, so request.cancel() cuts it.
     *
     * @throws IOException              when the request can't be sent or answered, or was canceled
     * @throws IllegalArgumentException when the URL is not an http(s) URL
     */
    public static Response execute(BasicRequest request, Map<String, String> extraHeaders) throws IOException {
        if (request.isCanceled()) {
            throw new IOException("Canceled");
        }
        HttpUrl url = HttpUrl.get(request.url());
        Request.Builder builder = new Request.Builder();
        List<String> names = request.headerNames();
        List<String> values = request.headerValues();
        for (int i = 0; i < names.size(); i++) {
            builder.addHeader(names.get(i), values.get(i));
        }
        if (extraHeaders != null) {
            for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        RequestMethod method = request.getRequestMethod();
        if (method.allowRequestBody()) {
            builder.url(url).method(method.name(), body(request));
        } else {
            HttpUrl.Builder query = url.newBuilder();
            List<String> keys = request.paramNames();
            List<Object> params = request.paramValues();
            for (int i = 0; i < keys.size(); i++) {
                if (params.get(i) instanceof String) {
                    query.addQueryParameter(keys.get(i), (String) params.get(i));
                }
            }
            builder.url(query.build()).method(method.name(), null);
        }
        Call call = NoHttp.client().newCall(builder.build());
        request.setCall(call);
        return call.execute();
    }

    /** The status code and headers of an OkHttp response as NoHttp Headers. */
    public static Headers headersOf(Response response) {
        Headers headers = new Headers();
        headers.setResponseCode(response.code());
        okhttp3.Headers source = response.headers();
        for (int i = 0; i < source.size(); i++) {
            headers.add(source.name(i), source.value(i));
        }
        return headers;
    }

    private static RequestBody body(BasicRequest request) {
        List<String> keys = request.paramNames();
        List<Object> params = request.paramValues();
        boolean multipart = false;
        for (Object param : params) {
            if (param instanceof Binary) {
                multipart = true;
                break;
            }
        }
        if (multipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (int i = 0; i < keys.size(); i++) {
                Object param = params.get(i);
                if (param instanceof Binary) {
                    Binary binary = (Binary) param;
                    builder.addFormDataPart(keys.get(i), binary.getFileName(), new BinaryBody(binary));
                } else {
                    builder.addFormDataPart(keys.get(i), (String) param);
                }
            }
            return builder.build();
        }
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(encode(keys.get(i))).append('=').append(encode((String) params.get(i)));
        }
        String type = request.getContentType() != null ? request.getContentType() : FORM_TYPE;
        return RequestBody.create(form.toString().getBytes(StandardCharsets.UTF_8), MediaType.parse(type));
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /** A multipart part whose bytes come from a Binary, which reports the upload progress. */
    private static final class BinaryBody extends RequestBody {

        private final Binary binary;

        BinaryBody(Binary binary) {
            this.binary = binary;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse(binary.getMimeType());
        }

        @Override
        public long contentLength() {
            return binary.getLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            binary.onWriteBinary(sink.outputStream());
        }
    }
}
