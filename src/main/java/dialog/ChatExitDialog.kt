/*
 * Builds the bottom sheet shown when the user leaves a chat, in one of two modes chosen by
 * bindState: a scored mode that offers the assessment report, or an unscored mode that shows how
 * many turns remain, with a progress bar and a button to keep chatting. Views are looked up once
 * in init, so bindState and the click handlers work on fields that are already set. setCallbacks
 * stores the score and exit actions, and the click handlers read those fields only when a click
 * happens.
 */
package dialog

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.res2.LayoutIds
import app.res2.ResourceIds
import app.res2.StringIds
import app.res2.ViewIds
import com.talvobex.speaking.utils.StringResUtils
import com.talvobex.speaking.utils.applyDialogInsets
import session.ChatSessionBase
import ui.dialog.BottomDialog

class ChatExitDialog(
    private val _runtime: ChatSessionBase,
    layoutRes: Int = LayoutIds.dialog_bottom_exit_chat
) : BottomDialog(_runtime.host.context, layoutRes) {

    private lateinit var mIvClose: ImageView
    private lateinit var mTvTitle: TextView
    private lateinit var mTvSubTitle: TextView
    private lateinit var mIvContent: ImageView
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mBtnLeft: TextView
    private lateinit var mBtnRight: TextView

    private var gotoScoreAction: (() -> Unit)? = null
    private var exitChatAction: (() -> Unit)? = null

    init {
        bindViews()
    }

    /**
     * Listeners are set again on each call, so calling this again switches the right button's
     * handler. For example, totalCount 10 and answeredCount 4 give a subtitle showing 6 and a bar
     * at 4 of 10.
     */
    fun bindState(isScored: Boolean, totalCount: Int, answeredCount: Int) {
        if (isScored) {
            mTvTitle.text = StringResUtils.getString(StringIds.would_review_assessment_report)
            mTvSubTitle.isGone = true
            mProgressBar.isGone = true
            mIvContent.setImageResource(ResourceIds.icon_dialog_score)
            mBtnRight.text = StringResUtils.getString(StringIds.see_assessment_report_simple)
            mBtnRight.setOnClickListener(::handleScoreClick)
        } else {
            mTvTitle.text = StringResUtils.getString(StringIds.quit_chat)
            mTvSubTitle.isVisible = true
            mTvSubTitle.text = buildProgressText(totalCount - answeredCount)
            mProgressBar.isVisible = true
            mProgressBar.max = totalCount
            mProgressBar.progress = answeredCount
            mIvContent.setImageResource(ResourceIds.icon_dialog_task)
            mBtnRight.text = StringResUtils.getString(StringIds.continue_to_chat)
            mBtnRight.setOnClickListener(::handleContinueClick)
        }
        mIvClose.setOnClickListener(::handleCloseClick)
        mBtnLeft.setOnClickListener(::handleExitClick)
    }

    /**
     * This can be called before or after bindState because the handlers read these fields at click
     * time. If it is never called, exit still dismisses and the score button does nothing.
     */
    fun setCallbacks(gotoScore: () -> Unit, exitChat: () -> Unit) {
        gotoScoreAction = gotoScore
        exitChatAction = exitChat
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyDialogInsets(ViewIds.cl_dialog_root)
    }

    // Replaces the placeholder with the remaining count, highlighted in colour
    private fun buildProgressText(remaining: Int): CharSequence {
        val template = StringResUtils.getString(StringIds.continue_n_turn_to_finish_chat)!!
        val placeholder = "{placeholder}"
        val placeholderIndex = template.indexOf(placeholder)
        // With no placeholder in the template, replace finds nothing to change, so the template
        // comes back as it is and uncoloured.
        if (placeholderIndex < 0) {
            return template.replace(placeholder, remaining.toString())
        }
        // For the template "Continue {placeholder} turns" and remaining 6, prefix is "Continue ",
        // suffix is " turns", and only "6" is coloured. Only the first placeholder is split out.
        val prefix = template.substring(0, placeholderIndex)
        val suffix = template.substring(placeholderIndex + placeholder.length)
        val value = remaining.toString()
        val builder = SpannableStringBuilder()
        builder.append(prefix)
        val start = builder.length
        builder.append(value)
        // Because the span is exclusive at both ends, the suffix appended after it does not take
        // on the colour.
        builder.setSpan(
            ForegroundColorSpan(0xFF00C389.toInt()),
            start,
            builder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(suffix)
        return builder
    }

    /**
     * The !! means construction fails at once if the layout lacks any of these ids, so a custom
     * layoutRes must contain all seven.
     */
    private fun bindViews() {
        mIvClose = findViewById(ViewIds.iv_close)!!
        mTvTitle = findViewById(ViewIds.tv_title)!!
        mTvSubTitle = findViewById(ViewIds.tv_subtitle)!!
        mIvContent = findViewById(ViewIds.iv_content)!!
        mProgressBar = findViewById(ViewIds.progress_bar)!!
        mBtnLeft = findViewById(ViewIds.btn_left)!!
        mBtnRight = findViewById(ViewIds.btn_right)!!
    }

    private fun handleCloseClick(view: View) {
        dismiss()
    }

    private fun handleContinueClick(view: View) {
        dismiss()
    }

    /**
     * The dialog is dismissed before the exit action runs.
     */
    private fun handleExitClick(view: View) {
        dismiss()
        exitChatAction?.invoke()
    }

    /**
     * This handler does not dismiss, so the dialog stays open unless the callback closes it.
     */
    private fun handleScoreClick(view: View) {
        gotoScoreAction?.invoke()
    }
}
