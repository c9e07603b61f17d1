/*
 * Wraps a prompt dialog created by LoginNavigator from the ObjectRegistry for the given page. It
 * tracks a text Selection: showing a new word clears the previously stored selection. Dismissing
 * clears the stored selection and forgets it.
 */
package app.speak.scene

import app.registry.ObjectRegistry
import com.solvilix.lib.texas.renderer.selection.Selection
import lifecycle.ActivityHost

class WordPopupController(page: ActivityHost) {

    private val popup: app.login.PromptDialog =
        ObjectRegistry.getInstance()[app.login.LoginNavigator::class.java].createDialog(page)
    private var selection: Selection? = null

    fun show(
        selection: Selection?,
        word: String,
        callback: ((selection: Selection?, word: String) -> Unit)? = null
    ) {
        // Clears the old highlight before it is replaced by the new selection.
        this.selection?.clear()
        // The lambda captures the selection argument, so the callback clears and receives that
        // selection even if show is called again later.
        popup.show(word) { dialog -> invokeCallback(selection, callback, word, dialog) }
        this.selection = selection
    }

    private fun invokeCallback(
        selection: Selection?,
        callback: ((selection: Selection?, word: String) -> Unit)?,
        word: String,
        dialog: app.login.PromptDialog
    ) {
        selection?.clear()
        callback?.invoke(selection, word)
    }

    fun isShowing(): Boolean {
        return popup.isShowing
    }

    fun dismiss() {
        popup.dismiss()
        selection?.clear()
        selection = null
    }
}
