/*
 * Base NoHttp request that builds a JSON request from a URL, a method and a string parameter map,
 * and keeps the ResponseCallback that will receive its result. A second constructor builds a POST
 * that also uploads files as multipart parts and registers the progress callback as the upload
 * listener for each file. Both constructors log the URL, add the version header and then the
 * parameters, in that order. Subclasses decide caching through shouldCache.
 */
package com.dorraria.comm.http.core;

import com.dorraria.comm.util.AppUtils;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.Logger;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.File;
import java.util.Map;

public abstract class BaseHttpRequest<T> extends Request<T> {

    private final static String TAG = BaseHttpRequest.class.getSimpleName();

    /**
     * Returned by getCallback; the upload constructor stores its ProgressHttpCallback here too,
     * since that type extends ResponseCallback.
     */
    private ResponseCallback callback;

    /**
     * Create a Object input for the request method.
     *
     * @param url           the url to request.
     * @param requestMethod the method of the request.
     */
    public BaseHttpRequest(String url, RequestMethod requestMethod , Map<String, String> map, ResponseCallback callback) {
        super(url, requestMethod);
        Logger.info(TAG, "url = " + url);
        this.callback = callback;
        setDefaultHeaders();
        addParams(map);
    }

    public enum CacheTimeType {
        MONTH,
        WEEK,
        DAY,
        HOUR,
        NEVER
    }

    private void setDefaultHeaders(){
        setContentType("application/json");
        try {
            // Example: a version name of 1.0 gives a header value ending in -v1.0. If the version
            // lookup throws, the request is still built, just without this header.
            addHeader("ClientVersion", "AndroidStudent-v" + AppUtils.getVersionName(ContextUtils.getAppContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addParams(Map<String, String> map) {
        // A null map adds no parameters and leaves the request valid.
        if(map == null) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            add(key, value);
        }
    }

    public abstract boolean shouldCache();

    public ResponseCallback getCallback() {
        return this.callback;
    }


    /**
     * Always a POST whatever the caller wants; file paths come from the values of fileParams,
     * keyed by part name.
     */
    public BaseHttpRequest(String url, Map<String, String> map, Map<String, String> fileParams, ProgressHttpCallback callback) {
        super(url, RequestMethod.POST);
        Logger.info(TAG, "url = " + url);
        this.callback = callback;
        setDefaultHeaders();
        addParams(map);
        if(fileParams!= null && !fileParams.isEmpty()){
            for (Map.Entry<String, String> entry : fileParams.entrySet()) {
                // Entries with a null name or path are skipped instead of failing the whole
                // request.
                if(entry.getKey() == null || entry.getValue() == null){
                    continue;
                }
                Binary fileBinary = new FileBinary(new File(entry.getValue()));
                // Upload events for every file use what id 0, so the callback cannot tell files
                // apart by that id.
                fileBinary.setUploadListener(0, callback);
                // Clear the JSON content type so the multipart boundary type is used.
                setContentType("");
                add(entry.getKey(), fileBinary);
            }
        }
    }
}
