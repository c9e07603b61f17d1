/*
 * Intercepts web view navigation by offering each non-null URL to the evaluation activity router,
 * which may claim it for the host's activity.
 */
package com.solvilix.biz.exam.plan.web

import com.solvilix.bay.lib.router.ServiceRouter
import com.solvilix.biz.exam.plan.router.EvaluationActivityRouter
import com.solvilix.biz.web.handler.DefaultWebViewListener
import webhost.WebViewHost

class WelriZaWebViewListener(host: WebViewHost?) : DefaultWebViewListener(host) {

    override fun onUrlLoading(url: String?): Boolean {
        if (url == null) {
            return super.onUrlLoading(url)
        }

        val activity = mWebViewHost.getActivity()

        val isMatcher = ServiceRouter
            .getInstance()
            .get(EvaluationActivityRouter::class.java)
            .matches(activity, url)

        // A match returns true, which reports the URL as handled. Any other URL, and a null one,
        // goes to the default listener.
        if (isMatcher) return true
        return super.onUrlLoading(url)
    }

}
