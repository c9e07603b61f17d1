/*
 * Binding variant of the one-tap verification screen: it supplies bind-specific texts, runs
 * FenveLix.verify through BindVerifyCallback and forwards the outcome to
 * FenveLixNotifier.notifyBindPhoneResult. An intent flag decides whether the user may leave
 * without binding. Without the flag the skip button is hidden and back presses are ignored.
 */
package com.solvilix.sdk.fly.verify.ui

import android.os.Bundle
import android.view.View
import cn.fly.verify.FenveLix
import cn.fly.verify.common.callback.OperationCallback
import cn.fly.verify.common.exception.VerifyException
import cn.fly.verify.pure.entity.VerifyResult
import com.solvilix.sdk.fly.verify.FenveLixNotifier
import com.solvilix.sdk.fly.verify.FenveLixStrings

class FenveLixBindActivity : BaseFenveLixActivity() {

    private var canSkip = false

    override val titleText: String
        get() = getString(FenveLixStrings.fly_verify_title_bind)

    override val descriptionText: String
        get() = getString(FenveLixStrings.fly_verify_description_bind)

    override val buttonText: String
        get() = getString(FenveLixStrings.fly_verify_button_bind)

    override val protocolPrefix: String
        get() = getString(FenveLixStrings.fly_verify_protocol_prefix_bind)

    override val protocolName = "绑定"

    override fun verify(onSuccess: (opToken: String, operator: String, token: String) -> Unit, onFailed: (errorCode: Int, errorMsg: String) -> Unit) {
        FenveLix.verify(BindVerifyCallback(onFailed, onSuccess))
    }

    override fun onResult(result: FenveLixResult) {
        FenveLixNotifier.notifyBindPhoneResult(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read after super.onCreate so binding exists for setupSkipButton; an absent extra means
        // skipping is not allowed.
        canSkip = intent.getBooleanExtra("extra_can_skip", false)
        setupSkipButton()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (canSkip) {
            // Delegates to the base handler, which ends the screen with a Cancelled result rather
            // than Skip.
            super.onBackPressed()
        }
    }

    private fun setupSkipButton() {
        if (canSkip) {
            binding.skipButton.visibility = View.VISIBLE
            binding.skipButton.setOnClickListener {
                finishWithResult(FenveLixResult.Skip)
            }
        } else {
            binding.skipButton.visibility = View.GONE
        }
    }

    /**
     * Adapts the SDK's OperationCallback to the base class's two lambdas without switching
     * threads; startVerify does that.
     */
    class BindVerifyCallback(
        private val onFailed: (errorCode: Int, errorMsg: String) -> Unit,
        private val onSuccess: (opToken: String, operator: String, token: String) -> Unit
    ) : OperationCallback<VerifyResult>() {

        override fun onComplete(data: VerifyResult?) {
            if (data == null) {
                onFailed(-2, "获取验证结果失败")
                return
            }
            // A null or empty opToken fails with code -2, the same code as a null result; operator
            // and token may be missing and become empty strings.
            if (data.opToken?.isNotEmpty() != true) {
                onFailed(-2, "获取 opToken 失败")
                return
            }
            val opToken: String = data.opToken
            val operator = data.operator.orEmpty()
            val token    = data.token.orEmpty()
            onSuccess.invoke(opToken, operator, token)
        }

        override fun onFailure(e: VerifyException?) {
            // A null exception maps to code -1 and a generic unknown-error message.
            val code = e?.code ?: -1
            val msg  = e?.message ?: "未知错误"
            onFailed.invoke(code, msg)
        }
    }
}
