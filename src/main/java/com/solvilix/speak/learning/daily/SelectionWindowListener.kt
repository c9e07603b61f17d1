/*
 * Listener for a word-selection FloatPanel that clears the captured selection when the panel
 * closes.
 */
package com.solvilix.speak.learning.daily

import com.solvilix.biz.ws.window.WindowAttribute
import com.solvilix.lib.texas.renderer.selection.Selection
import app.wordselect.ui.FloatPanel

internal class SelectionWindowListener(private val selection: Selection?) : FloatPanel.StateListener {

    override fun onPanelDismissed(panel: FloatPanel<*>?) {
        selection?.clear()
    }

    /**
     * State changes need no handling, so this callback is empty.
     */
    override fun onPanelStateChanged(panel: FloatPanel<*>?, attribute: WindowAttribute?) {
    }
}
