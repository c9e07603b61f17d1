// Stand-in for the Walle channel reader (com.meituan.android.walle.WalleChannelReader, which no
// registry serves), under the name the code gives it: reads the channel from the manifest's
// CHANNEL meta-data instead of the APK signing block.
package channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class Subscriptions {

    private Subscriptions() {
    }

    public static String getChannel(Context context, String defaultChannel) {
        try {
            ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString gives null for a non-string CHANNEL value, so a numeric meta-data
            // channel falls back to defaultChannel here.
            String channel = info.metaData == null ? null : info.metaData.getString("CHANNEL");
            return channel == null ? defaultChannel : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return defaultChannel;
        }
    }
}
