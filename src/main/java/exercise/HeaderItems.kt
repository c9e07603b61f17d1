/*
 * Defines the header row type 1, which createViewHolder checks first; buttonText and isLocked
 * start unset, so the button starts hidden.
 */
package exercise

import adapter.ListItem

/** The exercise list's first row: the lesson title, with the members' button while locked. */
object HeaderItems {
    const val TYPE = 1

    class Header(val title: String) : ListItem(TYPE) {
        var buttonText: String? = null
        var isLocked: Boolean = false
    }
}
