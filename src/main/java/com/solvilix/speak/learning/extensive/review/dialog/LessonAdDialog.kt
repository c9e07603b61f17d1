/*
 * Bottom dialog advertising VIP access during a lesson preview, showing the lesson's cover and
 * title. Both buttons dismiss the dialog and send the same tracking event, told apart by the
 * location parameter. The open button first launches a web page whose URL the AdvBanner builds
 * from the lesson. onStart restyles the window on every start to full width at the bottom with a
 * light dim.
 */
package com.solvilix.speak.learning.extensive.review.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.solvilix.biz.common.glide.GlideImageLoader
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.biz.web.handler.DefaultWebViewListener
import com.solvilix.speak.common.model.AdvBanner
import com.solvilix.speak.databinding.DialogVipBinding
import com.solvilix.speak.learning.extensive.model.Lesson
import tracking.EventTracker

/**
 * 课程试听广告弹窗
 */
class LessonAdDialog(
    mContext: Context,
    val lesson: Lesson,
    private val ad: AdvBanner
) : Dialog(mContext) {

    private val binding = DialogVipBinding.inflate(LayoutInflater.from(mContext))

    init {
        setContentView(binding.root)
        setupViews()
    }

    private fun setupViews() {
        binding.ivClose.setOnClickListener { onCloseClicked() }
        binding.ivDialogOpenVip.setOnClickListener { onOpenVipClicked() }
        // TextUtils.isEmpty treats null and empty alike, so a lesson without a cover hides the
        // image view instead of loading anything.
        if (!TextUtils.isEmpty(lesson.courseCover)) {
            GlideImageLoader.with(Glide.with(context)).load(lesson.courseCover).into(binding.cover).start()
        } else {
            binding.cover.visibility = View.GONE
        }
        binding.title.text = lesson.courseTitle
    }

    private fun onCloseClicked() {
        dismiss()
        EventTracker.instance().event("Listen_Lesson_TryadClick")
            .param("course_name", lesson.courseTitle)
            .param("location", "关闭")
            .param("type", "middle50")
            .track()
    }

    private fun onOpenVipClicked() {
        val url = ad.getUrl(lesson)
        // Opens the page with DefaultWebViewListener as its handler; the dialog is dismissed only
        // after the activity start call returns.
        context.startActivity(
            WebPageIntentBuilder(context)
                .setUrl(url)
                .setHandler(DefaultWebViewListener::class.java)
                .build()
        )
        dismiss()
        // Same event name and type as the close path; only the location value differs, so clicks
        // on each button can be counted apart.
        EventTracker.instance().event("Listen_Lesson_TryadClick")
            .param("course_name", lesson.courseTitle)
            .param("location", "会员btn")
            .param("type", "middle50")
            .track()
    }

    override fun onStart() {
        super.onStart()
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.dimAmount = 0.2f
            layoutParams.gravity = Gravity.BOTTOM
            attributes = layoutParams
        }
    }
}
