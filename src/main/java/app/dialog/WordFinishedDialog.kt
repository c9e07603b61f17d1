/*
 * Shows a full-screen, transparent dialog that cannot be cancelled and closes itself. onCreate
 * sets the layout, then sizes the window, then starts a one-shot Lottie animation loaded from
 * assets into an ImageView. When the animation ends, its listener posts a dismiss on a main-looper
 * handler, so the dialog closes one second after the last frame. There is no button; the animation
 * end is the only path to dismissal shown here.
 */
package app.dialog

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.WindowManager
import android.widget.ImageView
import app.resid.LayoutIds
import app.resid.StyleIds
import app.resid.ViewIds
import com.solvilix.tools.lottie.BayLottie

class WordFinishedDialog(context: Context) : Dialog(context, StyleIds.SolvilixBase_Dialog_NoTitle) {

    /**
     * The handler is tied to the main looper so the delayed dismiss runs on the UI thread whatever
     * thread reports the animation end.
     */
    private val handler = Handler(Looper.getMainLooper())



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(null)
        setCancelable(false)
        setContentView(LayoutIds.biz_tp_words_layout_dialog_word_finished_view)
        // Runs after setContentView so the window exists and the layout fills the screen-sized
        // window.
        setupWindow()
        showFinishAnimation()
    }


    private fun showFinishAnimation() {
        playLottie()
    }

    private fun playLottie() {
        val lotPlayer = findViewById<ImageView>(ViewIds.word_finished_icon)!!

        // The view is shrunk to 32% of its laid-out size on both axes before the animation draws
        // into it.
        lotPlayer.setScaleX(0.32f)
        lotPlayer.setScaleY(0.32f)

        val finishLottie: BayLottie = BayLottie.Builder(lotPlayer)
            .setAssetsPath("biz_exam_plan/lottie/words/finish_icon.json")
            .setLoop(false)
            .build()

        finishLottie.addListener(object : BayLottie.AnimationListener {
            override fun onUpdate(animation: ValueAnimator?) {

            }

            override fun onAnimationStart() {
                Log.d("loadLottieAnim", "AnimationStart")
            }

            override fun onAnimationEnd() {
                Log.d("loadLottieAnim", "onAnimationEnd")

                // A delay of 1000 ms keeps the final frame on screen for one second before the
                // dialog closes.
                handler.postDelayed(
                    {
                        dismiss()
                    }, 1000
                )
            }
        })
        finishLottie.start()
    }

    private fun setupWindow() {
        var window = window ?: return
        val params = WindowManager.LayoutParams()
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Copying the current attributes first keeps the theme's other window settings; only the
        // width and height are then widened to fill the screen.
        params.copyFrom(window.attributes)
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = params
    }
}
