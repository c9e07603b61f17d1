package com.talvobex.speaking.biz2.moses.chat.review

import com.solvilix.lib.runtime.ui.Renderable
import rx.j_2

/**
 * Wraps the subscription behind a received-text check.
 */
class ReceiveTextCheckedAction internal constructor(
    subscription: j_2
) : Renderable.SubscriptionAction(subscription)
