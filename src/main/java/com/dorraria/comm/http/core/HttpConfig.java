package com.dorraria.comm.http.core;

/**
 * Handle of a started request, used to cancel it.
 */
public class HttpConfig {
    private final Object sign;

    public HttpConfig(Object sign) {
        this.sign = sign;
    }

    public Object getSign() {
        return sign;
    }
}
