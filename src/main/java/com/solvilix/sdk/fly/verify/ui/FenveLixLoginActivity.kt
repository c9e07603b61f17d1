/*
 * Login variant of the one-tap verification screen: it supplies login-specific texts, runs
 * FenveLix.verify through LoginVerifyCallback and sends the outcome to
 * FenveLixNotifier.notifyVerifyResult. Unlike the bind screen it keeps the base back-press
 * behaviour, so back ends the screen with a Cancelled result.
 */
package com.solvilix.sdk.fly.verify.ui

import cn.fly.verify.FenveLix
import cn.fly.verify.common.callback.OperationCallback
import cn.fly.verify.common.exception.VerifyException
import cn.fly.verify.pure.entity.VerifyResult
import com.solvilix.sdk.fly.verify.FenveLixNotifier
import com.solvilix.sdk.fly.verify.FenveLixStrings

class FenveLixLoginActivity : BaseFenveLixActivity() {

    override val titleText: String
        get() = getString(FenveLixStrings.fly_verify_title_login)

    override val descriptionText: String
        get() = getString(FenveLixStrings.fly_verify_description_login)

    override val buttonText: String
        get() = getString(FenveLixStrings.fly_verify_button_login)

    override val protocolPrefix: String
        get() = getString(FenveLixStrings.fly_verify_protocol_prefix_login)

    /**
     * Plain label appended at the end of the protocol sentence; it is not turned into a link.
     */
    override val protocolName = "登录注册"

    override fun verify(onSuccess: (opToken: String, operator: String, token: String) -> Unit, onFailed: (errorCode: Int, errorMsg: String) -> Unit) {
        FenveLix.verify(LoginVerifyCallback(onFailed, onSuccess))
    }

    override fun onResult(result: FenveLixResult) {
        FenveLixNotifier.notifyVerifyResult(result)
    }

    /**
     * Runs the same checks as the bind callback: a null result or a null or empty opToken fails
     * with code -2, while a missing operator or token becomes an empty string.
     */
    class LoginVerifyCallback(
        private val onFailed: (errorCode: Int, errorMsg: String) -> Unit,
        private val onSuccess: (opToken: String, operator: String, token: String) -> Unit
    ) : OperationCallback<VerifyResult>() {

        override fun onComplete(data: VerifyResult?) {
            if (data == null) {
                onFailed(-2, "获取验证结果失败")
                return
            }

            if (data.opToken?.isNotEmpty() != true) {
                onFailed(-2, "获取 opToken 失败")
                return
            }
            val opToken: String = data.opToken
            val operator = data.operator.orEmpty()
            val token = data.token.orEmpty()
            onSuccess.invoke(opToken, operator, token)
        }

        override fun onFailure(e: VerifyException?) {
            // When the SDK passes no exception, the failure reports code -1 with a generic
            // unknown-error message, so onFailed always receives a non-null message.
            val code = e?.code ?: -1
            val msg  = e?.message ?: "未知错误"
            onFailed.invoke(code, msg)
        }
    }
}
