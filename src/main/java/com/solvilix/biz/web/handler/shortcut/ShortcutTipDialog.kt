/*
 * Builds its content from the tip layout and closes when the OK button is tapped. The !! makes
 * construction throw if the layout lacks that button.
 */
package com.solvilix.biz.web.handler.shortcut

import android.app.Dialog
import android.content.Context
import android.view.View
import app.res.LayoutIds
import com.solvilix.speak.R

/** Tells the user the shortcut was asked for and where to allow it if it does not appear. */
class ShortcutTipDialog(context: Context) : Dialog(context) {
    init {
        setContentView(LayoutIds.biz_webview_layout_shortcut_tip_dialog)
        findViewById<View>(R.id.biz_shortcut_tip_ok)!!.setOnClickListener { dismiss() }
    }
}
