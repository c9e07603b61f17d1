/*
 * A bottom sheet that lists synonym-replacement words from a CrossLearnApi.SynonymData. Its title
 * counts data.objects, highlights the phrase and bolds the number. The list is filled with
 * convert(data), and a row opens the lesson's synonyms web page through NativeUrlRouter. The sheet
 * height is capped once there are more than four objects. Calling show records in ListenSettings
 * that the synonym guide has been shown.
 */
package com.solvilix.speak.learning.extensive.review.dialog

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.listen.tracking.ListenTracker
import app.listening.ListenSettings
import app.speak.lesson.SynonymAdapter
import app.subtitle.LastItemSpacing
import com.solvilix.speak.R
import com.solvilix.speak.common.web.NativeUrlRouter
import com.solvilix.speak.databinding.DialogRepleaceSynonymBinding
import com.solvilix.speak.learning.extensive.crosslearning.CrossLearnApi
import com.solvilix.speak.misc.cview.BaseBottomDialog

/**
同义词替换弹窗
 */
class SynonymDialog(private val context: Context, private val data: CrossLearnApi.SynonymData) :
    BaseBottomDialog() {

    /**
     * Assigned in initViews; every other view access happens after that.
     */
    private lateinit var binding: DialogRepleaceSynonymBinding

    private val adapter: SynonymAdapter by lazy {
        SynonymAdapter(
            context
        )
    }

    private val settings: ListenSettings by lazy { ListenSettings(context) }


    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_repleace_synonym
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    private fun buildTitle(): CharSequence {
        val sp = SpannableStringBuilder()
        sp.append("本文含同义替换高频词")
        // If objects is null, Kotlin's nullable toString yields the text "null", which is then
        // appended and bolded.
        val size = data.objects?.size.toString()
        sp.append(size)
        sp.append("个")
        // The prefix is 10 characters, so the phrase starts at index 3 and index + 4 spans exactly
        // its four characters (3..7).
        val index = sp.indexOf("同义替换")
        //设置高光文字背景
        sp.setSpan(
            BackgroundColorSpan(context.resources.getColor(R.color.color_ffdf1b_7fffdf1b)),
            index,
            index + 4,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The prefix holds no digits, so the first match is the appended count; for example, 12
        // objects gives sizeIndex 10 and a bold span of 10..12.
        val sizeIndex = sp.indexOf(size)
        //设置数字加粗
        sp.setSpan(
            StyleSpan(Typeface.BOLD),
            sizeIndex,
            sizeIndex + data.objects?.size.toString().length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return sp
    }

    override fun initViews(rootView: View) {
        binding = DialogRepleaceSynonymBinding.bind(rootView)
        binding.tvTitle.text = buildTitle()

        //设置item间距
        val spacing =
            context.resources.getDimensionPixelSize(R.dimen.height46)
        // The decoration spacing comes from the height46 dimension in pixels.
        binding.rvSynonym.addItemDecoration(LastItemSpacing(spacing))
        binding.rvSynonym.layoutManager = LinearLayoutManager(context)
        binding.rvSynonym.adapter = adapter
        adapter.setDataList(convert(data))
        binding.llImportWords.setOnClickListener {
            clickSynonym(it)
        }
    }

    private fun clickSynonym(view: View?) {
        // The page is keyed by data.lessonId, and the tracking call fires after routing.
        val url = "https://web.vocab.example/grammy/lessons/" + data.lessonId + "/ielts_synonyms";
        NativeUrlRouter.route(context, url)
        ListenTracker.getInstance().trackReplaceWordsPrint()
    }

    override fun getHeight(): Int {
        // A null list counts as 0; more than four items fixes the height to height300, and fewer
        // wrap the content.
        return if ((data.objects?.size ?: 0) > 4) {
            return context.resources.getDimensionPixelSize(R.dimen.height300)
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // The guide flag is set only after super.show, and only when show is called through this
        // override.
        settings.setSynonymGuideShown()
    }
}
