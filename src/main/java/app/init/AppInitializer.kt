/*
 * Sets up analytics tracking in stages driven by the Initializer callbacks. init tracks a base
 * event with build and device data, applies any saved user id and registers a cookie listener.
 * initWhenPrivacyAccepted tracks the full event, and initWhenOAIDReady initialises FullEvent. The
 * nested listener keeps the tracked user id in step with cookie changes for the current oaid.
 */
package app.init

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import channel.ChannelHelper
import com.solvilix.biz.common.UserUtils
import com.solvilix.kit.BayUtilMisc
import cookie.CookieRegistry
import cookie.CookieSyncListener
import app.oaid.OaidSdk
import init.api.Initializer
import subscription.Subscriptions
import tracking.AnalyticsEvent
import tracking.EventTracker
import tracking.FullEvent

/**
 * flavor is stamped on the base event, and the value "qa" switches the full event to debug. saUrl
 * and saNs are passed only to the full event builder.
 */
class AppInitializer (
    private val flavor: String,
    private val saUrl: String,
    private val saNs: String
): Initializer {

    /**
     * A missing package or a null versionName both yield "unknown".
     */
    private fun getVersionName(context: Context): String {
        return try {
            context.packageManager
                .getPackageInfo(context.packageName, 0)
                .versionName ?: "unknown"
        } catch (ignored: Exception) {
            "unknown"
        }
    }

    private fun getChannelName(context: Context): String {
        return try {
            // A channel value c becomes "c-channel". Any exception is printed and yields
            // "unknown".
            Subscriptions.channel(context, "solvilix") + "-channel"
        } catch (e: Exception) {
            e.printStackTrace()
            "unknown"
        }
    }


    private fun initBaseSdk(application: Application) {
        EventTracker.track(
            AnalyticsEvent.Builder(application)
                .sdkVersion("" + Build.VERSION.SDK_INT)
                .appVersion(getVersionName(application))
                .channel(ChannelHelper.getChannel(application))
                .brand(Build.BRAND)
                .model(Build.MODEL)
                .packageName(application.packageName)
                .flavor(flavor)
                .oaid { deviceId }
                .build()
        )
    }

    /**
     * Reads OaidSdk.getOaid() on every access with no caching, so the oaid lambda on the base
     * event sees the value current at the time it is called.
     */
    private val deviceId: String get() = OaidSdk.getOaid()

    private fun initFullSdk(application: Application) {

        EventTracker.track(
            FullEvent.Builder(application, saUrl, getChannelName(application), saNs)
                .debug("qa".equals(flavor))
                .build()
        )
    }

    override fun init(context: Context) {
        val application = context.applicationContext as Application
        initBaseSdk(application)

        val userId = UserUtils.getUserId(context)
        // A null or empty id is skipped, leaving the tracker's user id as it was.
        if (!TextUtils.isEmpty(userId)) {
            EventTracker.setUserId(userId)
        }
        CookieRegistry.addListener(AccountChangeListener())
    }

    override fun initWhenOAIDReady(context: Context, deviceId: String?) {
        FullEvent.init(context)
    }

    override fun initWhenPrivacyAccepted(context: Context) {
        // The full event is built only when the process name equals the package name, so other
        // processes of the app skip it.
        if (context.packageName == BayUtilMisc.getProcessName(context)) {
            initFullSdk(context.applicationContext as Application)
        }
    }

    class AccountChangeListener : CookieSyncListener {
        override fun onCookiesReset(context: Context?, oaid: String?) {
            // Events for any oaid other than the current one are ignored. A reset clears the
            // tracked user and flushes pending data.
            if (!TextUtils.equals(oaid, BayUtilMisc.getOaid(context))) {
                return
            }
            EventTracker.clearUserId()
            EventTracker.flush()
        }

        override fun onCookieRemoved(context: Context?, oaid: String?) {
            if (!TextUtils.equals(oaid, BayUtilMisc.getOaid(context))) {
                return
            }
            // On removal, the user id is read again from UserUtils and set on the tracker.
            EventTracker.setUserId(UserUtils.getUserId(context))
        }
    }
}
