/*
 * Membership view that shows its content in a web view. The controller is created lazily on first
 * use, and creating it also starts loading the page. The first bindData then registers the
 * controller's container with WebViewContainerRegistry, and every later bindData or hide reloads
 * the page through pauseWebView.
 */
package com.solvilix.speak.home.main.membership.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import app.home.HomeModel
import com.solvilix.biz.common.mvp3.SBMvpView
import com.solvilix.lib.webview.BayWebView
import com.solvilix.speak.R
import com.solvilix.speak.common.model.StudyPlan
import com.solvilix.speak.common.web.WebViewContainerRegistry

class MembershipViewForWebImpl(activity: Activity) : SBMvpView<MembershipPresenter>(activity), MembershipView {
    /**
     * Only "empty" and "init" are used, and the state moves to "init" once and never back, so
     * registration happens at most once per instance.
     */
    private var state: String = "empty"
    private val rootView = LayoutInflater.from(activity).inflate(R.layout.layout_home_extensive_membership_for_web, null)
    /**
     * If onHiddenChanged(true) runs before any bindData, the controller is created there, but
     * registration still waits for the first bindData.
     */
    private val webControllerHolder: Lazy<MembershipWebController> = lazy {
        MembershipWebController(rootView.findViewById<BayWebView>(R.id.web_view)!!)
    }

    private fun getWebController(): MembershipWebController {
        return webControllerHolder.value
    }

    override fun bindData(data: HomeModel.HomeState) {
        // The first bind registers the container, later binds reload the page
        if (state == "empty") {
            WebViewContainerRegistry.getInstance().addContainer(getWebController().getContainer())
            state = "init"
        } else {
            getWebController().pauseWebView()
        }
    }

    override fun getView(): View {
        return rootView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            getWebController().pauseWebView()
        }
    }

    override fun setVisible(visible: Boolean) {
        if (visible) {
            rootView.visibility = View.VISIBLE
        } else {
            rootView.visibility = View.GONE
        }
    }

    override fun updateData(data: HomeModel.HomeState) {
    }

    override fun showLevelPlans(plans: List<StudyPlan>?, selectedPostion: Int) {
    }

    override fun showGoalPlans(plans: List<StudyPlan>?, selectedPostion: Int) {
    }
}
