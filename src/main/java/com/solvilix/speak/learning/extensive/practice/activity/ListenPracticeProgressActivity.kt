/*
 * Shows how far a listening practice has got through a list of sentences. A caller builds the
 * launch intent with buildIntent, passing the sentences and the current index. onCreate reads both
 * back under the same extra keys. It then shows a completion percentage, lists one row per
 * sentence with a divider before the current one, and scrolls toward that point. Tapping close or
 * start finishes the screen.
 */
package com.solvilix.speak.learning.extensive.practice.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.speak.R
import com.solvilix.speak.common.ListenActivity
import com.solvilix.speak.common.model.SentenceTrain
import com.solvilix.speak.learning.grammy.utils.TextFormatUtils
import adapter.ListItem
import practice.ContentViewHolder
import practice.DividerViewHolder
import practice.PracticeProgressAdapter

/**
 * 听力练习进度
 */
class ListenPracticeProgressActivity : ListenActivity(), View.OnClickListener {

    private fun formatProgress(current: Int, total: Int): String {
        // Works in floating point: 3 of 12 gives 25.0 before formatting, and total must be nonzero
        // for a finite value.
        val progress = TextFormatUtils.formatDecimal(current.toDouble() / total * 100)
        return "已完成 $progress%"
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        // Clicks on any other view skip finish and are only tracked.
        if (view?.id == R.id.close || view?.id == R.id.start) {
            this.finish()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_extensive_practice_progress)
        val progressView = findViewById<TextView>(R.id.progress)!!
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)!!
        findViewById<View>(R.id.close)!!.setOnClickListener(this)
        findViewById<View>(R.id.start)!!.setOnClickListener(this)
        val sentenceList =
            intent.getParcelableArrayListExtra<SentenceTrain>("extra_sentence_list")
        // A missing extra falls back to 0, so no row is checked and the divider comes first.
        val repeatIndex = intent.getIntExtra("extra_current_index", 0)
        // The !! throws if the sentence list extra is absent.
        progressView.text = formatProgress(repeatIndex, sentenceList!!.size)
        val adapter = PracticeProgressAdapter(this)
        val items = mutableListOf<ListItem>()
        // 已完成的句子打勾，当前句子之前插入分隔项
        sentenceList.forEachIndexed { index, sentenceTrain ->
            val model = ContentViewHolder.ContentModel()
            model.setTrain(sentenceTrain)
            model.setChecked(index < repeatIndex)
            // For repeatIndex 2 and four sentences, items become [c0, c1, divider, c2, c3], with
            // c0 and c1 checked. If repeatIndex is at least the list size, no divider is added.
            if (index == repeatIndex) {
                items.add(DividerViewHolder.DividerModel())
            }
            items.add(model)
        }
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        adapter.items = items
        val smoothScroller: RecyclerView.SmoothScroller =
            object : LinearSmoothScroller(this) {
                override fun getVerticalSnapPreference(): Int {
                    // Aligns the target row's top with the list's top rather than the nearest
                    // edge.
                    return SNAP_TO_START
                }
            }
        // Clamped at 0. Position repeatIndex-1 is the last finished sentence, so the divider sits
        // just below it.
        smoothScroller.targetPosition = if (repeatIndex - 1 >= 0) repeatIndex - 1 else 0
        layoutManager.startSmoothScroll(smoothScroller)
    }

    companion object {
        @JvmStatic
        fun buildIntent(
            context: Context,
            repeatIndex: Int,
            sentences: ArrayList<SentenceTrain>
        ): Intent {
            val intent = Intent(context, ListenPracticeProgressActivity::class.java)
            // These keys must match the ones onCreate reads.
            intent.putParcelableArrayListExtra("extra_sentence_list", sentences)
            intent.putExtra("extra_current_index", repeatIndex)
            return intent
        }
    }
}
