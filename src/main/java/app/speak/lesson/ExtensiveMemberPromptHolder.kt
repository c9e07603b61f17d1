/*
 * Shows a list row with an optional title and a button whose text comes from the row's data.
 * Tapping the button sends the button's current text to the action listener's onOpenMember.
 * MemberPromptData holds the title, the button text and the button's visibility flag. The title is
 * fixed when the data is created, while the content and the flag can be changed before the row is
 * bound.
 */
package app.speak.lesson

import android.view.View
import androidx.core.view.isVisible
import com.solvilix.base.android.AppContext
import com.solvilix.speak.R
import com.solvilix.speak.databinding.ItemExtensiveDoExerciseTitleBinding
import adapter.DelegateManager

class ExtensiveMemberPromptHolder(binding: ItemExtensiveDoExerciseTitleBinding) : DelegateManager<
    ExtensiveMemberPromptHolder.MemberPromptData,
    ExtensiveExerciseModels.ExerciseActionListener>(binding.root) {

    private val binding: ItemExtensiveDoExerciseTitleBinding = binding
    init {
        binding.tvOpenMember.setOnClickListener {
            openMemberPage(it)
        }
    }

    /**
     * Sends the text the button shows now, not the data's content, so the listener gets whatever
     * the last bind left on screen.
     */
    private fun openMemberPage(view:View?){
        getActionListener()?.onOpenMember(binding.tvOpenMember.text.toString())
    }


    /**
     * The title is hidden when it is null or empty, and the button's visibility follows the data
     * flag.
     */
    override fun bind(data: MemberPromptData) {
        if (!data.getTitle().isNullOrEmpty()) {
            binding.title.visibility = View.VISIBLE
            binding.title.text = data.getTitle()
        } else {
            binding.title.visibility = View.GONE
        }
        binding.tvOpenMember.isVisible = data.isShowMemberButton()
        // Null content leaves the button text unchanged, so a recycled row can keep the previous
        // item's text.
        data.getContent()?.let {
            binding.tvOpenMember.text = it
        }
    }

    class MemberPromptData(
        title: String?
    ) : ExtensiveExerciseModels.ExerciseItemBase(
        0,
        false
    ) {

        private val title: String? = title

        /**
         * Reads its default from app resources when the data is created, so AppContext must be
         * ready before any MemberPromptData is built.
         */
        private var content: String? = AppContext.get().getString(R.string.learning_extensive_do_exercise_ad_content)
        private var showMemberButton = false

        fun getContent(): String? {
            return content
        }

        fun getTitle(): String? {
            return title
        }

        fun isShowMemberButton(): Boolean {
            return showMemberButton
        }
        fun setContent(content: String?){
            this.content = content
        }

        fun setShowMemberButton(show: Boolean){
            showMemberButton = show
        }
    }
}
