/*
 * Binds one album plan card. It shows the plan's progress, time left, a tag, the cover and the
 * title. Below them is a nested list of today's tasks, shown through TaskAdapter and TaskHolder.
 * The expand button flips the holder's expanded flag and calls bind again, which shows either the
 * first task or all of them. Taps on the card, delete and task rows reach the shared
 * PlanActionListener together with a position.
 */
package courseui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvilix.speak.R
import com.solvilix.speak.common.model.TodayAlbumTask
import com.solvilix.speak.common.model.UserStudyPlan
import com.solvilix.speak.misc.image.ImageLoader
import adapter.AdapterEvents
import adapter.DelegateManager
import adapter.ListItem
import java.text.DecimalFormat

/**
 * Card of one album plan (type 1) with its progress and today's album tasks; the task list shows
 * its first task until expanded. An unavailable plan shows no tasks.
 */
class CustomPlanHolder(itemView: View) :
  DelegateManager<CustomPlanHolder.PlanData, PlanActionListener>(itemView), View.OnClickListener {

  /**
   * List item of view type 2.
   */
  class PlanData(val userPlan: UserStudyPlan, val available: Boolean) : ListItem(2)

  private val imageLoader = ImageLoader(context)
  /**
   * Keeps at most one decimal and drops a trailing ".0", so 42.7 becomes "42.7" and 50.0 becomes
   * "50".
   */
  private val progressFormat = DecimalFormat("#.#")
  private val card: View = itemView.findViewById(R.id.card)!!
  private val cover: ImageView = itemView.findViewById(R.id.cover)!!
  private val tag: ImageView = itemView.findViewById(R.id.tag)!!
  private val title: TextView = itemView.findViewById(R.id.title)!!
  private val timeLeft: TextView = itemView.findViewById(R.id.time_left)!!
  private val delete: ImageView = itemView.findViewById(R.id.delete)!!
  private val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)!!
  private val progressText: TextView = itemView.findViewById(R.id.progress)!!
  private val todayFinish: TextView = itemView.findViewById(R.id.today_finish)!!
  private val expand: TextView = itemView.findViewById(R.id.expand)!!
  private val recyclerView: RecyclerView = itemView.findViewById(R.id.recycler_view)!!
  /**
   * The nested task list stays on this holder for the holder's whole life and is refilled on every
   * bind.
   */
  private val taskAdapter = TaskAdapter()

  private var studyPlan: UserStudyPlan? = null
  /**
   * Kept on the holder rather than in PlanData, so it survives a rebind.
   */
  private var expanded = false

  init {
    card.setOnClickListener(this)
    delete.setOnClickListener(this)
    expand.setOnClickListener(this)
    recyclerView.layoutManager = LinearLayoutManager(context)
    recyclerView.adapter = taskAdapter
  }

  override fun bind(data: PlanData) {
    val userPlan = data.userPlan
    studyPlan = userPlan
    // The bar takes the whole part of the progress, so 42.7 gives 42, while the text keeps the
    // decimal.
    progressBar.progress = userPlan.scheduleProgress.toInt()
    progressText.text = context.getString(R.string.home_plan_progress, progressFormat.format(userPlan.scheduleProgress))
    timeLeft.text = context.getString(R.string.home_plan_schedule_left, userPlan.scheduleTimeLeft)
    // When the plan is null, the tag, cover and title are left as they were.
    userPlan.plan?.let {
      // The VIP tag is used only for a plan that is neither customised nor free.
      tag.setImageResource(if (!userPlan.isCustomized && !it.isFree) R.drawable.icon_vip_intensive_plan_tag else R.drawable.icon_intensive_plan_tag)
      imageLoader.load(it.cover).into(cover)
      title.text = it.title
    }
    todayFinish.visibility = if (userPlan.isAllTaskDone) View.VISIBLE else View.GONE
    // An unavailable plan shows no tasks, so the expand button below is hidden as well.
    val tasks = if (data.available) userPlan.albumSchedule ?: emptyList() else emptyList()
    expand.visibility = if (tasks.size > 1) View.VISIBLE else View.GONE
    // With 3 tasks and the list collapsed, the label reads "展开全部 3" and one task shows; once
    // expanded, all 3 show under "收起".
    expand.text = if (expanded) "收起" else "展开全部 ${tasks.size}"
    taskAdapter.setItems(if (expanded) tasks else tasks.take(1))
    // Redraws the task rows for the list just set.
    taskAdapter.notifyDataSetChanged()
  }

  override fun onClick(v: View?) {
    // Taps before the first bind are ignored.
    val plan = studyPlan ?: return
    when (v) {
      card -> listener?.onCardClick(plan, adapterPosition)
      delete -> listener?.onDeleteClick(plan, adapterPosition)
      expand -> {
        expanded = !expanded
        // Rebinds from the stored plan and takes availability from the plan itself, not from the
        // PlanData of the first bind.
        bind(PlanData(plan, plan.available))
      }
    }
  }

  /**
   * Being an inner class, it uses the holder's image loader and builds on the card's context.
   */
  private inner class TaskAdapter :
    AdapterEvents<TaskHolder, AdapterEvents.AdapterListener, TodayAlbumTask>(itemView.context) {

    override fun createViewHolder(inflater: LayoutInflater?, parent: ViewGroup, viewType: Int): TaskHolder {
      // Inflates from the parent's context and does not use the inflater it was given.
      return TaskHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_plan_album_task, parent, false))
    }

    override fun onBindViewHolder(holder: TaskHolder, position: Int) {
      holder.bindTask(getItem(position))
    }
  }

  private inner class TaskHolder(view: View) : AdapterEvents.BaseViewHolder<AdapterEvents.AdapterListener>(view) {
    private val taskCover: ImageView = view.findViewById(R.id.cover)!!
    private val taskTitle: TextView = view.findViewById(R.id.title)!!
    private val taskState: TextView = view.findViewById(R.id.state)!!

    fun bindTask(task: TodayAlbumTask) {
      imageLoader.load(task.courseCover).into(taskCover)
      taskTitle.text = task.title
      taskState.text = if (task.isTaskFinish) "已完成" else "去学习"
      // Set again on each bind, so the row reports its current task, and the task row's own
      // position, to the card's listener.
      itemView.setOnClickListener { this@CustomPlanHolder.listener?.showTodayAlbum(task, bindingAdapterPosition) }
    }
  }
}
