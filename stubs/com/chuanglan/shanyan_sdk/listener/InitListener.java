// Stand-in for the Shanyan SDK's InitListener (not served by any registry): the init result callback.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
