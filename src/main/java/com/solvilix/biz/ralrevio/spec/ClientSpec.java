/*
 * Request body for the patch check. It holds fixed id-version and platform strings and the device
 * and app descriptions. userId and patchId stay null unless the caller sets them.
 */
package com.solvilix.biz.ralrevio.spec;

import androidx.annotation.Keep;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@Keep
public class ClientSpec {
    public final String idVersion = "1.0.0";
    public final String platform = "Android";
    public final DeviceInfo deviceInfo;
    public final ApplicationInfo applicationInfo;
    public String userId;
    public String patchId;

    public ClientSpec(DeviceInfo deviceInfo, ApplicationInfo applicationInfo) {
        this.deviceInfo = deviceInfo;
        this.applicationInfo = applicationInfo;
    }
}
