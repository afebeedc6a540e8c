/*
 * Base NoHttp response listener that turns a parsed BBObject reply into one of three outcomes:
 * onDataSuccess on success, a forced logout and navigation for status 2, or onException2 for every
 * other failure. parseResponse converts raw response text into the bean type named by the concrete
 * subclass's generic argument, first decoding selected fields of the data object for two feed
 * URLs. The url field, set through setUrl, drives that URL check and the log lines, so it must be
 * set before parsing. Start and finish events map to onRequestStart and onRequestEnd.
 */
package com.dorraria.comm.http.core;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorraria.comm.StyleIds;
import com.dorraria.comm.annotation.RouteGroup;
import com.dorraria.comm.base.BBObject;
import com.dorraria.comm.crypto.AesStringDecoder;
import com.dorraria.comm.util.JsonUtils;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.StringUtils;
import com.dorraria.comm.util.UserManager;
import com.dorraria.comm.util.toast.ToastUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class ResponseCallback<T extends BBObject> implements OnResponseListener<T> {

    private static final String TAG = "c";
    private String url;

    @Override
    public void onStart(int what) {
        onRequestStart();
    }

    @Override
    public void onFinish(int what) {
        onRequestEnd();
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        // A null body means parsing produced nothing; the user sees the styleDialogAnim string and
        // the code is -1.
        T t = response.get();
        if(t == null){
            onException2(StringUtils.getResString(StyleIds.styleDialogAnim), -1);
            return;
        }
        int statusCode = t.getStatusCode();
        if(t.isSuccess()){
            onDataSuccess(t);
        }else {
            // Status 2 clears the user session, shows the server's message and opens the /app/main
            // route; onException2 is not called in this case.
            if(statusCode == 2){
                UserManager.getInstance().logout();

                ToastUtils.showToast(t.getMsg());
                ARouter.getInstance().build("/app/main").navigation();
            }else {
                Logger.debug(TAG, "!!!Exception:url=" + this.url + " response:" + t.toString());
                onException2(t.getMsg(), statusCode);
            }
        }
    }


    @Override
    public void onFailed(int what, Response<T> response) {
        // Transport failures always show the generic styleDialog text; the exception detail goes
        // only to the log.
        String errorMsg = StringUtils.getResString(StyleIds.styleDialog);
        Exception exception = response.getException();
        String info = "url:" + this.url + " errorCode: -1 message:" + exception.getMessage();
        Logger.error(TAG, info);

        onException2(errorMsg, -1);
    }


    public abstract void onRequestEnd();

    public abstract void onRequestStart();

    public abstract void onDataSuccess(T t);

    /**
     * Returns the parsed bean or null; any exception while decoding or mapping JSON is logged and
     * gives null instead of propagating.
     */
    public Object parseResponse(String data) {
        if(Logger.isDebug()){
            Logger.verbose(TAG, url + " origin==> " +  data);
        }
        Object obj = null;
        try {
            Type type = getResponseType2();
            // Field decoding applies only when the URL contains feed/upload or feed/searchByText
            // and the response type has type arguments. Example: a subclass declared as
            // ResponseCallback<Page<Item>> gives type Page<Item>, and Item's annotation lists the
            // fields to decode. That first argument must be a plain class, or the cast throws and
            // the result is null.
            if((this.url.contains("feed/upload") || this.url.contains("feed/searchByText"))
                    && type instanceof ParameterizedType){
                Type[] types = ((ParameterizedType) type).getActualTypeArguments();
                Class clazz = ((Class) types[0]);
                Logger.debug(TAG, "getResponseBean() called clazz: " + clazz);
                data = decryptData(clazz, data);
                if(Logger.isDebug()) {
                    Logger.verbose(TAG, url +" parsed==> " + data);
                }
            }
            obj = JsonUtils.jsonToBeanWithType(data, type);
        } catch (Exception e) {
            Logger.error(TAG ,"getResponseType() called with: e = [" + e + "]");
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 对解析后的bean中需要二次解析的属性做二次解析处理
     */
    private String decryptData(Class cls, String data) throws Exception{
        // Returns the text unchanged when the class has no RouteGroup annotation, the annotation
        // lists no names, or the top-level data field is empty or the literal null.
        if (!cls.isAnnotationPresent(RouteGroup.class)) {
            return data;
        }
        RouteGroup routeGroup = (RouteGroup) cls.getAnnotation(RouteGroup.class);
        String[] itemNames = routeGroup.value();
        if(itemNames == null || itemNames.length == 0){
            return data;
        }
        JSONObject root = new JSONObject(data);
        String dataJson = root.optString("data");
        if(TextUtils.isEmpty(dataJson) || "null".equals(dataJson)){
            return data;
        }
        JSONObject dataJo = new JSONObject(dataJson);

        // mode() lines up with value() by index; a name with no matching true entry is parsed as
        // JSON instead of stored as a string. Example: names {a, b} with mode {true} keep a as a
        // string and parse b.
        boolean[] isString = routeGroup.mode();
        for(int i = 0; i < itemNames.length; i++){
            String itemName = itemNames[i];
            Logger.debug(TAG, "decrypt() called with: DataDecrypt itemName = " + itemName);
            String itemData = dataJo.optString(itemName);
            if(TextUtils.isEmpty(itemData)){
                continue;
            }
            String decodeData;
            try {
                // A field that fails to decode becomes an empty string, and the remaining fields
                // are still processed.
                decodeData = AesStringDecoder.decode2(itemData);
            } catch (Exception e) {
                decodeData = "";
                Logger.error(TAG, "decrypt() called with: cls = [" + cls + "], e = [" + e + "]");
            }
            Logger.debug(TAG, "decrypt() called with: cls = [" + cls + "], decode = [" + decodeData + "]");
            if(isString != null && i < isString.length && isString[i] ){
                dataJo.put(itemName, decodeData);
            }else {
                dataJo.put(itemName, new JSONTokener(decodeData).nextValue());

            }
            // Writing dataJo back into root makes the returned text carry the replaced fields.
            root.putOpt("data", dataJo);
        }

        return root.toString();
    }

    private Type getResponseType2(){
        Type responseType = null;
        // Reads the type argument of the runtime class's direct superclass, as in an anonymous new
        // ResponseCallback<Foo>(){}; if that superclass carries no type arguments, the result is
        // null.
        Type superclass  = ResponseCallback.this.getClass().getGenericSuperclass();

        if(superclass instanceof ParameterizedType){
             responseType = ((ParameterizedType)superclass).getActualTypeArguments()[0];
             Logger.debug(TAG, "getResponseType() called responseType: " + responseType);
        }
        return responseType;
    }

    /**
     * Shows msg as a toast unless it is null or empty, so a null message leaves only the log line;
     * subclasses may override it to react to failures.
     */
    public void onException2(String msg, int statusCode) {
        Logger.error(TAG, "onException() called with: msg = [" + msg + "]" + ", statusCode: " + statusCode );
        if(!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        }
    }

    /**
     * Used for log lines and for the URL check in parseResponse, which calls contains on it.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
