/*
 * Resolves the distribution channel name through Subscriptions and caches the suffixed result in a
 * static field.
 */
package channel;

import android.content.Context;
import android.text.TextUtils;

import channel.Subscriptions;

public class ChannelHelper {
    private static String cachedChannel;

    public static String getChannel(Context context) {
        // Only a non-empty result is cached. When reading fails the method returns "unknown"
        // without caching it, so the next call tries again.
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }
        String channel = readChannel(context);
        if (TextUtils.isEmpty(channel)) {
            return "unknown";
        }
        cachedChannel = channel;
        return channel;
    }

    /** The channel as the packaging tool wrote it (no suffix), or defaultChannel where none was written. */
    public static String getChannel(Context context, String defaultChannel) {
        return Subscriptions.getChannel(context, defaultChannel);
    }

    private static String readChannel(Context context) {
        try {
            String channel = Subscriptions.getChannel(context, "acme");
            // Adds the "-channel" suffix that the two-argument getChannel does not add.
            return channel + "-channel";
        } catch (Throwable e) {
            return null;
        }
    }
}
