/*
 * Logs the outcome of a pre-verification, recording the securityPhone and operator on success and
 * the exception message otherwise.
 */
package com.solvilix.sdk.fly.verify

import cn.fly.verify.common.exception.VerifyException
import cn.fly.verify.pure.entity.PreVerifyResult
import logging.Logger

internal object FenveLixImplPreVerify : (Boolean, PreVerifyResult?, VerifyException?) -> Unit {
    override fun invoke(success: Boolean, result: PreVerifyResult?, e: VerifyException?) {
        if (success) {
            // The result may be null even on success; the safe calls then log null rather than
            // throw.
            Logger.info("FenveLixImpl", "PreVerify success: securityPhone=${result?.securityPhone}, operator=${result?.operator}")
        } else {
            // A null exception is logged as null.
            Logger.warn("FenveLixImpl", "PreVerify failed: ${e?.message}")
        }
    }
}
