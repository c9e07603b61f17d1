/*
 * Gives each homework component its root view: with append false it reuses the parent's include
 * found by rootId, otherwise it inflates the layout and adds it to the parent.
 */
package com.solvilix.biz.homework.components

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A homework component's view: with append it is inflated from its layout and added to the parent;
 * without, the parent's layout already holds it (an include of that layout, found by its root id).
 */
internal fun componentView(activity: Activity, parent: ViewGroup, append: Boolean, layout: Int, rootId: Int): View {
    if (!append) {
        // When rootId isn't found, the code falls through to inflating and appending, exactly as
        // with append.
        parent.findViewById<View>(rootId)?.let { return it }
    }
    val view = LayoutInflater.from(activity).inflate(layout, parent, false)
    parent.addView(view)
    return view
}
