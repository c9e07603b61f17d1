/*
 * Defines the question row, type 2, whose selection, member flag and subject visibility can change
 * after creation.
 */
package exercise

import adapter.ListItem
import com.solvilix.speak.common.model.ExtensiveExerciseChoice

/** A question row of the exercise list; selectedIndex is the chosen choice, -1 while none is. */
object QuestionItems {
    const val TYPE = 2

    class Question(
        val id: String,
        val number: Int,
        val content: String,
        val choices: List<ExtensiveExerciseChoice>,
        // the analysis is for members only (a trial shows it masked)
        val mask: Boolean,
        val answer: String,
        var isVip: Boolean
    ) : ListItem(TYPE) {
        var subjectVisible: Boolean = false
        /**
         * Starts at the first pre-selected choice: if the second choice is selected this is 1, and
         * with none selected indexOfFirst gives -1.
         */
        var selectedIndex: Int = choices.indexOfFirst { it.isSelected }
    }
}
