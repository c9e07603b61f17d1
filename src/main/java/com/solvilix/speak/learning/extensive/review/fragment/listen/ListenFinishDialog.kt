/*
 * A bottom-anchored dialog shown when listening ends. It offers a restart button and, when a next
 * callback is given, a next button. It also shows the user's listened-sentence count, fetched from
 * the server. The constructor sets the layout and the window, wires the buttons, then starts the
 * fetch. Every button dismisses the dialog before it runs its callback.
 */
package com.solvilix.speak.learning.extensive.review.fragment.listen

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.solvilix.base.http.resp.v3.sb.SBRespController
import com.solvilix.base.http.resp.v3.sb.SBRespHandler
import com.solvilix.speak.R
import com.solvilix.speak.common.api.service.ExtensiveService
import com.solvilix.speak.common.model.UserSummary
import logging.Logger
import rx.schedulers.Schedulers
import schedulers.UiSchedulers

class ListenFinishDialog(
    context: Context,
    private val onRestartClicked: () -> Unit,
    private val onNextClicked: (() -> Unit)?
) : Dialog(context, R.style.SolvilixBase_Dialog_NoTitle) {

    /**
     * The content view must be set first, because button setup and the summary handler both look
     * up views in this layout.
     */
    init {
        setContentView(R.layout.dialog_layout_listen_finish)
        window?.run {
            val params = this.attributes
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.windowAnimations = R.style.Solvilix_Listen_WindowBottomInAndOutStyle
            this.attributes = params
        }
        setupButtons()
        loadUserSummary()
    }

    /**
     * The request runs on an io thread and its result arrives on the UI thread, so the text view
     * is updated on the main thread. On failure the error is only logged and the count view is
     * left as it is.
     */
    private fun loadUserSummary() {
        ExtensiveService.getInstance(context)
            .getUserSummary()
            .subscribeOn(Schedulers.io())
            .observeOn(UiSchedulers.uiThread())
            .subscribe(SBRespController.create(context, object : SBRespHandler<UserSummary>() {

                override fun onSuccess(userSummary: UserSummary) {
                    findViewById<TextView>(R.id.tv_number_of_sentences)!!.text =
                        userSummary.listenSentenceCount.toString()
                }

                override fun onFailure(throwable: Throwable) {
                    Logger.log("fetchUserSummary", throwable.toString())
                }
            }))
    }

    private fun setupButtons() {
        if (onNextClicked == null) {
            findViewById<View>(R.id.container_normal)!!.visibility = View.GONE
            findViewById<TextView>(R.id.restart2)!!.setOnClickListener(::onRestartClick)
        } else {
            findViewById<View>(R.id.container_normal)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.restart2)!!.visibility = View.GONE
            findViewById<TextView>(R.id.restart)!!.setOnClickListener(::onRestartNormalClick)
            findViewById<TextView>(R.id.next)!!.setOnClickListener(::onNextClick)
        }
    }


    private fun onRestartClick(v: View) {
        dismiss()
        onRestartClicked()
    }

    private fun onRestartNormalClick(v: View) {
        dismiss()
        onRestartClicked()
    }


    private fun onNextClick(v: View) {
        dismiss()
        // The assertion holds because this handler is attached only in the branch where
        // onNextClicked is non-null.
        onNextClicked!!.invoke()
    }
}
