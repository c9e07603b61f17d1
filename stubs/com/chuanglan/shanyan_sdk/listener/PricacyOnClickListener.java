// Stand-in for the Shanyan SDK's PricacyOnClickListener (not served by any registry); no sign-in page runs here to call it.
package com.chuanglan.shanyan_sdk.listener;

public interface PricacyOnClickListener {
}
