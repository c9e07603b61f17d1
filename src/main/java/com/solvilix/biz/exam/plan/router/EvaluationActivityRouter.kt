/*
 * Declares how to open a course evaluation: build an intent for a URL, and report whether the
 * router handles a URL itself. The implementation always builds the web page activity's intent and
 * never claims a URL.
 */
package com.solvilix.biz.exam.plan.router

import android.content.Context
import android.content.Intent
import com.solvilix.biz.web.activity.SolvilixWebPageActivity

/** Opens a course evaluation page, bound in the app's registry. */
interface EvaluationActivityRouter {
    /**
     * Only builds the intent; starting it is left to the caller.
     */
    fun newIntent(context: Context, url: String): Intent

    /** True when the router opens [url] itself (a web page then does not load it). */
    fun matches(context: Context, url: String): Boolean
}

/** The EvaluationActivityRouter the app binds: the evaluation is a web page. */
class WebEvaluationActivityRouter : EvaluationActivityRouter {
    /**
     * Any URL goes straight to the web page activity; nothing is checked here.
     */
    override fun newIntent(context: Context, url: String): Intent = SolvilixWebPageActivity.createIntent(context, url)

    /** The evaluation is itself a web page, so a link inside a page stays in that page. */
    override fun matches(context: Context, url: String): Boolean = false
}
