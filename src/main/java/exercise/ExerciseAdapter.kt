/*
 * Binds a header row and question rows to views, rebuilding each question's radio buttons on every
 * bind from the item's choices and its selectedIndex. The adapter-wide flags isAnswered,
 * showResult and vip are read during bind, so each setter that changes them rebinds rows. Picks,
 * long presses and the header button are reported through Listener with the row position captured
 * at bind time.
 */
package exercise

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import adapter.AdapterEvents
import adapter.BaseAdapter
import adapter.DelegateManager
import com.solvilix.speak.R

/**
 * The lesson's exercise list: a header, then the questions with their choices. Choices can be
 * picked until the answers are locked (isAnswered); once the results are shown each question's
 * analysis appears, masked for a non-member where the question says so.
 */
class ExerciseAdapter(context: Context) : BaseAdapter<ExerciseAdapter.Listener>(context) {

    interface Listener : AdapterEvents.AdapterListener {
        fun onIndexChanged(index: Int)
        fun onOptionClick()
        fun onContentShown(image: String?, duration: Int)
        fun onWordClick(word: String, position: Int)
        fun onButtonClick(link: String)
    }

    var isReAnswer = false
    var isAnswered = false
    private var showResult = false
    private var vip = false

    /** The row whose word is looked up, -1 for none. */
    var selectedPosition = -1
        private set

    fun setVip(vip: Boolean) {
        this.vip = vip
        // Writes vip into every question so the mask check in bind sees it, then rebinds all rows.
        items.forEach { if (it is QuestionItems.Question) it.isVip = vip }
        notifyDataSetChanged()
    }

    /** Shows (true) or hides the results and analyses. */
    fun refreshState(showResult: Boolean) {
        this.showResult = showResult
        notifyDataSetChanged()
    }

    fun select(position: Int) {
        selectedPosition = position
        // Rebinds just that row so its background is repainted.
        notifyItemChanged(position)
    }

    fun clearSelection() {
        val old = selectedPosition
        selectedPosition = -1
        // Rebinds the old row only when one was selected, so -1 triggers no update.
        if (old >= 0) notifyItemChanged(old)
    }

    /**
     * Any view type other than HeaderItems.TYPE gets a question holder.
     */
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): AdapterEvents.BaseViewHolder<out Listener> =
        if (viewType == HeaderItems.TYPE) {
            HeaderHolder(inflater.inflate(R.layout.item_extensive_exercise_header, parent, false))
        } else {
            QuestionHolder(inflater.inflate(R.layout.item_extensive_exercise_question, parent, false))
        }

    private inner class HeaderHolder(view: View) : DelegateManager<HeaderItems.Header, Listener>(view) {
        private val title: TextView = findView(R.id.tv_title)
        private val button: TextView = findView(R.id.tv_button)

        override fun bind(item: HeaderItems.Header) {
            title.text = item.title
            // The button shows only while locked and with non-empty text; a null buttonText hides
            // it.
            button.visibility = if (item.isLocked && !item.buttonText.isNullOrEmpty()) View.VISIBLE else View.GONE
            button.text = item.buttonText
            button.setOnClickListener { listener?.onButtonClick("") }
        }
    }

    private inner class QuestionHolder(view: View) : DelegateManager<QuestionItems.Question, Listener>(view) {
        private val content: TextView = findView(R.id.tv_content)
        private val choices: RadioGroup = findView(R.id.rg_choices)
        private val analysis: TextView = findView(R.id.tv_analysis)

        override fun bind(item: QuestionItems.Question) {
            // Captured now; the click and long-press callbacks report this value even if the row
            // later moves.
            val position = adapterPosition
            content.visibility = if (item.subjectVisible) View.VISIBLE else View.GONE
            content.text = "${item.number}. ${item.content}"
            // Fires on every bind of a row whose subject is shown, not only the first.
            if (item.subjectVisible) listener?.onContentShown(null, 0)
            itemView.setBackgroundColor(if (position == selectedPosition) Color.parseColor("#E3F4F1") else Color.TRANSPARENT)
            // Detached before rebuilding and re-checking, so restoring the saved choice does not
            // report a pick to the listener.
            choices.setOnCheckedChangeListener(null)
            choices.removeAllViews()
            item.choices.forEachIndexed { index, choice ->
                val button = RadioButton(itemView.context)
                // A fresh id for each button lets check() and findViewById find exactly this one.
                button.id = View.generateViewId()
                button.text = choice.content
                // Choices lock once answered or while results are shown.
                button.isEnabled = !isAnswered && !showResult
                button.setOnLongClickListener {
                    listener?.onWordClick(choice.content, position)
                    true
                }
                choices.addView(button)
                if (index == item.selectedIndex) choices.check(button.id)
            }
            choices.setOnCheckedChangeListener { group, checkedId ->
                item.selectedIndex = group.indexOfChild(group.findViewById(checkedId))
                listener?.onIndexChanged(position)
                listener?.onOptionClick()
            }
            analysis.visibility = if (showResult) View.VISIBLE else View.GONE
            // Masked text only when the question is masked and the user is not a member; otherwise
            // the answer shows.
            analysis.text = if (item.mask && !item.isVip) {
                itemView.context.getString(R.string.exercise_analysis_members)
            } else {
                item.answer
            }
        }
    }
}
