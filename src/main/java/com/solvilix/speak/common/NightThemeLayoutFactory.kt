/*
 * Inflates views through AppCompatViewInflater and, unless the XML sets ignore_night_theme,
 * attaches a NightModeColorFilter to image views and compound-button drawables. As a
 * LayoutInflater.Factory2 it must be installed on an inflater before inflation. Both onCreateView
 * overloads share one path, and the parent is ignored.
 */
package com.solvilix.speak.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.appcompat.app.AppCompatViewInflater
import app.nightmode.NightModeColorFilter

class NightThemeLayoutFactory : LayoutInflater.Factory2 {
    private val inflater = AppCompatViewInflater()

    private fun shouldIgnoreNightTheme(attrs: AttributeSet?): Boolean {
        // Reads a boolean from the app namespace. A missing attribute and null attrs both give
        // false, so tinting applies by default.
        return attrs?.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "ignore_night_theme", false) ?: false
    }

    override fun onCreateView(
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? {
        val view = inflater.createView(
            null,
            name,
            context,
            attrs,
            false,
            false,
            true,
            false
        )
        if (view is ImageView && !shouldIgnoreNightTheme(attrs)) {
            // An image that already has a filter or tint keeps it, so the night filter never
            // overrides explicit coloring.
            if (view.colorFilter == null && view.imageTintList == null) {
                view.colorFilter = NightModeColorFilter()
            }
        } else if (view is CompoundButton && !shouldIgnoreNightTheme(attrs)) {
            view.buttonDrawable?.colorFilter = NightModeColorFilter()
        }
        return view
    }

    override fun onCreateView(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? {
        return onCreateView(name, context, attrs)
    }
}
