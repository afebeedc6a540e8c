/*
 * Stand-in for Meizu Flyme Push's register result (com.meizu.cloud.pushsdk.platform.message.RegisterStatus): the
 * code ("200" = registered) and the push id. Only the members the app calls.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {

    private final String code;
    private final String pushId;

    public RegisterStatus(String code, String pushId) {
        this.code = code;
        this.pushId = pushId;
    }

    public String getCode() {
        return code;
    }

    public String getPushId() {
        return pushId;
    }

    @Override
    public String toString() {
        return "RegisterStatus{code=" + code + ", pushId=" + pushId + "}";
    }
}
