// Stand-in for Tinker's ShareTinkerInternals (com.tencent.tinker:tinker-android-loader, not served by any
// registry): reads the TINKER_ID the build writes into the manifest's meta-data.
package com.tencent.tinker.loader.shareutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ShareTinkerInternals {
    public static String getManifestTinkerID(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing TINKER_ID gives the string "null" here, where Tinker returns null.
            return info.metaData == null ? null : String.valueOf(info.metaData.get("TINKER_ID"));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
