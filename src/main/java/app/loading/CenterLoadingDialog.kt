/*
 * Shows a modal dialog with a spinning image and an optional message. The rotation is built once
 * in the constructor, started after each show and cleared after each dismiss, so the image spins
 * only while the dialog is up.
 */
package app.loading

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.annotation.StyleRes
import app.res2.StyleIds
import com.talvobex.speaking.databinding.DialogCenterLoadingBinding

class CenterLoadingDialog(context: Context, @StyleRes themeResId: Int = StyleIds.Center_Loading_Dialog)
    : Dialog(context, themeResId) {
    private val binding: DialogCenterLoadingBinding = DialogCenterLoadingBinding.inflate(LayoutInflater.from(context))
    private var rotateAnimation: Animation? = null
    init {
        setContentView(binding.root)
        initRotation()
    }

    private fun initRotation() {
        // Pivots at the view's centre (0.5 of its own width and height) and turns one full circle
        // every 2000 ms, repeating until cleared.
        rotateAnimation = RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F).also {
            it.duration = 2000
            it.repeatCount = Animation.INFINITE
            it.fillAfter = true
        }
    }

    /**
     * Null or empty titles are ignored, so the layout's existing message text stays.
     */
    override fun setTitle(title: CharSequence?) {
        if (!title.isNullOrEmpty()) {
            binding.tvMsg.text = title
        }
    }

    override fun show() {
        super.show()
        binding.ivImage.startAnimation(rotateAnimation)
    }

    override fun dismiss() {
        super.dismiss()
        binding.ivImage.clearAnimation()
    }
}
