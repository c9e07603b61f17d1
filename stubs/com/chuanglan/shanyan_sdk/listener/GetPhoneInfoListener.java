// Stand-in for the Shanyan SDK's GetPhoneInfoListener (not served by any registry): the pre-login result callback.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
