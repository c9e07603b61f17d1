// Stand-in for the Shanyan SDK's AuthPageActionListener (not served by any registry); no sign-in page runs here to call it.
package com.chuanglan.shanyan_sdk.listener;

public interface AuthPageActionListener {
}
