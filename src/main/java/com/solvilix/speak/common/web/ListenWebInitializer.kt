/*
 * Splits web setup across two Initializer hooks: init starts the plain web service, and
 * initWhenPrivacyAccepted starts the X5 one with a Shield-wrapped context.
 */
package com.solvilix.speak.common.web

import android.content.Context
import com.solvilix.lib.shield.Shield
import init.api.Initializer

class ListenWebInitializer : Initializer {

  override fun init(context: Context) {
    ListenWebService.initWebService(context)
  }

  override fun initWhenPrivacyAccepted(context: Context) {
    ListenWebService.initX5WebService(Shield.wrap(context, "tbs"))
  }
}
