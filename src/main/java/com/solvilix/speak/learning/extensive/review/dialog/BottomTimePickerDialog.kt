/*
 * Bottom-anchored dialog where the user picks an hour and a minute on two pickers, then confirms
 * or cancels. initViews binds the inflated view and sends both buttons to onClick. The overrides
 * give BaseBottomDialog the layout, full width, bottom-sheet animation style and bottom gravity. A
 * caller registers an OnBottomTimePickedListener before showing; confirming passes the picker
 * values to it and closes the dialog.
 */
package com.solvilix.speak.learning.extensive.review.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.solvilix.speak.R
import com.solvilix.speak.databinding.DialogExtensiveBottomTimePickerBinding
import com.solvilix.speak.misc.cview.BaseBottomDialog

class BottomTimePickerDialog : BaseBottomDialog(), View.OnClickListener {

    private var binding: DialogExtensiveBottomTimePickerBinding? = null
    /**
     * Non-null view of binding; throws if read before initViews has assigned it.
     */
    private val _binding: DialogExtensiveBottomTimePickerBinding get() = binding!!
    private var listener: BottomTimePickerDialog.OnBottomTimePickedListener? = null

    override fun initViews(view: View) {
        binding = DialogExtensiveBottomTimePickerBinding.bind(view)
        _binding.negative.setOnClickListener(this)
        _binding.positive.setOnClickListener(this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_extensive_bottom_time_picker
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getStyleRes(): Int {
        return R.style.Animation_Design_BottomSheetDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    fun setOnTimePickedListener(listener: BottomTimePickerDialog.OnBottomTimePickedListener) {
        this.listener = listener
    }

    interface OnBottomTimePickedListener {
        fun onTimePicked(hour: Int, minute: Int)
    }

    /**
     * Cancel only dismisses. Confirm reports the picker values first, then dismisses; with no
     * listener set, confirm just closes the dialog.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.negative -> dismiss()
            R.id.positive -> {
                listener?.onTimePicked(_binding.pickerHour.value, _binding.pickerMinute.value)
                dismiss()
            }
        }
    }
}
