/*
 * Shows a card with this week's study days and minutes. bindSummary hides the whole card when no
 * summary is given; otherwise it makes the card visible and fills the two text views.
 */
package app.plan.view

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.solvilix.biz.common.utils.SpanBuilder
import com.solvilix.speak.R
import com.solvilix.speak.common.api.ExtensiveApi
import screen.ScreenUtils as GuideViewHelper
import com.solvilix.speak.misc.cview.ViewWrapper

/**
 * 展示本周的学习时长和学习天数
 */
class WeekStudyHolder(rootView: View) : ViewWrapper(rootView), View.OnClickListener {

    /**
     * The !! calls make construction fail at once if the layout lacks any of these three ids.
     */
    private val cardView: View = rootView.findViewById<View>(R.id.cl_root)!!
    private val minutesText: TextView = rootView.findViewById<TextView>(R.id.tv_week_study_minutes)!!
    private val daysText: TextView = rootView.findViewById<TextView>(R.id.tv_week_study_days)!!

    init {
        // Registering a listener makes the card clickable, so taps are consumed by it.
        cardView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // 只拦截卡片点击，不做其他处理
    }

    fun bindSummary(summary: ExtensiveApi.UserWeekSummary?) {
        if (summary == null) {
            cardView.visibility = View.GONE
            return
        }
        cardView.visibility = View.VISIBLE
        daysText.text = "本周已学习${summary.days_count}天"
        // Divides by 60 and truncates, for example 150 becomes 2.
        val minutes = (summary.total_used_time / 60).toInt()
        // The minute number and the "分钟" suffix each get their own size and colour.
        val span = SpanBuilder(minutes.toString())
                .style(Typeface.BOLD)
                .size(GuideViewHelper.dpToPx(context, 22F))
                .color(context.getColor(R.color.color_cc000000_e5ffffff))
                .append("分钟")
                .color(context.getColor(R.color.color_66000000_99ffffff))
                .size(GuideViewHelper.dpToPx(context, 10F))
        minutesText.text = span.build()
    }
}
