/*
 * Shows a single-choice exercise card with up to four options, a question text that stays hidden
 * until the user taps to reveal it, answer marking, and an analysis section. bind() applies the
 * data: it resets every option view, restores the reveal state, then colors each option and sets
 * its icon. Finally it decides from the VIP, trial and correctness state whether the analysis is
 * shown. A tap on an option checks it in the RadioGroup, and AnswerChangeListener writes the
 * chosen index back into the current SingleSelectExerciseData. Because selection and reveal state
 * live on the data object rather than the views, rebinding a recycled holder restores them.
 */
package app.speak.lesson

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.arialyy.aria.R
import com.solvilix.speak.common.model.ExtensiveExerciseChoice
import com.solvilix.speak.common.web.NativeUrlRouter
import com.solvilix.speak.databinding.ItemExtensiveDoExerciseSingleSelectBinding
import com.solvilix.speak.misc.cview.WordSelectionView
import adapter.DelegateManager

class SingleSelectExerciseHolder(
    mBinding: ItemExtensiveDoExerciseSingleSelectBinding
) : DelegateManager<
    SingleSelectExerciseHolder.SingleSelectExerciseData,
    ExtensiveExerciseModels.ExerciseActionListener
>(mBinding.root) {

    val binding: ItemExtensiveDoExerciseSingleSelectBinding = mBinding

    // Set by bind and written to by the reveal click and AnswerChangeListener, so user actions are
    // stored on the item rather than on the recycled views.
    private var currentData: SingleSelectExerciseData? = null
    private val answerChangeListener = AnswerChangeListener()

    private val optionListener: WordSelectionView.OnWordSelectedListener

    // Position in this list is the choice index: A is 0 and D is 3. Choices beyond the fourth are
    // never shown.
    private val options: ArrayList<WordSelectionView> = arrayListOf(
        mBinding.btnSelectA,
        mBinding.btnSelectB,
        mBinding.btnSelectC,
        mBinding.btnSelectD
    )

    // Also includes tvQuestion, so the question text gets the same listener and is hidden and
    // unchecked by resetViews.
    private val allOptions: ArrayList<WordSelectionView> = arrayListOf(
        mBinding.btnSelectA,
        mBinding.btnSelectB,
        mBinding.btnSelectC,
        mBinding.btnSelectD,
        mBinding.tvQuestion
    )

    init {
        optionListener = object : WordSelectionView.OnWordSelectedListener{
            // Checking the view by id fires AnswerChangeListener, which updates selectedIndex
            // before the action listener is told the answer changed.
            override fun onWordTapped(selection: WordSelectionView, word: String) {
                binding.singleRg.check(selection.id)
                getActionListener()?.onAnswerChanged()
            }

            // A null word is ignored. Otherwise the word is reported with this row's position, and
            // every other view is restored so only this one keeps a group selection.
            override fun onGroupSelected(selection: WordSelectionView, word: String?) {
                if(word != null){
                    getActionListener()?.onOptionSelected(value =word, position =layoutPosition )
                    uncheckOthers(selection )
                }
            }

            override fun onWordLongPressed(selection: WordSelectionView, word: String?) {
                if(word != null){
                    getActionListener()?.onOptionSelected(value =word, position =layoutPosition )
                    uncheckOthers(selection )
                }
            }

            override fun onBlankTapped(view: WordSelectionView) {
                binding.singleRg.check(view.id)
                getActionListener()?.onAnswerChanged()
            }
        }
        allOptions.forEach {
            it.setOnWordSelectedListener(optionListener)
        }
        // Marks the data as revealed so later binds keep the question shown, and widens the top
        // margin from margin7 to margin10.
        binding.tvWatchQuestion.setOnClickListener {
            binding.tvWatchQuestion.visibility = View.GONE
            binding.tvQuestion.visibility = View.VISIBLE
            currentData?.isRevealed = true
            applyQuestionMargin(R.dimen.margin10)

            getActionListener()?.onQuestionRevealed(currentData?.getAnswerContent(), adapterPosition)
        }
    }

    // Compares by reference, so the clicked view keeps its state and every other entry in
    // allOptions, including tvQuestion, restores its text.
    private fun uncheckOthers(clickedView: View?) {
        allOptions.forEach {
            if (clickedView != it) {
                it.restoreText()
            }
        }
    }

    private fun openMembership(view: View?) {
        NativeUrlRouter.route(context, "https://membership.example/landing/membership?_channel_track_key=CHANNEL_TRACK_KEY")
    }

    // Hides all option views and the question view. bind must then show only the ones the data
    // needs.
    private fun resetViews() {
        binding.singleRg.clearCheck()
        for (view in allOptions) {
            view.visibility = View.GONE
            view.setChecked(false)
        }
        binding.tvWatchQuestion.visibility = View.GONE
    }

    // Changes only topMargin, and only when the group's params support margins.
    private fun applyQuestionMargin(@DimenRes id: Int) {
        val layoutParams = binding.singleRg.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.topMargin = context.resources.getDimension(id).toInt()
        }
    }

    // Null data returns early, leaving the views showing the previously bound item.
    override fun bind(data: SingleSelectExerciseData?) {
        if (data == null) return//兜底下
        currentData = data
        // Attached before resetViews, so the clearCheck there fires the listener with -1. That id
        // matches no option and leaves selectedIndex unchanged.
        binding.singleRg.setOnCheckedChangeListener(answerChangeListener)

        binding.title.text = data.getTitle()
        binding.title.isVisible = !data.getTitle().isNullOrEmpty()

        // Content is set before resetViews because resetViews only hides the view and does not
        // clear its text.
        binding.tvQuestion.setContent(data.getAnswerContent())
        resetViews()
        if (data.isRevealed) {
            binding.tvQuestion.visibility = View.VISIBLE
            applyQuestionMargin(R.dimen.margin10)
        } else {
            binding.tvWatchQuestion.visibility = View.VISIBLE
            applyQuestionMargin(R.dimen.margin7)
        }

        // shouldShowRightAnswer starts true and becomes false only when the selected option is
        // wrong. The analysis block below reads it.
        val isAnswered = data.isAnswered()
        var shouldShowRightAnswer = true
        data.getChoices().forEachIndexed { index, extensiveExerciseChoice ->
            if(index < options.size){
                val optionView = options[index]
                optionView.visibility = View.VISIBLE
                optionView.setContent(extensiveExerciseChoice.content)
                // An option is checked if it is the locally selected index, or, for an answered
                // and not skipped item, if its choice is flagged isSelected.
                if(data.getSelectedIndex() == index || (isAnswered &&  extensiveExerciseChoice.isSelected && !data.isSkipped())){
                    optionView.setChecked(true)
                }

                // Example: answered, choices [A wrong, B right], selectedIndex 0. A turns red with
                // the error icon, B turns green with the unchecked icon, and shouldShowRightAnswer
                // becomes false. Unanswered items use dark text and the selector icon.
                var textColor: Int
                var endIcon: Drawable?
                if (!isAnswered) {
                    textColor = ContextCompat.getColor(
                        context,
                        com.solvilix.speak.R.color.color_222222
                    )
                    endIcon = ContextCompat.getDrawable(
                        context,
                        com.solvilix.speak.R.drawable.selector_extensive_single_select_question_mode_icon
                    )
                } else if (isAnswered && extensiveExerciseChoice.isCorrect) {
                    textColor = ContextCompat.getColor(
                        context,
                        R.color.color_28bea0
                    )

                    if (data.getSelectedIndex() == index){
                        endIcon = ContextCompat.getDrawable(
                            context,
                            com.solvilix.speak.R.drawable.icon_single_select_answer_right
                        )
                        shouldShowRightAnswer = true
                    }else {
                        endIcon = ContextCompat.getDrawable(
                            context,
                            com.solvilix.speak.R.drawable.icon_single_select_unchecked
                        )
                    }
                } else if (isAnswered && !extensiveExerciseChoice.isCorrect) {
                    textColor = if (data.getSelectedIndex() == index) {
                        shouldShowRightAnswer = false
                        //选中高亮红色
                        ContextCompat.getColor(
                            context,
                            com.solvilix.speak.R.color.color_f17e7e
                        )
                    } else {
                        //未选中正常黑色
                        ContextCompat.getColor(
                            context,
                            com.solvilix.speak.R.color.color_222222
                        )
                    }


                    if (data.getSelectedIndex() == index){
                        endIcon = ContextCompat.getDrawable(
                            context,
                            com.solvilix.speak.R.drawable.icon_single_select_answer_error
                        )
                    }else{
                        endIcon = ContextCompat.getDrawable(
                            context,
                            com.solvilix.speak.R.drawable.icon_single_select_unchecked
                        )
                    }
                } else {
                    textColor = ContextCompat.getColor(
                        context,
                        com.solvilix.speak.R.color.color_222222
                    )
                    endIcon = ContextCompat.getDrawable(
                        context,
                        com.solvilix.speak.R.drawable.icon_single_select_unchecked
                    )
                }

                // Answered items are locked, so the marking cannot be changed by further taps.
                optionView.isEnabled = !isAnswered
                optionView.setTextColor(textColor)
                // Bounds must be set for setCompoundDrawables to draw the icon. offsetX stores the
                // icon width plus padding.
                endIcon?.let {
                    it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
                    optionView.offsetX = it.intrinsicWidth + optionView.compoundDrawablePadding
                    optionView.setCompoundDrawables(it, null, null, null)
                }
            }
        }

        // The analysis container is visible only when the item is answered and the analysis text
        // is not empty.
        if (!isAnswered) {
            binding.llQuestionAnalysis.visibility = View.GONE
        } else {
            if (data.getAnalysis().isEmpty()) {
                binding.llQuestionAnalysis.visibility = View.GONE
            } else {
                binding.llQuestionAnalysis.visibility = View.VISIBLE
                binding.questionAnalysisContent.text = data.getAnalysis()
            }
        }

        // Checked in order: VIP, then trial, then a right or unanswered result, which hides the
        // analysis. Otherwise a wrong answer shows the go-VIP button and hides the analysis text.
        // The VIP and trial branches only show the text inside the container, so it still stays
        // hidden if the block above hid the container.
        if(data.isVip()){
            binding.tvGotoVip.visibility = View.GONE
            binding.questionAnalysisContent.visibility = View.VISIBLE
            val vipIcon = ContextCompat.getDrawable(
                context,
                com.solvilix.speak.R.drawable.icon_question_analysis_vip
            )
            vipIcon?.let {
                it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            }
            binding.tvAnalysisTitle.setCompoundDrawables(null, null, vipIcon, null)
        }else if(data.isTrial()){
            binding.tvGotoVip.visibility = View.GONE
            binding.questionAnalysisContent.visibility = View.VISIBLE
            val vipIcon = ContextCompat.getDrawable(
                context,
                com.solvilix.speak.R.drawable.icon_question_analysis_trial
            )
            vipIcon?.let {
                it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            }
            binding.tvAnalysisTitle.setCompoundDrawables(null, null, vipIcon, null)
        }else if(shouldShowRightAnswer){
            binding.llQuestionAnalysis.visibility = View.GONE
        }
        else {
            binding.tvGotoVip.visibility = View.VISIBLE
            // Replaced on every bind that reaches this branch.
            binding.tvGotoVip.setOnClickListener {
                openMembership(it)
            }
            binding.questionAnalysisContent.visibility = View.GONE
            binding.tvAnalysisTitle.setCompoundDrawables(null, null, null, null)
        }
    }


    // Walks the four options while counting an index. It stores the index of the option whose id
    // equals checkedId, and only if that option reports being checked. A checked tvQuestion or an
    // id of -1 matches nothing.
    inner class AnswerChangeListener : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            var index = 0
            val data = currentData
            data?.let {data ->
                options.forEach {
                    if (it.id == checkedId) {
                        if (it.isChecked()){
                            data.setSelectedIndex(index)
                        }
                    }
                    index++
                }
            }
        }
    }

    // Passes 1 as the first base argument, where MemberPromptData passes 0, and forwards the
    // skipped and answered flags. A selectedIndex of -1 means nothing is chosen.
    class SingleSelectExerciseData(
        id: String,
        title: String?,
        answerContent: String?,
        choices: List<ExtensiveExerciseChoice>,
        isTrial: Boolean = false,
        analysis: String = "",
        isVip: Boolean = false,
        isSkipped: Boolean = false,
        isAnswered: Boolean = false,
        selectedIndex: Int = -1
    ) : ExtensiveExerciseModels.ExerciseItemBase(
        1,
        isSkipped,
        isAnswered
    ) {

        private val id = id

        private val analysis = analysis

        private var selectedIndex = selectedIndex

        private val answerContent = answerContent

        private val title = title

        private val choices = choices

        private val isTrial = isTrial

        private var isVip = isVip

        /**
         * Not a constructor argument, so every new data object starts unrevealed.
         */
        var isRevealed = false

        fun getId(): String {
            return id
        }

        fun getChoices(): List<ExtensiveExerciseChoice> {
            return choices
        }

        fun getAnalysis(): String {
            return analysis
        }

        fun getSelectedIndex(): Int {
            return selectedIndex
        }

        /**
         * Stores the value without a range check. Callers pass an index of options.
         */
        fun setSelectedIndex(selectedIndex: Int) {
            this.selectedIndex = selectedIndex
        }

        fun getTitle(): String? {
            return title
        }

        fun getAnswerContent(): String? {
            return answerContent
        }

        fun isTrial(): Boolean {
            return isTrial
        }

        /**
         * Can change after creation, unlike isTrial. The next bind chooses the analysis branch
         * from the new value.
         */
        fun setIsVip(isVip: Boolean){
            this.isVip = isVip
        }

        fun isVip(): Boolean {
            return isVip
        }
    }
}
