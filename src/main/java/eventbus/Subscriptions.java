/*
 * Sends one analytics event per payment outcome through EventTracker, named by the outcome and
 * tagged with the channel; a failure also carries its code.
 */
package eventbus;

import android.content.Context;

import tracking.EventTracker;

/**
 * Tracks how payments through each channel (alipay, wechat, ums) end.
 */
public final class Subscriptions {

    private Subscriptions() {
    }

    public static void trackSuccess(Context context, String channel) {
        // Each call builds and sends its event at once; nothing is batched here.
        EventTracker.getInstance().track("payment_success").put("channel", channel).send();
    }

    public static void trackCancel(Context context, String channel) {
        EventTracker.getInstance().track("payment_cancel").put("channel", channel).send();
    }

    public static void trackFailure(Context context, String channel, String code) {
        EventTracker.getInstance().track("payment_failure").put("channel", channel).put("code", code).send();
    }
}
