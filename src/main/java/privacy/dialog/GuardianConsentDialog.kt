/*
 * Shows a modal guardian-consent dialog that switches between two views, layoutNormal and
 * layoutTip. Refuse and review only toggle which view is visible and leave the dialog open. Agree
 * and exit dismiss the dialog and notify a GuardianConsentListener, and exit also calls
 * ExitHelper.exitApp. setupContentText builds the message with a clickable link span that opens a
 * web page. Instances come only from GuardianConsentBuilder, because the constructor is private.
 */
package privacy.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.res.ColorIds
import app.res.ViewIds
import app.res.LayoutIds
import app.res.StyleIds
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.biz.privacy.web.PrivacyWebViewListener
import com.solvilix.biz.web.WebPageIntentBuilder
import exit.ExitHelper

/**
 * <p>
 * 儿童隐私protocol 弹窗
 */
class GuardianConsentDialog private constructor(private val activity: Activity) : Dialog(activity, StyleIds.biz_law_PrivacyDialog), View.OnClickListener {

    private var layoutNormal: View? = null
    private var layoutTip: View? = null
    private var contentText: TextView? = null
    private var refuseButton: Button? = null
    private var agreeButton: Button? = null
    private var exitButton: Button? = null
    private var reviewButton: Button? = null

    private var listener: GuardianConsentListener? = null

    /**
     * Called after setupContentText. It turns on accessibility support for ClickableSpans in the
     * content TextView, and returns early if the layout has no tv_dialog_content.
     */
    private fun focusContent() {
        val vc = contentText ?: return
        ViewCompat.enableAccessibleClickableSpanSupport(vc)
    }

    /**
     * Creates a new span on each call. Its onClick starts a WebPageIntentBuilder intent for a
     * fixed privacy page, with PrivacyWebViewListener as the handler and an empty options Bundle.
     */
    private fun createLinkSpan() = object :
            ClickableSpan() {
        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            activity.startActivity(
                    WebPageIntentBuilder(activity)
                            .setUrl("https://web.privacy-portal.example/account/privacy/child")
                            .setHandler(PrivacyWebViewListener::class.java)
                            .build(),
                    Bundle()
            )

            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }

        // Skips the super call, so ClickableSpan's default link color and underline are not
        // applied. Only the underline is switched off, and the link keeps whatever color the paint
        // already has.
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    private fun setupContentText() {

        val tv = contentText ?: return
        val colorRes = ContextCompat.getColor(context, ColorIds.biz_law_color_28bea0_28bea0)

        val spb = SubtitleFactory("由于您未满 14 岁，请确保获取监护人的同意后，再使用本 App。详情请参阅")
                .setLinkText("《儿童隐私政策》")
                .setLinkColor(colorRes)
                .setClickSpan(createLinkSpan())
                .build()

        // The touch listener and the TextView share this one ContentMovementMethod instance, so
        // restoreContent acts on the same object that handles the TextView's touches.
        val movementMethod = ContentMovementMethod()

        // 抬起或取消触摸时恢复文本内容
        tv.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                movementMethod.restoreContent(spb)
                tv.text = spb
            }
            // Returning false leaves the event unconsumed, so the TextView's own touch handling
            // and its movement method still receive it.
            false
        }

        // post defers setting the movement method and text to a later run on the UI thread, not
        // during onCreate.
        tv.post {
            tv.movementMethod = movementMethod
            tv.text = spb
        }
    }

    fun setListener(listener: GuardianConsentListener?): GuardianConsentDialog {
        this.listener = listener
        return this
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            // Refusing only swaps layoutNormal out for layoutTip. The dialog stays open, and the
            // listener has no refuse callback.
            ViewIds.btn_refuse -> {
                layoutNormal?.visibility = View.GONE
                layoutTip?.visibility = View.VISIBLE
            }
            ViewIds.btn_exit -> {
                dismiss()
                listener?.onExit()
                // v cannot be null here because the branch matched v?.id, so the !! never throws.
                // exitApp runs after the listener callback.
                ExitHelper.exitApp(v!!.context)
            }
            ViewIds.btn_review -> {
                layoutTip?.visibility = View.GONE
                layoutNormal?.visibility = View.VISIBLE
            }
            ViewIds.btn_agree -> {
                dismiss()
                listener?.onAgree()
            }

        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.dialog_guardian_consent)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        layoutNormal = findViewById(ViewIds.layout_normal)
        layoutTip = findViewById(ViewIds.layout_tip)
        contentText = findViewById(ViewIds.tv_dialog_content)
        refuseButton = findViewById(ViewIds.btn_refuse)
        agreeButton = findViewById(ViewIds.btn_agree)
        exitButton = findViewById(ViewIds.btn_exit)
        reviewButton = findViewById(ViewIds.btn_review)

        refuseButton?.setOnClickListener(this)
        agreeButton?.setOnClickListener(this)
        exitButton?.setOnClickListener(this)
        reviewButton?.setOnClickListener(this)

        setupContentText()

        focusContent()
    }

    interface GuardianConsentListener {

        /**
         * 同意
         */
        fun onAgree()

        /**
         * 退出
         */
        fun onExit()
    }

    class GuardianConsentBuilder(private val activity: Activity) {

        private var listener: GuardianConsentListener? = null

        /**
         * Each call creates a new dialog with the stored listener; the builder does not show it.
         */
        fun build(): GuardianConsentDialog {
            val dialog = GuardianConsentDialog(activity)
            dialog.setListener(listener)
            return dialog
        }

        fun setListener(listener: GuardianConsentListener?): GuardianConsentBuilder {
            this.listener = listener
            return this
        }
    }
}
