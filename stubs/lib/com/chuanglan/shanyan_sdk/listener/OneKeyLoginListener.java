// Stand-in for the carrier one-key sign-in SDK (Shanyan, com.chuanglan.shanyan_sdk), which can't be had: its
// answer to the app, a code and a JSON result.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
