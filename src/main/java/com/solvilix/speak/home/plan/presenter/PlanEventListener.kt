/*
 * Declares the callbacks a plan view raises to its presenter: playback-service connection changes,
 * stop, toggle and current-lesson taps.
 */
package com.solvilix.speak.home.plan.presenter

import com.solvilix.speak.learning.extensive.core.ExtensiveCore
import com.solvilix.tools.mvp.MvpEventListener

interface PlanEventListener : MvpEventListener {
    fun onServiceConnected(extensiveCore: ExtensiveCore)

    fun onServiceDisconnected()

    fun onStop()

    fun onToggle()

    fun onCurrentLessonClick()
}
