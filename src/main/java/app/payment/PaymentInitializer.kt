/*
 * Startup initializer that configures PlaybackTicker with the payment type and the shared
 * ObjectRegistry. It then prepares and installs PlaybackTicker in that order, and passes on the
 * WeChat app id and an optional extra parameter.
 */
package app.payment

import android.content.Context
import app.registry.ObjectRegistry

class PaymentInitializer(
    private val paymentType: String,
    private val wechatAppId: String,
    private val extraParam: String?
) : init.api.Initializer {
    override fun init(context: Context) {
        PlaybackTicker.configure(paymentType, ObjectRegistry.instance)
        PlaybackTicker.prepare()
        PlaybackTicker.install()

        PlaybackTicker.setWechatAppId(wechatAppId)
        PlaybackTicker.setExtraParam(extraParam)
    }
}
