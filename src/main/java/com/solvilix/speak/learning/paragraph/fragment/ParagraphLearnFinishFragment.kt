/*
 * Shows the screen that follows a finished paragraph-learning session. It shows the completion
 * count with a progress animation and a preview of the next paragraph, and offers two buttons:
 * learn another paragraph or go back home. Its data comes from LiveData on the activity-scoped
 * DetailViewModel. onViewCreated attaches every observer first and then asks that view model to
 * load the summary and the next-paragraph info. The back key and the home button both pop the back
 * stack up to and including the "Paragraph" entry.
 */
package com.solvilix.speak.learning.paragraph.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.solvilix.biz.common.glide.GlideImageLoader
import com.solvilix.speak.databinding.FragmentParagraphLearnFinishBinding
import com.solvilix.speak.learning.paragraph.mvvm.vm.DetailViewModel
import com.solvilix.speak.learning.paragraph.mvvm.vm.ListViewModel
import tracking.EventTracker

class ParagraphLearnFinishFragment: Fragment() {

    private lateinit var binding: FragmentParagraphLearnFinishBinding
    /**
     * Both view models are scoped to the activity, so this fragment shares their state with any
     * other fragment in the same activity.
     */
    private val detailViewModel by activityViewModels<DetailViewModel>()
    private val listViewModel by activityViewModels<ListViewModel>()

    /**
     * Enabled at creation; it is registered with viewLifecycleOwner in onViewCreated, so it is
     * removed when this fragment's view is destroyed.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // With any back stack entry present, it pops everything down to and including
            // "Paragraph"; with none, it finishes the activity.
            if (requireActivity().supportFragmentManager.backStackEntryCount>0) {
                requireActivity().supportFragmentManager.popBackStack("Paragraph", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } else {
                requireActivity().finish()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentParagraphLearnFinishBinding.inflate(inflater, container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)

        setLearnTipContent()
        detailViewModel.setEnabled(false)

        binding.nextParagraphBtn.setOnClickListener { onNextParagraphClick(it) }
        binding.finishBtn.setOnClickListener { onFinishClick(it) }

        // Null summaries are ignored, so the views keep their current content.
        detailViewModel.dictationSummaryData.observe(viewLifecycleOwner) {
            if (it!=null) binding.apply {
                tvLearnTimes.text = "完成 ${it.finishedCount} 次学习啦！"
                learnProgressView.setTargetDay(it.finishedCount)
                // The target is set first and the animation starts 200 ms later, through the
                // view's message queue.
                learnProgressView.postDelayed(Runnable { binding.learnProgressView.startProgressAnimation() }, 200)
            }
        }
        // A null value changes nothing, so visibility stays as the layout or the flag observer
        // left it.
        detailViewModel.nextParagraph.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.nextContainer.visibility = View.VISIBLE
                binding.tvNext.visibility = View.VISIBLE
                GlideImageLoader.with(requireContext()).into(binding.ivNextParagraphCover).load(it.cover).start()
                binding.tvNextParagraphTitle.text = "${it.cnTitle} ${it.enTitle}"
                binding.tvNextParagraphInfo.text = "时长: ${it.duration}秒 句子数: ${it.sentences.size}句"
            }
        }
        detailViewModel.nextParagraphFlagData.observe(viewLifecycleOwner) {
            // Only an exact true hides the preview; false and null both take the else branch,
            // which shows it and clears the list's checked state.
            if (it == true) {
                // 隐藏下一个片段相关的布局
                hideNextViews()
            }
            else {
                binding.nextContainer.visibility = View.VISIBLE
                binding.tvNext.visibility = View.VISIBLE
                listViewModel.setCheckedState(false)
            }
        }

        // These loads run after every observer is attached, so their results reach the observers
        // above.
        detailViewModel.getDictationSummary()
        detailViewModel.getNextParagraphInfo()
    }

    /** 听力小技巧 */
    private fun setLearnTipContent() {
        val text = "每天精听一句，100天就是100句，听力进步并非线性，你会在某天突然感受到质变，能听清楚完整的一段话了，并且发现坚持也不是很难。\n放轻松，快点慢点无所谓，只要别停下脚步。"
        val spannableText = SpannableStringBuilder(text)
        // The offsets are UTF-16 character indices into the literal above, with exclusive ends, so
        // any edit to the text means recounting both spans.
        spannableText.setSpan(StyleSpan(Typeface.BOLD), 22, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableText.setSpan(StyleSpan(Typeface.BOLD), 79, 84, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvLearnTipContent.text = spannableText
    }

    private fun hideNextViews() {
        binding.nextContainer.visibility = View.INVISIBLE
        binding.tvNext.visibility = View.INVISIBLE
    }

    private fun onFinishClick(view: View) {
        reportButtonClick("回到首页")
        // Same pop as the back handler, but with no fallback to finishing the activity.
        requireActivity().supportFragmentManager.popBackStack("Paragraph", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun onNextParagraphClick(view: View) {
        reportButtonClick("再学一个片段")
        val flagData = detailViewModel.nextParagraphFlagData
        // The same flag the observer reads: true only sets the list's checked state, and this
        // fragment stays in place.
        if (flagData.value == true) {
            reloadParagraphs()
        }
        else {
            // The view model is asked for the next paragraph before this fragment removes itself;
            // commit() is asynchronous, so the removal happens later.
            detailViewModel.getNextParagraph()
            parentFragmentManager.beginTransaction().apply {
                remove(this@ParagraphLearnFinishFragment)
                commit()
            }
        }
    }

    private fun reloadParagraphs() {
        listViewModel.setCheckedState(true)
    }

    private fun reportButtonClick(btnName: String) {
        // Both buttons report the same event name and differ only in the button_name value.
        EventTracker.getInstance().event("Listen_Paragraph_Report").put("button_name",btnName).report()
    }
}
