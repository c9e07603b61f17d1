/*
 * Chooses the celebration played when a sentence is recognized. The choice depends on whether
 * progressValue is an exact multiple of DailySpeakFragment.logLevel.
 */
package com.solvilix.speak.learning.daily

import android.view.View
import com.solvilix.speak.learning.extensive.review.fragment.speak.createRecognizedSceneAnimator
import com.solvilix.speak.learning.extensive.review.fragment.speak.playStripPrefectAnimation

internal class SuccessAnimationAction(private val progressValue: Int, private val fragment: DailySpeakFragment) :
    (View) -> Unit {
    override fun invoke(view: View) {
        // logLevel must be nonzero, because Int % 0 throws ArithmeticException. Example:
        // progressValue 0 always gives a remainder of 0 and takes the perfect branch.
        val prefect5x = progressValue % DailySpeakFragment.logLevel
        if (prefect5x != 0) {
            // Non-multiples get the finished sound and the recognized-scene animation on the title
            // container.
            fragment.playSound("listen/recognize_finished.mp3")
            val binding = fragment.mBinding
            val container = binding.containerTitle
            fragment.playAnimator(createRecognizedSceneAnimator(container, progressValue))
        } else {
            // Multiples get the perfect sound and a strip animation. That animation uses the title
            // bar's progress views, the strip path, the clicked view and the card.
            fragment.playSound("listen/recognize_prefect.mp3")
            val binding = fragment.mBinding
            val progressBar = binding.containerTitle.progressBar
            val progress = binding.containerTitle.progress
            val strip = binding.stripPathView
            // This local prefect5x is the title-bar view and shadows the remainder computed above.
            val prefect5x = binding.containerTitle.prefect5x
            val card = binding.containerTitle.card
            val animator = playStripPrefectAnimation(
                progressBar,
                progress,
                strip,
                view,
                prefect5x,
                card,
                progressValue
            )
            fragment.playAnimator(animator)
        }
    }
}
