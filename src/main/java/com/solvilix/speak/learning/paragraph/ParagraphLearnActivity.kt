/*
 * Hosts the paragraph practice flow, whose fragment container switches between list, detail and
 * finish screens in response to LiveData from two activity-scoped view models. onCreate sets up
 * the status bar, listeners and observers. onResume refreshes the balance and asks for the next
 * paragraph, and the nextParagraphId observer turns that answer into fragment transactions. Detail
 * and finish screens are pushed under the back-stack name "Paragraph", so an inclusive pop of that
 * name returns to whatever sat below them. Correct dictation answers play a sound and animate a
 * floating text view.
 */
package com.solvilix.speak.learning.paragraph

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.talvobex.speaking.utils.setSystemBars
import com.solvilix.biz.common.utils.NightModeUtils
import com.solvilix.speak.R
import com.solvilix.speak.databinding.ActivityParagraphLearnPracticeBinding
import com.solvilix.speak.learning.paragraph.fragment.BuyDialogFragment
import com.solvilix.speak.learning.paragraph.fragment.ParagraphDetailFragment
import com.solvilix.speak.learning.paragraph.fragment.ParagraphLearnFinishFragment
import com.solvilix.speak.learning.paragraph.fragment.ParagraphListFragment
import com.solvilix.speak.learning.paragraph.mvvm.vm.DetailViewModel
import com.solvilix.speak.learning.paragraph.mvvm.vm.ListViewModel
import app.audio2.AudioPlayer
import app.listen.tracking.ListenTracker
import audio.AudioRequest

class ParagraphLearnActivity : AppCompatActivity() {

    private var _binding: ActivityParagraphLearnPracticeBinding? = null
    /**
     * Throws IllegalStateException once onDestroy has cleared _binding, so it must not be read
     * after destruction.
     */
    private val binding: ActivityParagraphLearnPracticeBinding
        get() = checkNotNull(_binding)
    private var animatorSet: AnimatorSet? = null

    private val detailViewModel: DetailViewModel by viewModels()
    private val listViewModel: ListViewModel by viewModels()

    /**
     * One dialog instance is reused for every purchase prompt; its dialog property stays null
     * until it is first shown.
     */
    private val buyDialog = BuyDialogFragment()

    /**
     * Built with the activity at construction and released in onDestroy.
     */
    private val soundPlayer = AudioPlayer(this)
    private val correctSound = AudioRequest.AudioRequestBuilder().assetPath("listen/grammy_correct.mp3").build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityParagraphLearnPracticeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setOnClickListener {
            onBackPressed()
        }
        setupStatusBar()
        setupListeners()
        observeData()
        ListenTracker.getInstance().trackParagraphPv()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        soundPlayer.release()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from elsewhere reloads the balance and may trigger
        // navigation through the nextParagraphId observer.
        listViewModel.loadParagraphBalance()
        detailViewModel.getNextParagraphInfo()
    }

    private fun setupListeners() {
        // 返回栈变化时更新背景
        supportFragmentManager.addOnBackStackChangedListener(ParagraphBackStackListener(this))
        buyDialog.setOnCloseListener {
            listViewModel.setCheckedState(false)
        }
    }

    internal fun updateHeaderBackground() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // Any other fragment, such as the finish screen, leaves the header visibility as it was.
        when (currentFragment) {
            is ParagraphListFragment -> binding.ivHeaderBg.visibility = View.VISIBLE
            is ParagraphDetailFragment -> binding.ivHeaderBg.visibility = View.GONE
            else -> {}
        }
    }

    private fun navigateToFinish() {
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_container, ParagraphLearnFinishFragment())
            // Uses the same name as detail entries, so popping "Paragraph" inclusively also
            // removes this finish screen.
            addToBackStack("Paragraph")
            commit()
        }
        binding.animationCelebrate.visibility = View.VISIBLE
        binding.animationCelebrate.playAnimation()
        Log.d("GaoChang", "gotoFinish: ")
    }

    private fun playGreatAnimation(view: View) {
        playCorrectSound()
        // The set is built on the first call and then reused; each run moves the view from
        // translationY 0 to -100 and alpha 0 to 1 over 600 ms.
        if (animatorSet == null) {
            // 向上移动动画
            val moveUp = ObjectAnimator.ofFloat(view, "translationY", 0f, -100f).apply {
                duration = 600
                interpolator = OvershootInterpolator()
            }
            // 淡入动画
            val fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
                duration = 600
                interpolator = AccelerateDecelerateInterpolator()
            }
            // 组合动画
            animatorSet = AnimatorSet().apply {
                playTogether(moveUp, fadeIn)
            }
        }

        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            // Hides tvGreat again and puts it at translationY 100; this matches the target only
            // because the one caller passes tvGreat.
            override fun onAnimationEnd(animation: Animator) {
                binding.tvGreat.apply {
                    alpha = 0f
                    translationY = 100f
                }
            }
        })
        animatorSet?.start()
    }

    private fun observeData() {
        detailViewModel.enabledData.observe(this) {
            // Comparing with true also ignores a null value.
            if (it == true) {
                navigateToFinish()
            }
        }
        detailViewModel.nextParagraphId.observe(this@ParagraphLearnActivity) {
            // The balance is reloaded on every emission, including null.
            listViewModel.loadParagraphBalance()
            if (it != null) {
                // Removes any earlier detail or finish entry first, so stacked paragraphs do not
                // pile up on the back stack.
                supportFragmentManager.popBackStackImmediate("Paragraph",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE)
                supportFragmentManager.beginTransaction().apply {
                    replace(R.id.fragment_container, ParagraphDetailFragment.newInstance(it))
                    addToBackStack("Paragraph")
                    commit()
                }
                // Stops a celebration left running from the finish screen once the next paragraph
                // opens.
                if (binding.animationCelebrate.isAnimating) {
                    binding.animationCelebrate.visibility = View.GONE
                    binding.animationCelebrate.pauseAnimation()
                }
            } else {
                // A null id means there is no next paragraph, so the flow drops back to the screen
                // below the "Paragraph" entries.
                supportFragmentManager.popBackStackImmediate("Paragraph",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            // Runs the queued transactions now instead of later, so the container and the
            // back-stack listener are updated before the observer returns.
            supportFragmentManager.executePendingTransactions()
        }

        listViewModel.checkedState.observe(this) {
            if (it) {
                // Prevents a second show while the dialog is already visible; show would otherwise
                // add another fragment under "buy".
                if (buyDialog.dialog == null || buyDialog.dialog?.isShowing != true) {
                    buyDialog.show(supportFragmentManager, "buy")
                }
            }
        }

        listViewModel.balance.observe(this) {
            // The balance is a pair whose second part carries the VIP flag; becoming VIP closes an
            // open purchase prompt.
            if (it != null && it.second?.isVip == true) {
                if (buyDialog.dialog?.isShowing == true) {
                    buyDialog.dismiss()
                }
            }
        }

        detailViewModel.dictationData.observe(this) {
            it?.apply {
                // first holds the text to display and second says whether the answer was correct;
                // an incorrect answer stops the animation and hides the text.
                if (second) {
                    binding.tvGreat.text = first
                    playGreatAnimation(binding.tvGreat)
                } else {
                    animatorSet?.cancel()
                    binding.tvGreat.apply {
                        alpha = 0f
                        translationY = 100f
                    }
                }
            }
        }
    }

    private fun playCorrectSound() {
        soundPlayer.play(correctSound)
    }

    private fun setupStatusBar() {
        // 隐藏 ActionBar
        supportActionBar?.hide()
        setSystemBars(0, NightModeUtils.isNightModeActive())
        // 动态设置状态栏颜色
        window.statusBarColor = if (NightModeUtils.isNightModeActive()) Color.parseColor("#338AFFDC")
        else Color.parseColor("#DAFFE5")
    }

    companion object {
        /**
         * Gives static (Java-visible) access to the internal header update, taking the activity as
         * a parameter.
         */
        @JvmStatic
        fun handleBackStackChanged(activity: ParagraphLearnActivity) = activity.updateHeaderBackground()
    }
}
