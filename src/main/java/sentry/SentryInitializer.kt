/*
 * Sets up ExceptionLogger crash reporting, but only after privacy consent: init does nothing.
 * initWhenPrivacyAccepted builds the logger from the constructor values, installs it, then
 * registers UserListener with CookieRegistry. UserListener keeps the reported user in line with
 * cookie events. After a sync it re-reads the user id. After a removal whose token equals
 * BayUtilMisc.getOaid's value, it also re-reads the user id. After a reset with that token, it
 * clears the user and the tags.
 */
package sentry

import android.content.Context
import android.text.TextUtils
import com.solvilix.kit.BayUtilMisc
import cookie.CookieSyncListener
import init.api.Initializer

/**
 * Sentry 业务崩溃收集器
 */
class SentryInitializer(
    private val flavor: String,
    private val dsn: String,
    private val sampleRate: Double,
    private val tracesSampleRate: Double
) : Initializer {

    override fun init(context: Context) {
        // 隐私协议同意后再初始化
    }

    override fun initWhenPrivacyAccepted(context: Context) {
        ExceptionLogger.Builder(context)
            .flavor(flavor)
            .debug("qa" == flavor)
            .dsn(dsn)
            .userId(com.solvilix.biz.common.UserUtils.getUserId(context))
            .sampleRate(sampleRate)
            .tracesSampleRate(tracesSampleRate)
            .build()
        ExceptionLogger.install()
        cookie.CookieRegistry.addListener(UserListener())
    }

    class UserListener : CookieSyncListener {
        override fun onCookiesSynced(context: Context?, cookies: List<cookie.CookieEntry>?, anyDomain: String?) {
            // Synced cookies can carry another user; the reported user follows them.
            ExceptionLogger.setUser(com.solvilix.biz.common.UserUtils.getUserId(context))
        }

        override fun onCookieRemoved(context: Context?, accessToken: String?) {
            // TextUtils.equals treats two nulls as equal, so a null token matches a null getOaid
            // value. Any other mismatch is ignored.
            if (!TextUtils.equals(accessToken, BayUtilMisc.getOaid(context))) {
                return
            }
            ExceptionLogger.setUser(com.solvilix.biz.common.UserUtils.getUserId(context))
        }

        override fun onCookiesReset(context: Context?, accessToken: String?) {
            // Same token check as in onCookieRemoved. Resets for other tokens leave the user and
            // tags in place.
            if (!TextUtils.equals(accessToken, BayUtilMisc.getOaid(context))) {
                return
            }
            ExceptionLogger.clearUser()
            ExceptionLogger.clearTags()
        }
    }
}
