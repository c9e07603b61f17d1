// Stand-in for Honor's ads identifier SDK (not served by any registry): no Honor services run here,
// so there is no advertising id to read.
package com.hihonor.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) {
        return null;
    }

    public static class Info {
        public String id;
    }
}
