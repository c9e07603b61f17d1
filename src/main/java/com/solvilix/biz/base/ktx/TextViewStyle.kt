/*
 * A Java-callable wrapper around a TextView extension.
 */
package com.solvilix.biz.base.ktx

import android.widget.TextView

/** The text styles of the app's dialogs, for Java-style callers. */
object TextViewUtils {

    /** A dialog title's style: the localized Noto Sans Medium face. */
    @JvmStatic
    fun setStyle(view: TextView?) {
        // The safe call skips a null view, so callers need not check for null.
        view?.setNotoSansMedium()
    }
}
