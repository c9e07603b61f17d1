/*
 * Clears the text selection when the float panel is dismissed. Panel state changes are ignored,
 * and with a null selection dismissal does nothing.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak

import com.solvilix.biz.ws.window.WindowAttribute
import com.solvilix.lib.texas.renderer.selection.Selection
import app.wordselect.ui.FloatPanel

class SelectionDismissListener(private val selection: Selection?) : FloatPanel.StateListener {

    override fun onPanelStateChanged(panel: FloatPanel<*>?, attribute: WindowAttribute?) {
    }

    override fun onPanelDismissed(panel: FloatPanel<*>?) {
        selection?.clear()
    }

}
