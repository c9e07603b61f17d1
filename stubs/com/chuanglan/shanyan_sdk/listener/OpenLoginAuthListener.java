// Stand-in for the Shanyan SDK's OpenLoginAuthListener (not served by any registry): the sign-in page opening result callback.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
