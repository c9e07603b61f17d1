/*
 * Shows a bottom sheet where the user picks an hour from 0 to 23 and a minute slot of 00 or 30,
 * then passes the chosen time to a callback and closes. newInstance stores the starting hour,
 * minute and callback in fields. onViewCreated reads those fields to set up and restyle two
 * NumberPickers and wire the save button. onStart expands the sheet, stops it from being dragged
 * and gives it its background.
 */
package com.solvilix.biz.message.settings

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toDrawable

import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import app.telravex.BizColorRes
import app.telravex.BizDrawableRes
import app.telravex.LayoutIds
import app.telravex.ViewIds

class TimePickerDialogFragment : BottomSheetDialogFragment() {

    private var hour: Int = 8
    private var minute: Int = 0
    private var onSave: ((Int, Int) -> Unit)? = null

    companion object {
        fun newInstance(
            hour: Int,
            minute: Int,
            onSave: (hour: Int, minute: Int) -> Unit
        ): TimePickerDialogFragment {
            return TimePickerDialogFragment().apply {
                this.hour = hour
                // Kept as given. onViewCreated uses it directly as the minute picker's index (0
                // shows 00, 1 shows 30), while onSave reports real minutes.
                this.minute = minute
                this.onSave = onSave
            }
        }

        /**
         * Walks only the picker's direct children, so only child TextViews get the colour, 16 size
         * and bold face; invalidate then redraws the wheel.
         */
        private fun NumberPicker.applyPickerTextStyle(textColor: Int) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is TextView) {
                    child.setTextColor(textColor)
                    child.textSize = 16f
                    child.typeface = Typeface.DEFAULT_BOLD
                }
            }
            invalidate()
        }
    }

    /**
     * Converts 16sp to pixels for the wheel Paint and setTextSize, so at a display density of 2 it
     * becomes 32px.
     */
    private fun NumberPicker.styleNumberPicker() {
        val textColor = ContextCompat.getColor(requireContext(), BizColorRes.biz_message_333333_666c76)
        val textSizePx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            16f,
            resources.displayMetrics
        )

        // 移除间隔线
        try {
            // Reads private framework fields by reflection; any failure is swallowed and that
            // styling step is simply skipped.
            val dividerField = NumberPicker::class.java.getDeclaredField("mSelectionDivider")
            dividerField.isAccessible = true
            dividerField.set(this, ColorDrawable(Color.TRANSPARENT))
        } catch (e: Exception) {
        }

        // 设置文字粗体与颜色
        try {
            val paintField = NumberPicker::class.java.getDeclaredField("mSelectorWheelPaint")
            paintField.isAccessible = true
            (paintField.get(this) as? Paint)?.apply {
                color = textColor
                textSize = textSizePx
                typeface = Typeface.DEFAULT_BOLD
            }
        } catch (e: Exception) {
        }

        // On API 29 and above, the public setters apply the same colour, size and hidden divider
        // without reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(textColor)
            setTextSize(textSizePx)
            selectionDividerHeight = 0
        }
        // Posted to the view's queue, so the child styling runs after the current setup finishes.
        post { applyPickerTextStyle(textColor) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.biz_message_dialog_time_picker, container, false)
    }

    override fun onStart() {
        super.onStart()

        // Makes the window background transparent, so only the sheet's own drawable shows.
        dialog?.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
        dialog?.findViewById<View>(R.id.design_bottom_sheet)
            ?.setBackgroundResource(BizDrawableRes.biz_message_shape_time_picker_background)
        // Opens the sheet fully expanded and skips the collapsed state; with dragging off, it
        // cannot be swiped down.
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.let { sheet ->
            BottomSheetBehavior.from(sheet).apply {
                isDraggable = false
                skipCollapsed = true
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws at once if the layout lacks any of these IDs.
        val npHour = view.findViewById<NumberPicker>(ViewIds.np_hour)!!
        val npMinute = view.findViewById<NumberPicker>(ViewIds.np_minute)!!
        val btnSave = view.findViewById<TextView>(ViewIds.btn_save_time)!!

        // 小时 0-23
        val hours = Array(24) { String.format("%02d", it) }
        npHour.apply {
            minValue = 0
            maxValue = 23
            displayedValues = hours
            value = this@TimePickerDialogFragment.hour
            wrapSelectorWheel = true
        }

        // 分钟，颗粒度 30 分钟（00, 30）
        val minutesDisplay = arrayOf("00", "30")
        npMinute.apply {
            minValue = 0
            maxValue = 1
            displayedValues = minutesDisplay
            value = this@TimePickerDialogFragment.minute
            wrapSelectorWheel = false
        }

        npHour.styleNumberPicker()
        npMinute.styleNumberPicker()

        // 保存事件与返回结果
        btnSave.setOnClickListener {
            // Turns the slot index into minutes: index 1 gives 30, and index 0 gives 0.
            val chosenMinute = npMinute.value * 30
            onSave?.invoke(npHour.value, chosenMinute)
            // Closes the sheet only after the callback has received the values.
            dismiss()
        }
    }
}
