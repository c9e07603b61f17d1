/*
 * Shows a bottom sheet at the end of an oral challenge. It sets the subtitle from hasNext and
 * wires the two buttons when it is created. The next button closes the sheet first and then runs
 * onNext. Insets are applied once the dialog itself is created.
 */
package dialog

import android.content.Context
import android.os.Bundle
import app.res2.LayoutIds
import app.res2.ViewIds
import com.solvilix.speak.R
import com.talvobex.speaking.databinding.DialogBottomChallengeFinishedBinding
import com.talvobex.speaking.utils.applyDialogInsets
import ui.dialog.BottomDialog

/**
 * Shown when an oral challenge's chat is done: with [hasNext] the next challenge is open,
 * otherwise there is none. Its button runs [onNext] (the chat screen closes); the close icon only
 * dismisses. Written from the chat review screen, its one user.
 */
class ChallengeFinishedDialog(
    context: Context,
    hasNext: Boolean,
    private val onNext: () -> Unit,
) : BottomDialog(context, LayoutIds.dialog_bottom_challenge_finished) {

    init {
        // BottomDialog has already inflated the layout, so the binding attaches to the existing
        // root rather than inflating a new one.
        val binding = DialogBottomChallengeFinishedBinding.bind(findViewById(ViewIds.cl_dialog_root)!!)
        binding.tvSubtitle.setText(
            if (hasNext) R.string.challenge_next_unlocked else R.string.challenge_all_finished,
        )
        binding.ivClose.setOnClickListener { dismiss() }
        binding.btnNext.setOnClickListener {
            // The sheet closes before onNext runs, so the callback may close the screen behind it.
            dismiss()
            onNext()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied after super.onCreate, when the dialog's window is set up.
        applyDialogInsets(ViewIds.cl_dialog_root)
    }
}
