/*
 * Handles the outcome of a preVerify call for the plain verification flow, in the shape of a
 * three-argument function taking a success flag, a result and an exception. On success it
 * registers a VerifyCallback with FenveLixNotifier, starts FenveLixLoginActivity with the masked
 * phone and carrier UI texts, and then calls onReady. On failure it passes an error code and
 * message to onPreVerifyFailed. Unlike the bind handler, it carries no skip callback or skip flag.
 */
package com.solvilix.sdk.fly.verify

import android.content.Context
import android.content.Intent
import cn.fly.verify.common.exception.VerifyException
import cn.fly.verify.pure.entity.PreVerifyResult
import com.solvilix.sdk.fly.verify.ui.FenveLixLoginActivity

/**
 * 普通验证 preVerify 结果处理
 */
internal class VerifyResultHandler(
    private val onPreVerifyFailed: (code: Int, message: String) -> Unit,
    private val onSuccess: (opToken: String, operator: String, loginToken: String) -> Unit,
    private val onFailed: (code: Int, message: String) -> Unit,
    private val onCanceled: () -> Unit,
    private val onOtherAuthClicked: () -> Unit,
    private val context: Context,
    private val onReady: () -> Unit
) : kotlin.jvm.functions.Function3<Boolean, PreVerifyResult?, VerifyException?, Unit> {

    override fun invoke(isSuccess: Boolean, result: PreVerifyResult?, exception: VerifyException?) {
        // A true flag with a null result is treated as a failure and reported with the exception's
        // code, or -1.
        if (isSuccess && result != null) {
            // preVerify 成功，注册回调并启动登录 Activity
            FenveLixNotifier.registerVerifyCallback(
                FenveLixNotifier.VerifyCallback(
                    onPreVerifyFailed = onPreVerifyFailed,
                    onSuccess = onSuccess,
                    onFailed = onFailed,
                    onCanceled = onCanceled,
                    onOtherAuthClicked = onOtherAuthClicked
                )
            )

            // Empty strings stand in for missing phone, slogan and privacy URL, and a fixed
            // carrier privacy title stands in for a missing privacy name.
            val intent = Intent(context, FenveLixLoginActivity::class.java).apply {
                putExtra("extra_security_phone", result.securityPhone ?: "")
                putExtra("extra_operator_slogan", result.uiElement?.slogan ?: "")
                putExtra("extra_privacy_name", result.uiElement?.privacyName ?: "《运营商隐私条款》")
                putExtra("extra_privacy_url", result.uiElement?.privacyUrl ?: "")
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-Activity context.
                if (context !is android.app.Activity) {
                    addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            FenveLixNotifier.logInfoMessage("preVerify success, launching FenveLixLoginActivity...")
            // The verify callback is already registered here, so results from
            // FenveLixLoginActivity are not dropped.
            context.startActivity(intent)
            // This runs right after the launch is queued, before the login screen necessarily
            // appears.
            onReady()
        } else {
            // preVerify 失败，返回 preVerifyFailed
            val errorCode = exception?.code ?: -1
            // Example: when the exception is null, the caller gets code -1 and the fixed failure
            // text.
            val errorMsg = exception?.message ?: "preVerify 失败"
            FenveLixNotifier.logWarnMessage("preVerify failed, verify return preVerifyFailed: code=$errorCode, message=$errorMsg")
            onPreVerifyFailed(errorCode, errorMsg)
        }
    }
}
