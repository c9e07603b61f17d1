/*
 * Bottom dialog with hour and minute pickers. Confirming hands both values to an optional
 * OnTimePickedListener and closes the dialog; cancelling just closes it. Apart from the layout, it
 * keeps BaseBottomDialog's defaults for width, style and gravity, and binding is usable only after
 * initViews.
 */
package com.solvilix.speak.learning.extensive.review.dialog

import android.view.View
import com.solvilix.speak.R
import com.solvilix.speak.databinding.DialogExtensiveTimePickerBinding
import com.solvilix.speak.misc.cview.BaseBottomDialog

class TimePickerDialog : BaseBottomDialog(), View.OnClickListener {

    private var binding: DialogExtensiveTimePickerBinding? = null
    /**
     * Throws if read before initViews assigns binding.
     */
    private val _binding: DialogExtensiveTimePickerBinding get() = binding!!
    private var listener: OnTimePickedListener? = null

    override fun initViews(view: View) {
        binding = DialogExtensiveTimePickerBinding.bind(view)
        _binding.negative.setOnClickListener(this)
        _binding.positive.setOnClickListener(this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_extensive_time_picker
    }

    fun setOnTimePickedListener(listener: OnTimePickedListener) {
        this.listener = listener
    }

    interface OnTimePickedListener {
        fun onTimePicked(hour: Int, minute: Int)
    }

    /**
     * The listener fires before dismiss, receiving the pickers' current values.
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
