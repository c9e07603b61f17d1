/*
 * Startup initializer that gives the exit helper the build flavor and initializes the shared
 * libraries with the Application. It also installs a thread crash guard and broadcast
 * compatibility, then hooks up the cookie and logging callbacks. The cookie provider reads the
 * persistent store again each time it is invoked. The startup listener turns logging on whenever
 * it fires.
 */
package app.startup2

import android.app.Application
import android.content.Context
import app.broadcast.BroadcastCompat
import app.broadcast.ThreadCrashGuard
import app.startup.StartupDispatcher
import com.solvilix.base.android.AppContext
import com.solvilix.base.http.cookiestore.PersistentCookieStore
import com.solvilix.biz.common.BizCommon
import com.solvilix.biz.common.utils.StorageUtils
import com.solvilix.lib.shield.Shield
import cookie.CookieEntry
import ch.ExitHelper
import init.api.Initializer
import logging.Logger

class AppInitializer(private val flavor: String) : Initializer {

    private fun loadCookies(application: Application): List<CookieEntry> {
        val cookieEntries = mutableListOf<CookieEntry>()
        // Returns an empty list when the store yields no cookies; otherwise it copies each
        // cookie's name and value.
        val solvilixCookies = PersistentCookieStore.getIntance(application).cookies ?: return cookieEntries
        for (c in solvilixCookies) {
            cookieEntries.add(CookieEntry(c.name(), c.value()))
        }
        return cookieEntries
    }

    private fun enableLogging(context: Context, tag: String) {
        Logger.setEnabled(true)
    }

    override fun init(context: Context) {
        ExitHelper.init(context)
        ExitHelper.setFlavor(flavor)
        // Throws ClassCastException if the application context is not an Application.
        val application = context.applicationContext as Application

        StorageUtils.init(application)
        BizCommon.init(application)
        Shield.init(application)
        AppContext.init(application)
        com.talvobex.speaking.utils.AppContext.setApplication(application)
        com.talvobex.speaking.utils.StringResUtils.init(application)

        ThreadCrashGuard.install()
        BroadcastCompat.init(application)
        ExitHelper.setCookieProvider { loadCookies(application) }

        StartupDispatcher.addListener { c, tag -> enableLogging(c, tag) }
    }
}
