/*
 * Decides whether a module needs a teenager-mode password before continuing, and opens the lock
 * page when it does. checkGuardEnabled answers through Callback2. It answers false at once when
 * teenager mode is off or the module is already unlocked, and otherwise answers later from a
 * remote A/B value. AlipayStartAppTeenagerGuardListener pairs a true answer with
 * startUnlockActivity and confirms with isUnlocked when the result returns.
 */
package com.solvilix.biz.payment.guard

import abtest.ABTestHelper
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.solvilix.base.http.resp.v3.sb.SBRespController
import com.solvilix.base.http.resp.v3.sb.SBRespHandler
import com.solvilix.biz.teenager.TeenagerLockActivity
import com.solvilix.biz.teenager.TeenagerStateStore
import rx.schedulers.Schedulers
import schedulers.UiSchedulers

/**
 * 支付模块拦截器。
 *
 * 适用思路：
 * - 在拉起支付宝前，统一规则判断是否需要密码校验。
 * - 调用方只需通过 [checkGuardEnabled] 获取结果并决定是否继续跳转。
 */
object PaymentGuard {

    /**
     * 检查是否需要开启模块拦截。
     *
     * 适用说明：
     * - 当青少年模式关闭时，直接放行（不拦截）。
     * - 当模块已解锁时，不再要求密码校验。
     * - 仅服务端命中灰度时才拦截（abtest value = "enable"）。
     */
    @JvmStatic
    fun checkGuardEnabled(context: Context, bizId: String, callback: Callback2) {
        if (!TeenagerStateStore.isTeenagerStateEnabled(context)) {
            callback.onResult(false)
            return
        }
        if (TeenagerStateStore.isTeenagerModeUnlock(context, bizId)) {
            callback.onResult(false)
            return
        }
        // The remote flag is fetched on the io scheduler and delivered on the main thread. It
        // defaults to disable, so the guard stays off unless the value is exactly enable.
        ABTestHelper.getAbTestFromRemote(context, "bgasi", "disable")
            .subscribeOn(Schedulers.io())
            .observeOn(UiSchedulers.mainThread())
            .subscribe(SBRespController.create(context, object : SBRespHandler<String>() {
                override fun onSuccess(value: String) {
                    callback.onResult(TextUtils.equals("enable", value))
                }

                // A failed fetch also reports false, letting the caller proceed without a
                // password.
                override fun onFailure(throwable: Throwable) {
                    callback.onResult(false)
                }
            }))
    }

    /**
     * 检查模块是否已解锁。
     *
     * 适用说明：
     * - 用于二次确认是否需要密码。
     */
    @JvmStatic
    fun isUnlocked(context: Context, bizId: String): Boolean {
        return TeenagerStateStore.isTeenagerModeUnlock(context, bizId)
    }

    /**
     * 拉起青少年模式密码解锁页。
     *
     * 适用说明：
     * - 适合在当前 Activity 结果回调里处理解锁结果（RESULT_OK 视为解锁成功）。
     */
    @JvmStatic
    fun startUnlockActivity(activity: Activity, requestCode: Int, hint: String, bizId: String) {
        // The result comes back through the activity's onActivityResult with the given
        // requestCode, which the caller must match itself.
        val intent: Intent = TeenagerLockActivity.createIntent(activity, hint, bizId)
        @Suppress("DEPRECATION")
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * 拦截结果回调。
     */
    fun interface Callback2 {
        /**
         * true means a password check is required before continuing.
         */
        fun onResult(teenagerModeEnable: Boolean)
    }
}
