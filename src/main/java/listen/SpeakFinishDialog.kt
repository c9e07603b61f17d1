/*
 * Shows a bottom-anchored, full-width dialog with the score and an action button. The user's
 * spoken-sentence count is filled in when a summary request returns. The button dismisses the
 * dialog and then runs the optional callback.
 */
package listen

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.solvilix.base.http.resp.v3.sb.SBRespController
import com.solvilix.base.http.resp.v3.sb.SBRespHandler
import com.solvilix.speak.R
import com.solvilix.speak.common.api.service.ExtensiveService
import com.solvilix.speak.common.model.UserSummary
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import logging.Logger

class SpeakFinishDialog(
    context: Context,
    private val score: Int,
    _actionText: String = "完成练习",
    private val onAction: (() -> Unit)? = null
) :
    Dialog(context, com.arialyy.aria.R.style.SolvilixBase_Dialog_NoTitle) {

    private val actionText: String = _actionText

    init {
        setContentView(R.layout.dialog_layout_speak_finish)
        // Back presses and outside taps do not close the dialog; only the action button dismisses
        // it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        window?.apply {
            // Edits the current attributes and assigns them back so the window applies bottom
            // gravity, full width and the animation.
            val layoutParams = attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.windowAnimations = R.style.Solvilix_Listen_WindowBottomInAndOutStyle
            attributes = layoutParams
        }

        // Must run after setContentView, because both calls look up views in that layout.
        bindViews()
        loadSentenceCount()
    }

    private fun loadSentenceCount() {
        // The request runs on the io scheduler, and the result arrives on the main thread because
        // onSuccess writes to a TextView.
        ExtensiveService.getInstance(context)
            .getUserSummary()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SBRespController.create(context, object : SBRespHandler<UserSummary>() {
                override fun onSuccess(userSummary: UserSummary) {
                    findViewById<TextView>(R.id.tv_number_of_sentences)!!.text =
                        userSummary.speakSentenceCount.toString()
                }

                // On failure the error is only logged, and the count view keeps its layout text.
                override fun onFailure(throwable: Throwable) {
                    Logger.error("fetchUserSummary", throwable.toString())
                }
            }))
    }

    private fun bindViews() {
        val finish = findViewById<TextView>(R.id.tv_finish)!!
        findViewById<TextView>(R.id.tv_score)!!.text = score.toString()
        finish.text = actionText

        finish.setOnClickListener {
            // The dialog is dismissed before onAction is invoked.
            dismiss()
            onAction?.invoke()
        }
    }
}
