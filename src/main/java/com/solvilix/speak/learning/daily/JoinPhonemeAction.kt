/*
 * Deferred action that calls joinPhonemeModel on the given fragment when invoked.
 */
package com.solvilix.speak.learning.daily

internal class JoinPhonemeAction(private val fragment: DailySpeakFragment) : () -> Unit {
    override fun invoke() {
        fragment.joinPhonemeModel()
    }
}
