/*
 * Builds the evaluation sheet: the dialog and layout come from two lambdas, the views are found by
 * id, and init wires the stars and the submit button. setData gives the grade words and star
 * count, setListener registers the submit action, and show opens the sheet. The star listener
 * reads descriptions whenever a star changes, so setData may come after init.
 */
package com.solvilix.tp.base.dialog.evaluation

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import com.solvilix.biz.base.dialog.evaluation.CommonEvaluationDialogBindingLambda
import com.solvilix.biz.base.dialog.evaluation.CommonEvaluationDialogEvaluationDialogLambda
import com.solvilix.speak.R

/**
 * A bottom sheet asking for a grade (stars, each with its words) and a comment; submit (once a grade
 * is chosen) closes it and hands both to the listener. It is not cancelable. The sheet and its
 * layout come from the first commit's lambdas of this dialog (biz.base.dialog.evaluation).
 */
class CommonEvaluationDialog(context: Context) {

    class Listener {
        /**
         * A no-op until onSubmit replaces it, so a submit with no listener just closes the sheet.
         */
        internal var submit: (Int, String) -> Unit = { _, _ -> }

        fun onSubmit(block: (grade: Int, comment: String) -> Unit) {
            submit = block
        }
    }

    private val dialog = CommonEvaluationDialogEvaluationDialogLambda(context)()
    private val view: View = CommonEvaluationDialogBindingLambda(context)().root
    /**
     * !! fails at construction if the layout lacks the id.
     */
    private val titleView: TextView = view.findViewById(R.id.evaluation_tv_title)!!
    private val ratingBar: RatingBar = view.findViewById(R.id.evaluation_rating)!!
    private val descriptionView: TextView = view.findViewById(R.id.evaluation_tv_description)!!
    private val commentView: EditText = view.findViewById(R.id.evaluation_et_comment)!!
    private val submitButton: Button = view.findViewById(R.id.evaluation_btn_submit)!!
    private val listener = Listener()
    private var descriptions: List<String> = emptyList()

    init {
        dialog.setContentView(view)
        submitButton.isEnabled = false
        // Fractions are dropped, e.g. 3.5 stars gives grade 3 and its words descriptions[2]; grade
        // 0 finds no words, shows empty text and disables submit.
        ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
            val grade = rating.toInt()
            descriptionView.text = descriptions.getOrNull(grade - 1).orEmpty()
            submitButton.isEnabled = grade > 0
        }
        submitButton.setOnClickListener {
            // The sheet is closed before the listener runs.
            dialog.dismiss()
            listener.submit(ratingBar.rating.toInt(), commentView.text.toString())
        }
    }

    fun setData(evaluation: CommonEvaluation) {
        descriptions = evaluation.descriptions
        titleView.text = evaluation.title
        // Both star count and maximum equal the number of grades, e.g. five descriptions give five
        // stars rated 0 to 5.
        ratingBar.numStars = evaluation.descriptions.size
        ratingBar.max = evaluation.descriptions.size
    }

    fun setListener(block: Listener.() -> Unit) {
        listener.block()
    }

    fun show() = dialog.show()

    fun isShowing() = dialog.isShowing
}
