// Stand-in for the Shanyan SDK's OneKeyLoginListener (not served by any registry): the one-key sign-in result callback.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
