/*
 * Bottom dialog listing four subtitle modes (ALL, EN, CN, NONE) with an optional VIP button.
 * showWithModes shows it, stores the VIP URL and, through updateModeViews, records which modes are
 * offered and styles the rows. A row click reports its mode to the listener and dismisses, but
 * only when that mode is in the offered array. The companion saves and restores the chosen mode in
 * PrefStore under a per-user key, independent of any dialog instance.
 */
package com.solvilix.speak.learning.extensive.review.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.solvilix.biz.common.UserUtils
import com.solvilix.speak.R
import com.solvilix.speak.common.web.NativeUrlRouter
import com.solvilix.speak.databinding.DialogExtensiveSubtitleChangeBinding
import com.solvilix.speak.learning.extensive.review.widget.Mode
import prefs.PrefStore

/**
 * 展示字幕模式对话框
 */
class SubtitleModeDialog(
    private val context: Context,
    private val listener: OnModeSelectedListener
) : Dialog(context) {

    private val binding = DialogExtensiveSubtitleChangeBinding.inflate(LayoutInflater.from(context))
    /**
     * Offered modes; null until showWithModes runs, so row clicks before then do nothing.
     */
    private var modes: Array<Mode>? = null
    private var goUrl: String? = null

    init {
        setContentView(binding.root)
        bindListeners()
    }

    private fun bindListeners() {
        binding.rlAll.setOnClickListener { onAllModeClicked() }
        binding.rlEnglish.setOnClickListener { onEnglishModeClicked() }
        binding.rlChinese.setOnClickListener { onChineseModeClicked() }
        binding.rlHideAll.setOnClickListener { onHideAllModeClicked() }
        binding.ivDialogOpenVip.setOnClickListener { onOpenVipClicked() }
    }

    /**
     * A row whose mode is not offered stays gray and ignores taps, leaving the dialog open.
     */
    private fun onAllModeClicked() {
        modes?.run {
            if (contains(Mode.ALL)) {
                listener.onModeSelected(Mode.ALL)
                dismiss()
            }

        }
    }

    private fun onEnglishModeClicked() {
        modes?.run {
            if (contains(Mode.EN)) {
                listener.onModeSelected(Mode.EN)
                dismiss()
            }
        }
    }

    private fun onChineseModeClicked() {
        modes?.run {
            if (contains(Mode.CN)) {
                listener.onModeSelected(Mode.CN)
                dismiss()
            }
        }
    }

    private fun onHideAllModeClicked() {
        modes?.run {
            if (contains(Mode.NONE)) {
                listener.onModeSelected(Mode.NONE)
                dismiss()
            }
        }
    }

    /**
     * Routes without dismissing. goUrl is null only before showWithModes, and then the tap does
     * nothing.
     */
    private fun onOpenVipClicked() {
        goUrl?.run {
            NativeUrlRouter.route(context, this)
        }
    }

    /**
     * Restyles in three passes so no styling from an earlier call carries over. First every row is
     * reset to gray, normal weight and a hidden icon; then the offered rows are colored dark; then
     * the selected row is made bold and its icon shown. Example: mode EN with modes [ALL, EN]
     * leaves CN and NONE gray, ALL dark and normal, and EN dark, bold and marked. The selected
     * mode is highlighted even when it is absent from modes.
     */
    private fun updateModeViews(mode: Mode, modes: Array<Mode>) {
        this.modes = modes

        val grayColor = context.resources.getColor(R.color.color_cccccc)
        val views = arrayOf<TextView>(binding.tvAll, binding.tvEnglish, binding.tvChinese, binding.tvHideAll)
        val icons = arrayOf<View>(binding.ivAll, binding.ivEnglish, binding.ivChinese, binding.ivHideAll)
        views.forEach {
            it.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            it.setTextColor(grayColor)
        }
        icons.forEach { it.visibility = View.GONE }


        val textColor = context.resources.getColor(R.color.color_333333_ffffff)
        modes.forEach {
            when (it) {
                Mode.ALL -> binding.tvAll.setTextColor(textColor)
                Mode.EN -> binding.tvEnglish.setTextColor(textColor)
                Mode.CN -> binding.tvChinese.setTextColor(textColor)
                Mode.NONE -> binding.tvHideAll.setTextColor(textColor)
            }
        }

        // 标亮选中的
        when (mode) {
            Mode.ALL -> {
                binding.ivAll.visibility = View.VISIBLE
                binding.tvAll.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            Mode.EN -> {
                binding.ivEnglish.visibility = View.VISIBLE
                binding.tvEnglish.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            Mode.CN -> {
                binding.ivChinese.visibility = View.VISIBLE
                binding.tvChinese.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            Mode.NONE -> {
                binding.ivHideAll.visibility = View.VISIBLE
                binding.tvHideAll.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }
    }

    /**
     * show() runs before the views are updated, so the rows are restyled on the dialog once it is
     * already showing.
     */
    fun showWithModes(mode: Mode, modes: Array<Mode>, goUrl: String) {
        show()
        this.goUrl = goUrl
        updateModeViews(mode, modes)
    }

    /**
     * Uses GONE, so the hidden button takes no layout space.
     */
    fun setOpenVipVisible(visible: Boolean) {
        binding.ivDialogOpenVip.visibility = if (visible) View.VISIBLE else View.GONE
    }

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

    interface OnModeSelectedListener {
        fun onModeSelected(mode: Mode)
    }

    companion object {

        /**
         * Key prefix only; the user id is appended, e.g. user 42 gives subtitle_mode42, so each
         * account on the device keeps its own mode.
         */
        private const val SUBTITLE_MODE = "subtitle_mode"

        /**
         * Reads the stored int for the current user, defaulting to ALL's value, and uses it as an
         * index into Mode.values(). This holds only while each Mode's mode value equals its
         * declaration position; a stored value outside that range throws.
         */
        @JvmStatic
        fun getSavedMode(context: Context): Mode {
            val userId = UserUtils.getUserId(context)
            val mode = PrefStore.getInt(context, SUBTITLE_MODE + userId, Mode.ALL.mode)
            return Mode.values()[mode]
        }

        @JvmStatic
        fun persistMode(context: Context, mode: Mode) {
            val userId = UserUtils.getUserId(context)
            // Stores mode.mode, the same int that getSavedMode later uses as an index.
            PrefStore.putInt(context, SUBTITLE_MODE + userId, mode.mode)
        }
    }
}
