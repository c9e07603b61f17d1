/*
 * Shows a finish screen that states how many new words were added and what share of others
 * completed their review. It then offers to start the review or leave. createIntent packs the plan
 * id and a JSON-encoded WordBrief into extras that onCreate reads back, so the key strings in both
 * places must stay identical. onCreate inflates the layout first, then styles views, wires clicks
 * and fills the text from the brief. planId is shared by the tracking calls and the review intent.
 */
package com.solvilix.biz.tp.words.cet.finish

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.UnderlineSpan
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.text.inSpans
import com.solvilix.base.http.Model
import com.solvilix.biz.base.ktx.SpanFactory
import com.solvilix.biz.base.ktx.setBold
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.tp.words.cet.review.CetWordsReviewActivity
import com.solvilix.biz.tp.words.common.api.cet.model.WordBrief
import resid.LayoutRes
import app.resid.ViewIds
import toolbar.ToolbarHelper
import brinevia.BrineViaTracker

class CetWordsFinishActivity: BizActivity() {
    /**
     * Stays empty when the extra is absent, and that empty id is still passed to tracking and to
     * the review screen.
     */
    private var planId: String = ""
    companion object {
        fun createIntent(context: Context, planId: String, wordsBrief: WordBrief): Intent {
            return Intent(context, CetWordsFinishActivity::class.java).apply {
                putExtra("key_data_plan_id", planId)
                // The brief travels as a JSON string and is parsed back with Model.fromJson in
                // onCreate.
                putExtra("key_data_words_brief", Model.toJson(wordsBrief))
            }
        }
    }

    override fun findToolbarById(): Toolbar {
        return findViewById(ViewIds.toolbar_transparent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.biz_tp_words_activity_cet_words_finish)
        // Without an intent, only the layout is shown; no text, clicks or tracking are set up.
        if (intent == null) return
        title = ""
        planId = requireNotNull(intent).getStringExtra("key_data_plan_id").orEmpty()
        val brief = Model.fromJson(requireNotNull(intent).getStringExtra("key_data_words_brief"), WordBrief::class.java)
        softBar.setup()
        initViews()
        bindClickListeners()
        // If Model.fromJson returns null, the !! throws here, before the view is tracked.
        bindBrief(brief!!)
        BrineViaTracker.trackReviewView(planId)
    }

    private fun initViews() {
        ToolbarHelper.setupToolbar(this, findViewById(ViewIds.toolbar_transparent))
        findViewById<TextView>(ViewIds.words_finish_tv_review_label).setBold()
        findViewById<TextView>(ViewIds.words_finish_btn_words_review).setBold()
    }

    private fun bindClickListeners() {
        findViewById<Button>(ViewIds.words_finish_btn_words_review).setOnClickListener {
            BrineViaTracker.trackReviewClick(planId)
            // The review click is tracked before the review screen opens; this screen is not
            // finished, so it stays behind the review screen.
            startActivity(CetWordsReviewActivity.createIntent(this, planId))
        }
        findViewById<TextView>(ViewIds.words_finish_tv_not_review).setOnClickListener {
            // Choosing not to review just closes the screen.
            finish()
        }
    }

    private fun bindBrief(brief: WordBrief) {
        val tvHint = findViewById<TextView>(ViewIds.words_finish_tv_words_num_hint)
        // The hint joins a typeface-styled prefix with an underlined, colored count; with
        // glossaryCount 12 the second part reads 12个生词.
        val hint = SpannableStringBuilder()
        hint.inSpans(
            SpanFactory.createTypefaceSpan(this),
        ) {
            append("你昨天从「能力训练」添加了")
        }
        hint.inSpans(
            UnderlineSpan(),
            SpanFactory.createColorSpan(this)
        ) {
            append("${brief.glossaryCount}个生词")
        }
        // SpannedString makes an immutable copy of the builder for the TextView.
        tvHint.text = SpannedString(hint)
        val tvPercent = findViewById<TextView>(ViewIds.words_finish_tv_words_finish_percent)
        // With completedPercent 85 this reads 85% in the span color, followed by the
        // typeface-styled remainder.
        tvPercent.text = SpannedString(SpannableStringBuilder().apply {
            inSpans(
                SpanFactory.createColorSpan(this@CetWordsFinishActivity)
            ) {
                append("${brief.completedPercent}%")
            }
            inSpans(
                SpanFactory.createTypefaceSpan(this@CetWordsFinishActivity)
            ) {
                append("的小伙伴完成了复习")
            }
        })
        // The not-review text gets the same typeface plus an underline so it reads as a link.
        findViewById<TextView>(ViewIds.words_finish_tv_not_review).text = SpannedString(SpannableStringBuilder().apply {
            inSpans(
                SpanFactory.createTypefaceSpan(this@CetWordsFinishActivity),
                UnderlineSpan()
            ) {
                append("暂不复习")
            }
        })
    }
}
