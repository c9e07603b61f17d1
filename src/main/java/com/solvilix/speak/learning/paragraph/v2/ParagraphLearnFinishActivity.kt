/*
 * Shows the screen that follows a finished paragraph session: a finish count with an animated
 * progress view, an optional next paragraph, and a tip text with two bold ranges. onCreate sets up
 * the binding, bars, tip and click handlers before observing, and observeViewModel registers both
 * observers before asking its own DetailViewModel for the summary and the next paragraph. Each of
 * the two buttons logs an event, starts another screen and closes this one.
 */
package com.solvilix.speak.learning.paragraph.v2

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.talvobex.speaking.utils.setSystemBars
import com.solvilix.biz.common.glide.GlideImageLoader
import com.solvilix.biz.common.utils.NightModeUtils
import com.solvilix.speak.databinding.ActivityParagraphLearnFinishBinding
import com.solvilix.speak.learning.paragraph.mvvm.vm.DetailViewModel
import tracking.EventTracker

class ParagraphLearnFinishActivity : AppCompatActivity() {
    /**
     * Set in onCreate; reading binding before then throws NullPointerException.
     */
    private var _binding: ActivityParagraphLearnFinishBinding? = null

    private val binding: ActivityParagraphLearnFinishBinding
        get() = _binding!!

    private val viewModel: DetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityParagraphLearnFinishBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setOnClickListener {
            val view = it
            onToolbarBackClick(view)
        }

        setupStatusBar()
        setupTipText()
        setupClickListeners()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.dictationSummaryData.observe(this) { summaryData ->
            summaryData ?: return@observe
            
            binding.tvLearnTimes.text = "完成 ${summaryData.finishedCount} 次学习啦！"
            // The same count feeds the text and the progress target; for example, a count of 3
            // shows 3 in the text and sets a target of 3.
            binding.learnProgressView.setTargetDay(summaryData.finishedCount)
            
            // 添加一个延迟执行动画
            binding.learnProgressView.postDelayed({
                binding.learnProgressView.startProgressAnimation()
            }, 200)
        }

        viewModel.nextParagraph.observe(this) { nextParagraph ->
            if (nextParagraph == null) {
                // INVISIBLE rather than GONE keeps the space of these views, so the surrounding
                // layout does not shift when there is no next paragraph.
                binding.nextContainer.visibility = View.INVISIBLE
                binding.tvNext.visibility = View.INVISIBLE
                binding.nextParagraphBtn.visibility = View.INVISIBLE
            } else {
                binding.nextContainer.visibility = View.VISIBLE
                binding.tvNext.visibility = View.VISIBLE

                GlideImageLoader.with(Glide.with(this))
                    .into(binding.ivNextParagraphCover)
                    .load(nextParagraph.cover)
                    .start()

                binding.tvNextParagraphTitle.text = "${nextParagraph.cnTitle} ${nextParagraph.enTitle}"
                // For example, a duration of 45 with 6 sentences shows 45 seconds and 6 sentences.
                binding.tvNextParagraphInfo.text = "时长: ${nextParagraph.duration}秒 句子数: ${nextParagraph.sentences.size}句"
            }
        }

        // Both requests are made only after the observers above have been registered.
        viewModel.getDictationSummary()
        viewModel.getNextParagraphInfo()
    }

    private fun setupClickListeners() {
        binding.nextParagraphBtn.setOnClickListener {
            reportButtonClick("再学一个片段")
            val nextParagraph = viewModel.nextParagraph.value
            // Without a next paragraph or id nothing is started, but the screen still finishes.
            nextParagraph?.id?.let { paragraphId ->
                startActivity(
                    ParagraphLearnV2Activity.newIntent(
                        context = this,
                        paragraphId = paragraphId,
                        anchor = 0
                    )
                )
            }
            finish()
        }

        binding.finishBtn.setOnClickListener {
            reportButtonClick("回到首页")
            // The paragraph list is opened as a new screen, and this one is closed.
            startActivity(Intent(this, ParagraphListActivity::class.java))
            finish()
        }
    }

    private fun onToolbarBackClick(view: View) {
        this.onBackPressed()
    }

    private fun setupTipText() {
        val spannableString = SpannableStringBuilder(
            "每天精听一句，100天就是100句，听力进步并非线性，你会在某天突然感受到质变，能听清楚完整的一段话了，并且发现坚持也不是很难。\n放轻松，快点慢点无所谓，只要别停下脚步。"
        )
        
        // The offsets are character indices into the literal above, with the end index excluded.
        // They have to be changed along with the text, and setSpan throws
        // IndexOutOfBoundsException if any of them passes the text's length.
        val boldStart1 = 22  // "并非线性，你会在某天突然感受到质变"
        val boldEnd1 = 39
        val boldStart2 = 79  // "别停下脚步"
        val boldEnd2 = 84
        
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            boldStart1,
            boldEnd1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            boldStart2,
            boldEnd2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.tvLearnTipContent.text = spannableString
    }

    private fun setupStatusBar() {
        supportActionBar?.hide()

        setSystemBars(darkBar = NightModeUtils.isNightModeActive(), darkNav = NightModeUtils.isNightModeActive())

        // In night mode the color string has a leading alpha byte, so the status bar is
        // translucent. In day mode it has none, so the bar is opaque.
        val statusBarColor = if (NightModeUtils.isNightModeActive()) {
            Color.parseColor("#338AFFDC")
        } else {
            Color.parseColor("#DAFFE5")
        }

        window.statusBarColor = statusBarColor
    }

    private fun reportButtonClick(buttonName: String) {
        // Both buttons log the same event name and are told apart only by the button_name
        // property.
        EventTracker.getInstance().event("Listen_Paragraph_Report")
            .property("button_name", buttonName)
            .track()
    }
}
