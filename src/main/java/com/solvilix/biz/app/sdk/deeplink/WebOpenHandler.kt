/*
 * Opens the url query parameter of a matching deep link in a web page, but only after a
 * user-detail request succeeds. handle checks the match, checkUser makes the request, and
 * openWebPage launches the page. The web page is started above a back-home intent, so leaving it
 * goes back into the app.
 */
package com.solvilix.biz.app.sdk.deeplink

import android.content.Intent
import android.net.Uri
import androidx.core.app.TaskStackBuilder
import app.registry.ObjectRegistry
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.biz.web.handler.DefaultWebViewListener
import user.api.UserApi

internal class WebOpenHandler : DeepLinkHandler {

    /**
     * On success it opens the page and finishes this activity; on failure it calls home. Binding
     * to DESTROY drops both callbacks if the activity dies first.
     */
    private fun checkUser(activity: BizActivity, url: String) {
        val user = ObjectRegistry.getInstance().get(UserApi::class.java)
        user.getUserDetail(activity).bindToActivityLifecycle(activity).subscribeSafely({
            openWebPage(activity, url)
            activity.finish()
        }, {
            activity.home()
        })
    }

    private fun openWebPage(activity: BizActivity, url: String) {
        val intent = WebPageIntentBuilder(activity).setHandler(DefaultWebViewListener::class.java).setUrl(url).build()
        val backHome = Intent().apply {
            action = "com.solvilix.backhome"
            data = Uri.parse("solvilix://${activity.packageName}")
        }
        // The back-home intent sits below the web page on the back stack, so back from the page
        // goes to the backhome action.
        val builder = TaskStackBuilder.create(activity).addNextIntent(backHome).addNextIntent(intent)
        activity.startActivities(builder.intents)
    }

    override fun handle(activity: BizActivity, uri: Uri): Boolean {
        if (DeepLinkMatcher.matches(uri)) {
            // A matching link with no url parameter throws out of handle instead of returning
            // false.
            val url = uri.getQueryParameter("url")
                    ?: throw IllegalArgumentException("Required value was null.")
            checkUser(activity, url)
            return true
        }
        return false
    }

    companion object
}
