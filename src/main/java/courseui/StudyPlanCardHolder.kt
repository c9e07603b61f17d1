/*
 * Shows one study-plan card: progress, time left, cover, title, tag and color, plus either the
 * first scheduled task or a lock. Bind stores the plan in studyPlan. The single onClick handler
 * reads that stored plan to tell the PlanActionListener which view was tapped, and passes the
 * adapter position for card and delete taps. Four views share this holder as their click listener,
 * set once in init.
 */
package courseui

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.speak.R
import com.solvilix.speak.common.model.UserStudyPlan
import com.solvilix.speak.misc.image.ImageLoader
import util.ColorParseUtils
import adapter.DelegateManager
import adapter.ListItem
import java.text.DecimalFormat

class StudyPlanCardHolder(itemView: View) :
  DelegateManager<StudyPlanCardHolder.UserPlanData, PlanActionListener>(itemView), View.OnClickListener {
  /**
   * View type 7; when showTasks is false the task row is hidden and the lock is shown.
   */
  class UserPlanData(
    val userPlan: UserStudyPlan,
    val showTasks: Boolean
  ) : ListItem(7)

  private val imageLoader = ImageLoader(context)
  /**
   * At most one decimal, with a trailing zero dropped: 42.37 formats as "42.4" and 50.0 as "50".
   */
  private val progressFormat = DecimalFormat("#.#")

  /**
   * Each view is required; if the layout lacks any of these ids, construction fails.
   */
  private val card: CardView = itemView.findViewById(R.id.card)!!
  private val tag: ImageView = itemView.findViewById(R.id.tag)!!
  private val cover: ImageView = itemView.findViewById(R.id.cover)!!
  private val title: TextView = itemView.findViewById(R.id.title)!!
  private val timeLeft: TextView = itemView.findViewById(R.id.time_left)!!
  private val delete: ImageView = itemView.findViewById(R.id.delete)!!
  private val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)!!
  private val progressText: TextView = itemView.findViewById(R.id.progress)!!
  private val todayFinish: TextView = itemView.findViewById(R.id.today_finish)!!
  private val container: View = itemView.findViewById(R.id.container)!!
  private val topicTitle: TextView = itemView.findViewById(R.id.topic_title)!!
  private val mark: ImageView = itemView.findViewById(R.id.mark)!!
  private val btn: TextView = itemView.findViewById(R.id.btn)!!
  private val lock: View = itemView.findViewById(R.id.lock)!!
  private val buy: TextView = itemView.findViewById(R.id.buy)!!

  /**
   * The plan from the last bind, read later by onClick; it is null until the first bind.
   */
  private var studyPlan: UserStudyPlan? = null

  init {
    card.setOnClickListener(this)
    delete.setOnClickListener(this)
    buy.setOnClickListener(this)
    container.setOnClickListener(this)
  }

  override fun bind(data: UserPlanData) {
    studyPlan = data.userPlan
    if (studyPlan != null) {
      // The bar takes the progress truncated toward zero, so 42.9 shows as 42 while the text shows
      // "42.9".
      progressBar.progress = studyPlan!!.scheduleProgress.toInt()
      progressText.text = context.getString(R.string.home_plan_progress, progressFormat.format(studyPlan!!.scheduleProgress))
      timeLeft.text = context.getString(R.string.home_plan_schedule_left, studyPlan!!.scheduleTimeLeft)
      val plan = studyPlan!!.plan
      if (plan != null) {
        // Only a plan that is neither customized nor free gets the VIP tag.
        if (!studyPlan!!.isCustomized && !plan.isFree) {
          tag.setImageResource(R.drawable.icon_vip_intensive_plan_tag)
        } else {
          tag.setImageResource(R.drawable.icon_intensive_plan_tag)
        }
        imageLoader.load(plan.cover).into(cover)
        title.text = plan.title
        // When the color is empty, the card keeps the background it already had.
        if (!TextUtils.isEmpty(plan.color)) {
          card.setCardBackgroundColor(ColorParseUtils.parseColor(plan.color))
        }
      }
      todayFinish.visibility = if (studyPlan!!.isAllTaskDone) View.VISIBLE else View.GONE
      if (!data.showTasks) {
        container.visibility = View.GONE
        lock.visibility = View.VISIBLE
      } else {
        container.visibility = View.VISIBLE
        lock.visibility = View.GONE
        val tasks = studyPlan!!.intensiveSchedule
        // With no tasks the row is still shown, but none of its views are updated.
        if (tasks.size > 0) {
          val task = tasks[0]
          topicTitle.text = context.getString(R.string.home_plan_task_title, 1, task.title)
          if (task.hasFinished) {
            // Assigning flags replaces every paint flag, so the strike-through case also drops
            // anti-aliasing, and the other case drops the strike-through.
            topicTitle.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            mark.visibility = View.VISIBLE
            btn.visibility = View.GONE
          } else {
            topicTitle.paint.flags = Paint.ANTI_ALIAS_FLAG
            btn.visibility = View.VISIBLE
            mark.visibility = View.GONE
          }
        }
      }
    }
  }


  @SensorsDataInstrumented
  override fun onClick(view: View?) {
    val id: Int? = view?.id
    // Task and card taps need a non-empty schedule, delete needs only a plan, and buy also needs
    // the plan's plan field to be set.
    if (id != null && id == R.id.container) {
      if (studyPlan != null && studyPlan!!.intensiveSchedule.size > 0) {
        listener?.onTaskClick(studyPlan!!.intensiveSchedule[0])
      }
    } else if (id != null && id == R.id.card) {
      if (studyPlan != null && studyPlan!!.intensiveSchedule.size > 0) {
        listener?.onCardClick(studyPlan!!, position)
      }
    } else if (id != null && id == R.id.delete) {
      if (studyPlan != null) {
        listener?.onDeleteClick(studyPlan!!, position)
      }
    } else if (id != null && id == R.id.buy) {
      if (studyPlan != null && studyPlan!!.plan != null) {
        listener?.onBuyClick(studyPlan!!.plan.redirectUrl)
      }
    }
    // Every click is reported to analytics, including clicks that were dropped above.
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
  }

}
