/*
 * Intercepts WebView navigations to alipays startapp URLs while teenager mode is on, and either
 * opens Alipay directly or first sends the user to the unlock page. onUrlLoading claims the URL
 * through checkNativeCall, then asks PaymentGuard whether a password is needed. If it is, the URL
 * is kept in pendingUrl and retried from the host's activity-result callback once the unlock
 * succeeds. pendingUrl and awaitingTeenagerUnlock carry that state between the two steps and are
 * written to the saved instance state, so a recreated host can still finish the retry.
 */
package com.solvilix.biz.payment.guard

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.solvilix.biz.teenager.TeenagerStateStore
import com.solvilix.biz.web.handler.WebViewListenerAdapter
import java.util.Locale
import logging.Logger
import webhost.WebViewHost

/**
 * 拦截拉起支付宝的 startapp scheme，并在开启青少年模式且未解锁时先要求密码校验。
 *
 * 适用思路：
 * - 适用于 H5 支付宝支付（startapp scheme）。
 * - 在青少年模式开启、“支付”模块未解锁且灰度命中时，先弹出密码页，校验成功后再拉起支付宝。
 */
class AlipayStartAppTeenagerGuardListener(host: WebViewHost) : WebViewListenerAdapter(host) {

    /** 短暂保存待跳转的 scheme，用于密码校验成功后的重试。 */
    private var pendingUrl: String? = null
    private var awaitingTeenagerUnlock = false

    init {
        // The listener registers on the host because the unlock result and state saving arrive
        // through the host's lifecycle, not through URL loading.
        host.addLifecycleListener(object : WebViewHost.SimpleLifecycleListener() {
            override fun onSaveInstanceState(outState: Bundle) {
                outState.putBoolean(STATE_AWAITING_UNLOCK, awaitingTeenagerUnlock)
                outState.putString(STATE_PENDING_URL, pendingUrl)
            }

            override fun onRestoreInstanceState(savedInstanceState: Bundle) {
                awaitingTeenagerUnlock = savedInstanceState.getBoolean(STATE_AWAITING_UNLOCK, false)
                pendingUrl = savedInstanceState.getString(STATE_PENDING_URL)
            }

            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                // Only results for this listener's own request code are handled; 1001 must match
                // the code passed to startUnlockActivity.
                if (requestCode != REQUEST_CODE_TEENAGER_UNLOCK) return
                val activity = mWebViewHost.activity
                // Success is checked twice: the page must return RESULT_OK and the store must also
                // report the payment module as unlocked, otherwise the pending URL is dropped.
                if (resultCode == Activity.RESULT_OK &&
                    PaymentGuard.isUnlocked(activity, "payment")
                ) {
                    val target = pendingUrl
                    if (!target.isNullOrEmpty()) {
                        tryStartExternalAlipay(target)
                    }
                }
                // The pending state is cleared on every result for this request code, success or
                // not, so a later unlock cannot replay an old URL.
                awaitingTeenagerUnlock = false
                pendingUrl = null
            }
        })
    }

    /**
     * 仅拦截 alipays 的 startapp scheme。
     */
    override fun checkNativeCall(uri: String?): Boolean {
        if (uri.isNullOrBlank()) return false
        val parsed = runCatching { Uri.parse(uri) }.getOrNull() ?: return false
        if (!parsed.scheme?.lowercase(Locale.ROOT).equals("alipays")) return false
        val title = (parsed.host.orEmpty() + parsed.path.orEmpty()).lowercase(Locale.ROOT)
        if (!title.contains("platformapi/startapp")) return false
        val activity: Activity = mWebViewHost.activity
        if (!TeenagerStateStore.isTeenagerStateEnabled(activity)) return false
        return true
    }

    /**
     * 拦截处理逻辑：
     * - 若需要密码校验则先跳转校验页；否则直接拉起支付宝。
     */
    override fun onUrlLoading(url: String?): Boolean {
        // Returns true as soon as the URL matches, before the guard answer arrives, so the WebView
        // never loads the scheme itself; the actual launch happens later in the callback.
        if (!checkNativeCall(url)) return false
        val activity = mWebViewHost.activity
        PaymentGuard.checkGuardEnabled(activity, "payment", object : PaymentGuard.Callback2 {
            override fun onResult(teenagerModeEnable: Boolean) {
                if (teenagerModeEnable) {
                    pendingUrl = url
                    awaitingTeenagerUnlock = true
                    runCatching {
                        PaymentGuard.startUnlockActivity(
                            activity = activity,
                            requestCode = REQUEST_CODE_TEENAGER_UNLOCK,
                            hint = "请输入密码进行支付操作",
                            bizId = "payment"
                        )
                    }.onFailure { error ->
                        Logger.e(TAG, "start TeenagerLockActivity failed: ${error.message}")
                    }
                } else {
                    // url is non-null here because checkNativeCall already rejected null and blank
                    // input.
                    tryStartExternalAlipay(url!!)
                }
            }
        })
        return true
    }

    /**
     * 通过系统交给支付宝 App；未安装时忽略。
     */
    private fun tryStartExternalAlipay(url: String) {
        // Parsing and starting both run inside runCatching, so a missing Alipay app or any other
        // launch error is logged rather than thrown.
        runCatching {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            mWebViewHost.activity.startActivity(intent)
        }.onFailure { error ->
            if (error is ActivityNotFoundException) {
                Logger.w(TAG, "No Activity found to handle url: $url")
            } else {
                Logger.e(TAG, "start external alipay failed: ${error.message}")
            }
        }
    }

    companion object {
        private const val REQUEST_CODE_TEENAGER_UNLOCK = 1001
        private const val TAG = "AlipayStartAppTeenagerGuard"
        private const val STATE_AWAITING_UNLOCK = "state_awaiting_unlock"
        private const val STATE_PENDING_URL = "state_pending_url"
    }
}
