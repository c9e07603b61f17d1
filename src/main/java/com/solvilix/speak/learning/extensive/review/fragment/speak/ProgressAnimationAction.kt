/*
 * Runs once the recognition result view is ready. It plays either a finished or a perfect sound
 * and stores the started animator on the fragment.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak

import android.view.View

internal class ProgressAnimationAction(
    private val progress: Int,
    private val fragment: ExtensiveSpeakFragmentV3
) : ((View) -> Unit) {
    override fun invoke(view: View) {
        // A progress that is an exact multiple of currentIndex takes the perfect branch; any other
        // value takes the finished branch. Example: with currentIndex 5, progress 10 is perfect
        // and 7 is finished. currentIndex must be non-zero, because the remainder throws on zero.
        if (progress % ExtensiveSpeakFragmentV3.currentIndex != 0) {
            fragment.handleRecordedFile("listen/recognize_finished.mp3")
            fragment.animator = createRecognizedSceneAnimatorV3(
                fragment.mBinding.containerTitle, progress
            )
        } else {
            fragment.handleRecordedFile("listen/recognize_prefect.mp3")
            fragment.animator = playStripPrefectAnimation(
                fragment.mBinding.containerTitle.progressBar,
                fragment.mBinding.containerTitle.progress,
                fragment.mBinding.stripPathView,
                view,
                fragment.mBinding.containerTitle.prefect5x,
                fragment.mBinding.containerTitle.card,
                progress
            )
        }
    }
}
