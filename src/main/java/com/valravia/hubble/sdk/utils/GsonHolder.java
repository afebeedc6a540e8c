/*
 * Shares one Gson instance, created once when the class loads.
 */
package com.valravia.hubble.sdk.utils;

import com.google.gson.Gson;

public class GsonHolder {

    private static Gson gson;

    static {
        gson = new Gson();
    }

    public static Gson getGson() {
        return gson;
    }


}
