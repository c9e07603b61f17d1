/*
 * Starts analytics, then push, then registers the pay factory through WxPayBridge, all in one
 * call.
 */
package sdkinit

import analytics.AnalyticsInit
import android.content.Context
import init.api.Initializer
import app.wxpay.WxPayBridge
import push.PushInit

class SdkInitializer : Initializer {
  override fun init(context: Context) {
    // 统计
    AnalyticsInit.init()
    // 推送
    PushInit.init()

    // register pay wx factory
    WxPayBridge.registerPayFactory()
  }
}
