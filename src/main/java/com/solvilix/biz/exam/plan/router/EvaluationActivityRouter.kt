package com.solvilix.biz.exam.plan.router

import android.content.Context
import android.content.Intent
import com.solvilix.biz.web.activity.SolvilixWebPageActivity

/** Opens a course evaluation page, bound in the app's registry. */
interface EvaluationActivityRouter {
    fun newIntent(context: Context, url: String): Intent
}

/** The EvaluationActivityRouter the app binds: the evaluation is a web page. */
class WebEvaluationActivityRouter : EvaluationActivityRouter {
    override fun newIntent(context: Context, url: String): Intent = SolvilixWebPageActivity.createIntent(context, url)
}
