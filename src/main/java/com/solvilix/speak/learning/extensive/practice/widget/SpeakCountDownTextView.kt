package com.solvilix.speak.learning.extensive.practice.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The speaking pages' count-down label (the paragraph practice page's tv_count_down). The built pages
 * only show it; its count-down members come with the pages that call them.
 */
class SpeakCountDownTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs)
