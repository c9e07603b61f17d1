/*
 * Renders a two-choice rating item in a chat list and records the user's answers on the data item.
 * bindItem stores the item and either resets the choice row or replays a saved answer through
 * showReasons. A click on a choice calls onClick, which saves the choice position and then calls
 * showReasons to lock the row. The positive choice also opens a dialog whose rating button opens
 * the app's store page. The negative choice shows a list of reasons; the picked reason is saved
 * and shown alone with the end title.
 */
package com.talvobex.speaking.biz2.moses.msg

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.View.OnClickListener
import android.view.WindowManager
import androidx.core.view.forEach
import app.res.StyleIds
import app.res2.LayoutIds
import app.res2.ViewIds
import com.talvobex.speaking.databinding.ItemExamReviewMarketRatingBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.lib.runtime.ui.Renderable
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer
import session.ChatSessionBase

class MarketRatingRenderer(binding: ItemExamReviewMarketRatingBinding) : ItemRenderer<ItemExamReviewMarketRatingBinding, MarketRatingRenderer.MarketRating>(binding), OnClickListener {
    /**
     * Set in bindItem; while it is null, a click is only reported to tracking and changes nothing.
     */
    private var currentData: MarketRating? = null

    @BindRenderer(MarketRatingRenderer::class)
    data class MarketRating(
        val runtime: ChatSessionBase,
        val traceName: String,
        val choiceTitle: CharSequence,
        val positiveText: CharSequence,
        val negativeText: CharSequence,
        val reasonTitle: CharSequence,
        val reason: List<CharSequence>,
        val endTitle: CharSequence
    ) : AdapterItem() {
        /**
         * -1 means nothing chosen yet; otherwise it is the chosen child's position in
         * containerChoice, so a later bind can restore the state.
         */
        var choiceIndex: Int = -1
        /**
         * -1 means no reason picked; otherwise it is an index into reasonViews.
         */
        var reasonIndex: Int = -1

        /**
         * Must be assigned before showReasons reaches the negative branch; these same View
         * instances are added into containerReason.
         */
        lateinit var reasonViews: List<View>
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val data = currentData
        if (data == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        // The choice is stored by position, and showReasons matches children against that
        // position.
        data.choiceIndex = binding.containerChoice.indexOfChild(v)
        if (v == binding.positive) {
            RatingDialog(currentData!!.runtime.host.getContext())
                .apply {
                    setCanceledOnTouchOutside(false)
                    setCancelable(false)
                    // Dismisses the dialog when the host reaches DESTROY, so the dialog does not
                    // stay attached to a destroyed host.
                    currentData!!.runtime.host.bindState(Renderable.State.DESTROY) {
                        dismiss()
                    }
                    show()
                }
        }
        // Runs for both choices; after a positive choice it only locks the row and hides the
        // reason section.
        showReasons(currentData!!)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Keeps the chosen child visible and selected and makes the others INVISIBLE, so they keep
     * their space. Listeners are cleared, so the choice can't be changed.
     */
    private fun showReasons(data: MarketRating) {
        var i = 0
        val count = binding.containerChoice.childCount
        while (i < count) {
            val child = binding.containerChoice.getChildAt(i)
            child.isSelected = i == data.choiceIndex
            child.setOnClickListener(null)
            child.visibility = if (child.isSelected) View.VISIBLE else View.INVISIBLE
            i++
        }

        // Relies on isSelected, which the loop above has just set.
        if (binding.positive.isSelected) {
            binding.containerReason.visibility = View.GONE
            binding.reasonTitle.visibility = View.GONE
            binding.endTitle.visibility = View.GONE
            return
        }

        // 显示用户评价后的原因
        binding.containerReason.visibility = View.VISIBLE
        binding.reasonTitle.visibility = View.VISIBLE
        // Clearing first keeps repeated calls from adding the reason views twice.
        binding.containerReason.removeAllViews()
        if (data.reasonIndex == -1) {
            // One shared listener saves the tapped view's position and reruns showReasons, which
            // then takes the else branch.
            val listener = OnClickListener {
                data.reasonIndex = binding.containerReason.indexOfChild(it)
                showReasons(data)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            for (reasonView in data.reasonViews) {
                reasonView.setOnClickListener(listener)
                binding.containerReason.addView(reasonView)
            }
            binding.endTitle.visibility = View.GONE
        } else {
            // With reasonIndex 2, only reasonViews[2] is added back, with its listener removed.
            binding.containerReason.addView(data.reasonViews[data.reasonIndex].apply { setOnClickListener(null) })
            binding.endTitle.visibility = View.VISIBLE
        }
    }

    override fun bindItem(data: MarketRating) {
        currentData = data
        binding.positive.text = data.positiveText
        binding.negative.text = data.negativeText
        binding.choiceTitle.text = data.choiceTitle
        binding.reasonTitle.text = data.reasonTitle
        binding.endTitle.text = data.endTitle
        // A fresh item makes every choice visible, unselected and clickable, overwriting any state
        // left on reused views.
        if (data.choiceIndex == -1) {
            binding.containerReason.visibility = View.GONE
            binding.reasonTitle.visibility = View.GONE
            binding.endTitle.visibility = View.GONE
            binding.containerChoice.forEach {
                it.isSelected = false
                it.setOnClickListener(this)
                it.visibility = View.VISIBLE
            }
            return
        }
        showReasons(data)
    }

    /**
     * A dialog with a store-rating button and a dismiss button.
     */
    class RatingDialog(context: Context) : Dialog(context, StyleIds.SolvilixBase_Dialog_NoTitle) {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(LayoutIds.market_rating_cutey_dialog)
            val listener = View.OnClickListener {
                when (it.id) {
                    ViewIds.btn_rating -> openMarket()
                    ViewIds.btn_dismiss -> dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            findViewById<View>(ViewIds.btn_rating)!!.setOnClickListener(listener)
            findViewById<View>(ViewIds.btn_dismiss)!!.setOnClickListener(listener)
            // Stretches the window to full width and centers it vertically.
            this.window?.apply {
                val lp = attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                lp.gravity = Gravity.CENTER
                attributes = lp
            }
        }

        private fun openMarket() {
            // Builds the store link from this app's own package name; if no app can open it, the
            // exception is caught.
            val uri: Uri = Uri.parse("market://details?id=${context.packageName}")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No app can handle the market: scheme; the dialog stays open.
            }

        }
    }
}
