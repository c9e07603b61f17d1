/*
 * Bottom dialog offering a VIP upgrade. Callers open it through showWithUrl, which stores the
 * target URL, shows the dialog and records a display event. The open button later hands that URL
 * to NativeUrlRouter, and both buttons close the dialog. onStart restyles the window on each start
 * so it spans the screen width at the bottom.
 */
package com.solvilix.speak.learning.extensive.review.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import com.solvilix.speak.common.web.NativeUrlRouter
import com.solvilix.speak.databinding.DialogExtensiveBuyVipWithTranslateBinding
import tracking.EventTracker

class BuyVipDialog(private val context: Context) : Dialog(context) {

    private val binding = DialogExtensiveBuyVipWithTranslateBinding.inflate(LayoutInflater.from(context))
    /**
     * Set only by showWithUrl. It stays null if the dialog is shown through plain show(), and then
     * the open button just dismisses.
     */
    private var url: String? = null

    init {
        setContentView(binding.root)
        bindListeners()
    }

    private fun bindListeners() {
        binding.ivClose.setOnClickListener { onCloseClicked() }
        binding.ivDialogOpenVip.setOnClickListener { onOpenVipClicked() }
    }

    private fun onCloseClicked() {
        dismiss()
    }

    private fun onOpenVipClicked() {
        // Routing happens before dismiss, and only for a non-null URL.
        url?.apply { NativeUrlRouter.route(context, this) }
        dismiss()
    }

    private fun trackShown() {
        EventTracker.instance().event("Listen_Lesson_Pop_upwindowsdisplay").track()
    }

    fun showWithUrl(url: String?) {
        this.url = url
        show()
        trackShown()
    }

    /**
     * Clears the window background so only the layout's own drawing shows, and dims the screen
     * behind it lightly at 0.2.
     */
    override fun onStart() {
        super.onStart()
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams: WindowManager.LayoutParams = attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.dimAmount = 0.2f // 背景透明度
            layoutParams.gravity = Gravity.BOTTOM
            attributes = layoutParams
        }
    }
}
