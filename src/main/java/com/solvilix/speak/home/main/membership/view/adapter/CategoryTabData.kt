/*
 * Holds an album's id and title as plain fields; both stay null until set.
 */
package com.solvilix.speak.home.main.membership.view.adapter

import java.io.Serializable

/**
 * One member album shown as a tab; it travels in intents, so it is serializable.
 */
class CategoryTabData : Serializable {
    var id: String? = null
    var title: String? = null
}
