/*
 * A callback that makes the fragment reload its practice each time it is invoked.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak

internal class ReloadPracticeAction(private val fragment: ExtensiveSpeakFragmentV3) : (() -> Unit) {
    override fun invoke() {
        fragment.reloadPractice()
    }
}
