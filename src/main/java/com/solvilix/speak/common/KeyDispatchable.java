/*
 * Declares the single callback a host screen calls to offer a key event.
 */
package com.solvilix.speak.common;

import android.view.KeyEvent;

/** A page that takes the hardware keys its screen passes on; whether it used the key. */
public interface KeyDispatchable {
    boolean dispatchKeyEvent(KeyEvent event);
}
