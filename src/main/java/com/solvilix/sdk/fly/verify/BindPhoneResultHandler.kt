/*
 * Handles the outcome of a preVerify call for the phone-binding flow, in the shape of a
 * three-argument function taking a success flag, a result and an exception. On success it first
 * registers a BindPhoneCallback with FenveLixNotifier, then starts FenveLixBindActivity with the
 * masked phone, carrier UI texts and the skip flag, and finally calls onReady. Registering before
 * the launch means a later notifyBindPhoneResult from the activity finds the callback. On failure
 * it reports through onPreVerifyFailed.
 */
package com.solvilix.sdk.fly.verify

import android.content.Context
import android.content.Intent
import cn.fly.verify.common.exception.VerifyException
import cn.fly.verify.pure.entity.PreVerifyResult
import com.solvilix.sdk.fly.verify.ui.FenveLixBindActivity

/**
 * 绑定手机号 preVerify 结果处理
 */
internal class BindPhoneResultHandler(
    private val onPreVerifyFailed: (code: Int, message: String) -> Unit,
    private val onSuccess: (opToken: String, operator: String, loginToken: String) -> Unit,
    private val onFailed: (code: Int, message: String) -> Unit,
    private val onCanceled: () -> Unit,
    private val onOtherAuthClicked: () -> Unit,
    private val onSkipClicked: () -> Unit,
    private val context: Context,
    private val onReady: () -> Unit,
    private val canSkip: Boolean
) : kotlin.jvm.functions.Function3<Boolean, PreVerifyResult?, VerifyException?, Unit> {

    override fun invoke(isSuccess: Boolean, result: PreVerifyResult?, exception: VerifyException?) {
        // Both conditions are required: a true flag paired with a null result still takes the
        // failure branch.
        if (isSuccess && result != null) {
            // preVerify 成功，注册回调并启动绑定 Activity
            FenveLixNotifier.registerBindPhoneCallback(
                FenveLixNotifier.BindPhoneCallback(
                    onPreVerifyFailed = onPreVerifyFailed,
                    onSuccess = onSuccess,
                    onFailed = onFailed,
                    onCanceled = onCanceled,
                    onOtherAuthClicked = onOtherAuthClicked,
                    onSkipClicked = onSkipClicked
                )
            )

            // Missing fields become empty strings, except the privacy name, which falls back to a
            // fixed carrier privacy title, so the activity gets a value for every extra key.
            val intent = Intent(context, FenveLixBindActivity::class.java).apply {
                putExtra("extra_can_skip", canSkip)
                putExtra("extra_security_phone", result.securityPhone ?: "")
                putExtra("extra_operator_slogan", result.uiElement?.slogan ?: "")
                putExtra("extra_privacy_name", result.uiElement?.privacyName ?: "《运营商隐私条款》")
                putExtra("extra_privacy_url", result.uiElement?.privacyUrl ?: "")
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-Activity context such as the application context.
                if (context !is android.app.Activity) {
                    addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            FenveLixNotifier.logInfoMessage("preVerify success, launching FenveLixBindActivity...")
            context.startActivity(intent)
            // startActivity only queues the launch, so the activity may not be visible yet when
            // onReady runs.
            onReady()
        } else {
            // preVerify 失败，返回 preVerifyFailed
            val errorCode = exception?.code ?: -1
            // Example: a null exception gives code -1 and the fixed failure text, while an
            // exception with code 5 and a null message keeps 5 but uses the fixed text.
            val errorMsg = exception?.message ?: "preVerify 失败"
            FenveLixNotifier.logWarnMessage("preVerify failed, bindPhone return preVerifyFailed: code=$errorCode, message=$errorMsg")
            onPreVerifyFailed(errorCode, errorMsg)
        }
    }
}
