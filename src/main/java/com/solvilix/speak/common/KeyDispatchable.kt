/*
 * Declares one callback taking a non-null KeyEvent and returning whether it was consumed.
 */
package com.solvilix.speak.common

import android.view.KeyEvent

/**
 * A fragment that takes key events its activity offers (key releases); true when it handled one.
 */
interface KeyDispatchable {
    fun dispatchKeyEvent(event: KeyEvent): Boolean
}
