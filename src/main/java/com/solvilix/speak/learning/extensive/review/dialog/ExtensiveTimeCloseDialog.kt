/*
 * A bottom sheet that offers timer choices for closing the extensive review, in a three-column
 * grid. A preset stores its position in TimestampCounter and asks ExtensiveReviewService to stop
 * after that many minutes. Position 0 cancels the timer. The last position hands off to a
 * BottomTimePickerDialog, whose picked time is scheduled the same way. TimestampCounter keeps the
 * selected position between openings, so the grid highlight is restored. The binding is only set
 * in initViews, so that call must come before onViewCreated.
 */
package com.solvilix.speak.learning.extensive.review.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.speak.lesson.TimeCloseAdapter
import com.solvilix.speak.R
import com.solvilix.speak.databinding.DialogLessonTimeCloseSettingBinding
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService
import com.solvilix.speak.misc.cview.BaseBottomDialog
import state.counter.TimestampCounter

/**
@Description 定时关闭
 */
class ExtensiveTimeCloseDialog : BaseBottomDialog() {
    private var _binding: DialogLessonTimeCloseSettingBinding? = null
    /**
     * Non-null access to _binding; it throws if read before initViews has set it.
     */
    private val binding get() = _binding!!

    private val pickerDialog: BottomTimePickerDialog by lazy { BottomTimePickerDialog() }

    private val datas: List<Int> by lazy {
        // onItemClick handles the first and last entries by position, so their values are never
        // read; the middle values are minutes passed to scheduleClose.
        val data = listOf(-1, 10, 20, 30, 60, 90, -2)
        data
    }

    private val adapter: TimeCloseAdapter by lazy { TimeCloseAdapter(requireContext()) }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_lesson_time_close_setting
    }

    override fun initViews(rootView: View) {
        _binding = DialogLessonTimeCloseSettingBinding.bind(rootView)
    }


    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getStyleRes(): Int {
        return R.style.Animation_Design_BottomSheetDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pickerDialog.setOnTimePickedListener(object :
            BottomTimePickerDialog.OnBottomTimePickedListener {
            override fun onTimePicked(hour: Int, minute: Int) {
                // A 0:00 pick is ignored, so the stored selection and any running timer stay as
                // they were.
                if (hour > 0 || minute > 0) {
                    val lastItem = adapter.itemCount - 1
                    // The count is set before scheduleClose, because scheduleClose sends
                    // TimestampCounter.getCount() to the service.
                    TimestampCounter.setCount(lastItem)
                    adapter.setSelectedPosition(lastItem)
                    scheduleClose(hour, minute)
                }
            }
        })
        binding.rv.apply {
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = this@ExtensiveTimeCloseDialog.adapter
        }
        adapter.setOnItemClickListener {
            onItemClick(it)
        }
        adapter.setDataList(datas)
        // Restores the previously stored position, so the last choice shows as selected on
        // reopening.
        adapter.setSelectedPosition(TimestampCounter.getCount())
    }

    private fun scheduleClose(hour: Int, minute: Int) {
        // The 60L makes the arithmetic Long; for example, 1 hour 30 minutes gives 60 * (60 + 30) =
        // 5400 seconds.
        val totalSecond = 60 * (hour * 60L + minute)
        ExtensiveReviewService.requestTimingOff(binding.rv.context, TimestampCounter.getCount(), totalSecond)
    }


    private fun onItemClick(position: Int) {
        val items = adapter.dataList
        // Positions outside the list are ignored.
        if (position in items.indices) {
            if (position == items.lastIndex) {
                //自定义
                pickerDialog.show(parentFragmentManager, "tag_ExtensiveTimePickerDialog")
                // The picker is shown through the parent manager, so it stays up after this sheet
                // dismisses itself.
                dismissAllowingStateLoss()
            } else {
                if (position == 0) {
                    //关闭
                    TimestampCounter.setCount(position)
                    stopReview()
                } else {
                    //10,20,30,60,90
                    TimestampCounter.setCount(position)
                    // For example, position 3 holds 30, which schedules 1800 seconds.
                    scheduleClose(0, items[position])
                }
            }
        }
    }

    private fun stopReview() {
        ExtensiveReviewService.requestCancelTimingOff(binding.rv.context)
    }
}
