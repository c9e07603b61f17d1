/*
 * Shows how far the learner has got through a list of practice sentences. The sentence list and a
 * current index come from the launch intent. The screen shows a completion percentage and lists
 * every sentence in a RecyclerView, with a header placed before the current one. After the list is
 * filled, a smooth scroller moves the sentence just before the header to the top. The close and
 * start buttons both just finish the screen, and createIntent builds the extras that onCreate
 * reads.
 */
package com.solvilix.speak.learning.grammy.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import articleprogress.ArticleAdapter
import articleprogress.ProgressHeader
import articleprogress.SentenceDelegate
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.speak.R
import com.solvilix.speak.common.ListenActivity
import com.solvilix.speak.common.model.SentenceTrain
import com.solvilix.speak.learning.grammy.utils.TextFormatUtils

class GrammyArticlePracticeProgressActivity : ListenActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grammy_article_practice_progress)
        val tvProgress: TextView = findViewById(R.id.progress)!!
        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)!!
        findViewById<View>(R.id.close)!!.setOnClickListener(this)
        findViewById<View>(R.id.start)!!.setOnClickListener(this)
        // createIntent always puts this list; if the activity is started without it, the !!
        // throws.
        val sentences = intent.getParcelableArrayListExtra<SentenceTrain>(EXTRA_SENTENCE_LIST)!!
        // A missing index defaults to 0, which puts the header first and marks no sentence active.
        val currentIndex = intent.getIntExtra(EXTRA_CURRENT_INDEX, 0)
        tvProgress.text = formatProgressText(currentIndex, sentences.size)
        val adapter = ArticleAdapter(this)
        // Sentences before the current index are marked as done; a header precedes the current one
        val items = sentences.mapIndexed { index, item ->
            val entity = SentenceDelegate.PlaybackTicker()
            entity.setSentence(item)
            entity.setActive(index < currentIndex)
            // If currentIndex is not below sentences.size, no header is added and every sentence
            // is marked active.
            if (index == currentIndex) {
                listOf(ProgressHeader.Item(), entity)
            } else {
                listOf(entity)
            }
        }.flatten()
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        adapter.items = items
        object : LinearSmoothScroller(this) {
            override fun getVerticalSnapPreference(): Int = LinearSmoothScroller.SNAP_TO_START
        }.apply {
            // The header shifts later positions by one, so currentIndex - 1 is the sentence just
            // before the header. For example, currentIndex 3 gives sentences at 0 to 2, the header
            // at 3 and sentence 3 at 4, so the target is 2. Index 0 clamps to 0, which is the
            // header itself.
            targetPosition = (currentIndex - 1).takeIf { it >= 0 } ?: 0
            layoutManager.startSmoothScroll(this)
        }
    }

    /**
     * Gives the share of sentences before the current one. For example, current 3 of total 12
     * passes 3.0 / 12 * 100 = 25.0 to formatDecimal, and the result follows a fixed completion
     * label.
     */
    private fun formatProgressText(current: Int, total: Int): String {
        val progress = TextFormatUtils.formatDecimal(current.toDouble() / total * 100)
        return "已完成 $progress%"
    }

    /**
     * Close and start both finish the screen. Every click, including one with a null view, is then
     * reported to the analytics helper.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.close, R.id.start -> finish()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    companion object {
        private const val EXTRA_SENTENCE_LIST = "extra_sentence_list"
        private const val EXTRA_CURRENT_INDEX = "extra_current_index"

        fun createIntent(context: Context, fromIndex: Int, sentences: ArrayList<SentenceTrain>): Intent {
            val intent = Intent(context, GrammyArticlePracticeProgressActivity::class.java)
            intent.putParcelableArrayListExtra(EXTRA_SENTENCE_LIST, sentences)
            intent.putExtra(EXTRA_CURRENT_INDEX, fromIndex)
            return intent
        }
    }
}
