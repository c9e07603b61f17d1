/*
 * Sends analytics events about media playback and the cellular optimisation switch. The start and
 * failure events are sent only when MobileNetworkOptUtil.isTrack allows it for the context, and
 * they carry both the user's group flag and whether cellular assist is currently enabled. The
 * toggle event is always sent and carries only the new switch value.
 */
package eq;

import android.content.Context;

import com.solvilix.base.http.cellular.MobileNetworkOptUtil;
import com.solvilix.base.http.cellular.NetworkOptimizationHelper;

import tracking.AnalyticsEvent;
import tracking.EventTracker;

public class CellularTracker {

    /**
     * 播放启动
     */
    public static void trackPlayStart(Context context) {
        if (!MobileNetworkOptUtil.isTrack(context)) {
            return;
        }

        // isOptGroup and enableOpt are read at the moment of sending, so they reflect the current
        // state rather than the state at the time playback began.
        EventTracker.create(AnalyticsEvent.class).event("arch-media_play_start")
                .param("isOptGroup", MobileNetworkOptUtil.isNew(context))
                .param("enableOpt", NetworkOptimizationHelper.isCellularAssistEnabled())
                .track();
    }

    /**
     * 播放失败
     */
    public static void trackPlayFailed(Context context) {
        if (!MobileNetworkOptUtil.isTrack(context)) {
            return;
        }

        EventTracker.create(AnalyticsEvent.class).event("arch-media_play_failed")
                .param("isOptGroup", MobileNetworkOptUtil.isNew(context))
                .param("enableOpt", NetworkOptimizationHelper.isCellularAssistEnabled())
                .track();
    }

    /**
     * 优化开关切换
     */
    public static void trackToggleOpt(boolean enabled) {
        // Unlike the playback events, this one takes no Context and skips the isTrack gate.
        EventTracker.create(AnalyticsEvent.class).event("arch-media_toggle_opt")
                .param("enableOpt", enabled)
                .track();
    }
}
