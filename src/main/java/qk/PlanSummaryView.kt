/*
 * Looks up the three summary text views once, in the given root, and fills them. bind takes a
 * UserSummary and bindCounts takes separate word and day counts, and the two calls are
 * independent: a null summary never hides the counts line.
 */
package qk

import android.view.View
import android.widget.TextView
import com.solvilix.speak.R
import com.solvilix.speak.common.model.UserSummary

/**
 * 学习计划页顶部的累计学习数据：总时长、课数、单词数和学习天数
 */
class PlanSummaryView(rootView: View) {

    /**
     * The !! throws at construction if the root layout lacks any of these ids.
     */
    private val timeView: TextView = rootView.findViewById(R.id.tv_plan_summary_minutes)!!
    private val lessonView: TextView = rootView.findViewById(R.id.tv_plan_summary_lessons)!!
    private val countsView: TextView = rootView.findViewById(R.id.tv_plan_summary_counts)!!

    /**
     * A null summary hides the time and lesson figures; the lesson count shows only with detail.
     */
    fun bind(showDetail: Boolean, summary: UserSummary?) {
        if (summary == null) {
            timeView.visibility = View.GONE
            lessonView.visibility = View.GONE
            return
        }
        timeView.visibility = View.VISIBLE
        // Integer division drops the remainder, so a totalUsedTime of 150 shows as 2.
        timeView.text = "${summary.totalUsedTime / 60}分钟"
        lessonView.visibility = if (showDetail) View.VISIBLE else View.GONE
        // The text is set even while the view is hidden, so a later bind with detail shows the
        // current count.
        lessonView.text = "${summary.lessonCount}课"
    }

    fun bindCounts(wordCount: Int, studyDays: Int) {
        countsView.text = "${wordCount}词 · ${studyDays}天"
    }
}
