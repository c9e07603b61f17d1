/*
 * Full-screen bottom dialog with no dim that plays a Lottie loading animation beside a progress
 * bar. initViews starts a 2-second run of the bar from 0 to 99, so it waits short of full.
 * startProgress replaces that run with one from the current value to 100, with this dialog as its
 * listener. When that run ends, onAnimationEnd stops both animations, dismisses the dialog, opens
 * HomeActivity with a skip-recommend intent and finishes the host activity. startProgress reads
 * mProgressBar, so initViews must have run first.
 */
package loading

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import com.airbnb.lottie.LottieAnimationView
import com.solvilix.speak.R
import com.solvilix.speak.home.thiz.activity.HomeActivity
import com.solvilix.speak.misc.cview.BaseBottomDialog

class LoadingDialog : BaseBottomDialog(), Animator.AnimatorListener {
    private lateinit var mLottieAnimationView: LottieAnimationView
    private lateinit var mProgressBar: ProgressBar
    private var animator: ObjectAnimator? = null

    override fun initViews(rootView: View) {
        mProgressBar = rootView.findViewById<ProgressBar>(R.id.progress_bar)!!
        mLottieAnimationView = rootView.findViewById<LottieAnimationView>(R.id.lottie)!!

        mLottieAnimationView.setAnimation("listen/loading.json")
        mLottieAnimationView.playAnimation()

        // Stops at 99 so the bar never looks complete before startProgress finishes it; this first
        // animator has no listener, so its ending triggers nothing.
        animator = ObjectAnimator
            .ofInt(mProgressBar, "progress", 0, 99)
            .apply {
                duration = 2000L
            }
        animator?.start()
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_create_profile_progress
    }

    override fun getHeight(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun isCancelOnTouchOutside(): Boolean {
        return false
    }

    // Runs the bar up to 100; the home screen opens once this animation ends.
    fun startProgress() {
        // Cancels the first run so two animators do not drive progress at once.
        animator?.cancel()
        animator = ObjectAnimator
            .ofInt(mProgressBar, "progress", mProgressBar.progress, 100)
            .apply {
                duration = 2000L
                addListener(this@LoadingDialog)
            }
        animator?.start()
    }

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        animator?.cancel()
        if (mLottieAnimationView.isAnimating) {
            mLottieAnimationView.cancelAnimation()
        }

        // The state-loss variant does not throw if the host's state has already been saved.
        dismissAllowingStateLoss()

        // With no attached activity the dialog is still dismissed, but no navigation happens.
        activity?.let {
            val intent = HomeActivity.createSkipRecommendIntent(it, true)
            startActivity(intent)
            it.finish()
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    /**
     * Stops both animations before the dialog is torn down.
     */
    override fun onDestroy() {
        if (animator?.isRunning == true) {
            animator?.cancel()
        }
        if (mLottieAnimationView.isAnimating) {
            mLottieAnimationView.cancelAnimation()
        }
        super.onDestroy()
    }
}
