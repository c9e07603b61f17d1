/*
 * Routes UI results back to the caller of a verify or bind flow. It holds at most one pending
 * callback set per flow, each in its own volatile field. A result handler registers a set after
 * preVerify succeeds. The UI later reports a FenveLixResult through the matching notify method,
 * which maps it onto one callback and then clears that slot. Registering again replaces the
 * previous set without invoking it, and the separate slots keep one flow from clearing the other.
 */
package com.solvilix.sdk.fly.verify

import com.solvilix.sdk.fly.verify.ui.FenveLixResult
import logging.Logger
import kotlin.jvm.Volatile

/**
 * 校验结果通知器
 *
 * preVerify 成功后注册回调，界面关闭前调用 notify*Result() 触发回调。
 *
 * 结果类型使用统一定义在 com.solvilix.sdk.fly.verify.ui.FenveLixResult 中：
 * - Success：认证成功（含 token 数据）
 * - Failed：认证失败（含错误信息）
 * - Cancelled：取消
 * - OtherAuthClicked：选择其他方式认证
 * - Skip：跳过（仅绑定流程）
 */
internal object FenveLixNotifier {

    // ==================== 普通验证 ====================

    internal data class VerifyCallback(
        val onPreVerifyFailed: (code: Int, message: String) -> Unit,
        val onSuccess: (opToken: String, operator: String, loginToken: String) -> Unit,
        val onFailed: (code: Int, message: String) -> Unit,
        val onCanceled: () -> Unit,
        val onOtherAuthClicked: () -> Unit
    )

    /**
     * Volatile makes a write from one thread visible to readers on other threads. It does not make
     * the read-then-clear in notifyVerifyResult a single atomic step.
     */
    @Volatile
    private var verifyCallback: VerifyCallback? = null

    internal fun registerVerifyCallback(callback: VerifyCallback) {
        verifyCallback = callback
    }

    /**
     * 通知验证结果，回调后清除已注册的回调
     *
     * @param result 验证结果
     */
    fun notifyVerifyResult(result: FenveLixResult) {
        // The field is read once into a local, so the null check and the calls below act on the
        // same instance even if the field changes meanwhile.
        val callback = verifyCallback
        // This branch is reached by a notify without a prior registration or a second notify after
        // clearing. The call is logged and dropped, so a registered set receives at most one
        // result.
        if (callback == null) {
            logWarnMessage("notifyVerifyResult: verifyCallback is null, ignore")
            return
        }
        logInfoMessage("notifyVerifyResult: $result")
        when (result) {
            is FenveLixResult.Success -> callback.onSuccess.invoke(result.opToken, result.operator, result.loginToken)
            is FenveLixResult.Failed -> callback.onFailed.invoke(result.reason, result.message)
            // Cancelled, OtherAuthClicked and Skip are matched by equality rather than by type, so
            // they must be single instances for these branches to match.
            FenveLixResult.Cancelled -> callback.onCanceled.invoke()
            FenveLixResult.OtherAuthClicked -> callback.onOtherAuthClicked.invoke()
            FenveLixResult.Skip -> {
                // Skip 不应该出现在 verify 场景，按取消处理
                logWarnMessage("notifyVerifyResult: skip is not expected in verify flow")
                callback.onCanceled.invoke()
            }
            else -> {
                logWarnMessage("notifyVerifyResult: unknown result type: $result")
                callback.onFailed.invoke(-1, "未知的结果类型")
            }
        }
        // The slot is cleared only after the callback returns. If a callback throws, the set stays
        // registered and the next notify delivers to it again.
        verifyCallback = null
    }

    // ==================== 绑定手机号 ====================

    internal data class BindPhoneCallback(
        val onPreVerifyFailed: (code: Int, message: String) -> Unit,
        val onSuccess: (opToken: String, operator: String, loginToken: String) -> Unit,
        val onFailed: (code: Int, message: String) -> Unit,
        val onCanceled: () -> Unit,
        val onOtherAuthClicked: () -> Unit,
        val onSkipClicked: () -> Unit
    )

    @Volatile
    private var bindPhoneCallback: BindPhoneCallback? = null

    internal fun registerBindPhoneCallback(callback: BindPhoneCallback) {
        bindPhoneCallback = callback
    }

    /**
     * 通知绑定结果，回调后清除已注册的回调
     *
     * @param result 绑定结果
     */
    fun notifyBindPhoneResult(result: FenveLixResult) {
        val callback = bindPhoneCallback
        if (callback == null) {
            logWarnMessage("notifyBindPhoneResult: bindPhoneCallback is null, ignore")
            return
        }
        logInfoMessage("notifyBindPhoneResult: $result")
        when (result) {
            is FenveLixResult.Success -> callback.onSuccess.invoke(result.opToken, result.operator, result.loginToken)
            is FenveLixResult.Failed -> callback.onFailed.invoke(result.reason, result.message)
            FenveLixResult.Cancelled -> callback.onCanceled.invoke()
            FenveLixResult.OtherAuthClicked -> callback.onOtherAuthClicked.invoke()
            // Unlike the verify flow, Skip has its own callback here instead of being mapped to
            // cancel.
            FenveLixResult.Skip -> callback.onSkipClicked.invoke()
            else -> {
                logWarnMessage("notifyBindPhoneResult: unknown result type: $result")
                callback.onFailed.invoke(-1, "未知的结果类型")
            }
        }
        // Clearing here does not touch verifyCallback, so a pending verify flow keeps its
        // callbacks.
        bindPhoneCallback = null
    }

    // ==================== 内部日志 ====================

    private const val TAG = "FLY-VERIFY-SERVICE"

    /**
     * Both log helpers write under TAG, so messages from the notifier and both result handlers can
     * be filtered together.
     */
    internal fun logInfoMessage(message: String) {
        Logger.info(TAG, message)
    }

    internal fun logWarnMessage(message: String) {
        Logger.warn(TAG, message)
    }
}
