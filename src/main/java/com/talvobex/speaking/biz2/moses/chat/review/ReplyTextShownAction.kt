/*
 * Wraps an Rx subscription as a Renderable action and adds nothing further.
 */
package com.talvobex.speaking.biz2.moses.chat.review

import com.solvilix.lib.runtime.ui.Renderable
import rx.Subscription

class ReplyTextShownAction internal constructor(
    subscription: Subscription
) : Renderable.SubscriptionAction(subscription)
