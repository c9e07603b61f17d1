/*
 * Runs one step of the title-bar recognition effect at a given horizontal position.
 */
package com.solvilix.speak.learning.daily

import android.view.View
import com.solvilix.speak.databinding.LayoutExtensiveSpeakPracticeTitleBarV3Binding

internal class RecognizedSceneStep(
    private val binding: LayoutExtensiveSpeakPracticeTitleBarV3Binding,
    private val progress: Int
) : (Int) -> Unit {
    override fun invoke(x: Int) {
        val lottie = binding.lottie
        // Subtracting half the view width centres the lottie view on x; for example, x = 300 and
        // width = 100 give translationX = 250.
        lottie.translationX = x - lottie.width / 2f
        binding.lottie.visibility = View.VISIBLE
        binding.lottie.speed = 16f
        binding.lottie.playAnimation()
        // The progress bar is updated after the animation starts, using the progress value
        // captured at construction.
        binding.progress.updateProgress(progress)
    }
}
