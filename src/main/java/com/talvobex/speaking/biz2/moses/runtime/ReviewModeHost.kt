/*
 * Declares what a review-mode activity host must offer: taking its session runtime and handling
 * purchase requests tagged with a numeric reason code.
 */
package com.talvobex.speaking.biz2.moses.runtime

import session.ChatSessionBase
import lifecycle.ActivityHost

interface ReviewModeHost<Runtime : ChatSessionBase> : ActivityHost {

    /**
     * 设置runtime
     */
    fun setRuntime(runtime: Runtime)

    fun onPurchaseRequested(reason: PurchaseReason)

    enum class PurchaseReason(val code: Int) {
        CHAT_DURATION(1),
        LETLS_WRITING(2),
        SPEAKING_TEST(3),
        FREE_CHAT_HISTORY(4),
        ;
    }
}
