/*
 * Wraps fastjson parsing and serialising so that failures are logged rather than thrown. Failed
 * parses return null, so callers cannot tell a null result from bad input, and failed serialising
 * returns an empty string.
 */
package com.dorraria.comm.util;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Json格式化工具
 */
public class JsonUtils {

    private static final String TAG = "n";

    /**
     * 格式化json字串到指定的模型
     */
    public static <T> T jsonToBean(String json, Class<T> cls) {
        try {
            // Binds the JSON to a plain class; generic targets need jsonToBeanWithType instead.
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "json2Bean() json format to " + cls.getName() + ", e: " + e);
            return null;
        }
    }

    public static <T> T jsonToBeanWithType(String json, Type tt) {
        try {
            // Takes a reflect Type, such as a parameterised type, so that generic targets like
            // lists of a model can be parsed. The log shows the Type object's own class, not the
            // target type.
            return JSON.parseObject(json, tt);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "json2Bean() json format to " + tt.getClass() + ", e: " + e);
            return null;
        }
    }

    /**
     * 格式化json字串到指定的模型列表
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        try {
            // Expects a JSON array whose elements are each bound to cls.
            return JSON.parseArray(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "json2List() json format to " + cls.getName() + ", e: " + e);
            return null;
        }
    }

    /**
     * json字串转Map
     */
    public static Map<String, Object> jsonToMap(String json) {
        try {
            // JSON.parseObject(String) returns a fastjson JSONObject, which implements Map<String,
            // Object>, so it is returned directly.
            return JSON.parseObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "json2Map() json format to " + json  + ", e: " + e);
            return null;
        }
    }

    /**
     * 将json对象转出json字符串数据
     */
    public static String toJsonString2(Object jsonObj) {
        try {
            // A failure gives "" instead of null.
            return JSON.toJSONString(jsonObj);
        } catch (Exception e) {
            Logger.error(TAG, "toJsonString() called with: value = " + jsonObj
                    + ", e: " + e);
            return "";
        }
    }

}
