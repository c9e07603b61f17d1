/*
 * Builds a bottom input bar from a Builder's settings and attaches it to the root inside the
 * constructor, so build is the only step needed. The bar holds an EditText and a send ImageView;
 * edits, focus changes and send taps go to the builder's listener. The enabled flag drives both
 * the input and the send icon through setInputEnabled.
 */
package com.solvilix.biz.base.input

import android.app.Activity
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * A one-line input bar laid over the bottom of a screen, with a send icon (its enabled or disabled
 * picture); the listener hears the text, sends, focus and the bar switched on or off.
 */
class ComponentTextInput private constructor(private val builder: Builder, root: ViewGroup) {

    /**
     * The callbacks come from view listeners on the UI thread; only reset and disable send
     * onEnabledChanged.
     */
    interface TextInputListener {
        fun onEnabledChanged(enabled: Boolean)
        fun onSubmit(widget: ComponentTextInput, content: String)
        fun onContentChanged(textInputWidget: ComponentTextInput, content: String)
        fun onFocusChanged(isFocusIn: Boolean)
    }

    /**
     * Every setter returns the builder. Unset values mean an empty hint, the theme's text colours,
     * square corners, no icons, enabled, and no listener.
     */
    class Builder(internal val activity: Activity) {
        internal var hint = ""
        internal var hintColor = 0
        internal var textColor = 0
        internal var radius = 0f
        internal var enabledIcon: Drawable? = null
        internal var disabledIcon: Drawable? = null
        internal var initialEnabled = true
        internal var listener: TextInputListener? = null

        fun setHint(hint: String) = apply { this.hint = hint }
        fun setHintColor(color: Int) = apply { hintColor = color }
        fun setTextColor(color: Int) = apply { textColor = color }
        fun setRadius(radius: Float) = apply { this.radius = radius }
        fun setEnabledIcon(icon: Drawable?) = apply { enabledIcon = icon }
        fun setDisabledIcon(icon: Drawable?) = apply { disabledIcon = icon }
        fun setInitialEnabled(enabled: Boolean) = apply { initialEnabled = enabled }
        fun setListener(listener: TextInputListener) = apply { this.listener = listener }

        /** Lays the bar over the bottom of root. */
        fun build(root: ViewGroup) = ComponentTextInput(this, root)
    }

    private val bar = LinearLayout(builder.activity)
    private val input = EditText(builder.activity)
    private val send = ImageView(builder.activity)
    /**
     * Copied from the builder and then changed only by setInputEnabled; the send tap reads this
     * flag.
     */
    private var enabled = builder.initialEnabled

    init {
        bar.gravity = Gravity.CENTER_VERTICAL
        bar.setBackgroundColor(0xFFFFFFFF.toInt())
        // Replaces the EditText's default background with a filled rounded rectangle that uses the
        // builder's radius.
        input.background = GradientDrawable().apply { cornerRadius = builder.radius; setColor(0xFFF2F2F2.toInt()) }
        input.hint = builder.hint
        // 0 means not set, so the theme colours stay; a fully transparent colour cannot be chosen
        // this way.
        if (builder.hintColor != 0) input.setHintTextColor(builder.hintColor)
        if (builder.textColor != 0) input.setTextColor(builder.textColor)
        input.maxLines = 1
        bar.addView(input, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        // 40dp in pixels, truncated: a density of 3.0 gives 120 and a density of 2.625 gives 105.
        val size = (40 * builder.activity.resources.displayMetrics.density).toInt()
        send.contentDescription = "发送"
        bar.addView(send, LinearLayout.LayoutParams(size, size))
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Also fires for the clearing after a submit and for clearInput, so the listener
                // then receives an empty string.
                builder.listener?.onContentChanged(this@ComponentTextInput, s.toString())
            }
        })
        input.setOnFocusChangeListener { _, hasFocus -> builder.listener?.onFocusChanged(hasFocus) }
        send.setOnClickListener {
            val text = input.text.toString()
            // Spaces-only text does nothing, and so does a tap while the bar is disabled;
            // submitted text is passed on untrimmed.
            if (enabled && text.isNotBlank()) {
                builder.listener?.onSubmit(this, text)
                // The input is cleared after onSubmit, so the listener hears onSubmit before the
                // empty onContentChanged.
                input.setText("")
            }
        }
        // The bottom gravity takes effect only when root is a FrameLayout.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        root.addView(bar, params)
        // Applies the starting state now that the views exist; until this call the send icon has
        // no drawable.
        setInputEnabled(enabled)
    }

    fun show() { bar.visibility = View.VISIBLE }

    fun hide() { bar.visibility = View.GONE }

    fun isShown(): Boolean = bar.visibility == View.VISIBLE

    fun setHint(hint: String) { input.hint = hint }

    /**
     * Disabling the EditText also blocks typing. If no icon was set for the new state, the send
     * view shows nothing.
     */
    fun setInputEnabled(enabled: Boolean) {
        this.enabled = enabled
        input.isEnabled = enabled
        send.setImageDrawable(if (enabled) builder.enabledIcon else builder.disabledIcon)
    }

    fun getText(): String = input.text.toString()

    fun clearInput() { input.setText("") }

    /** Switched on again (the chat connected). */
    fun reset() = builder.listener?.onEnabledChanged(true)

    /** Switched off (the chat went away). */
    fun disable() = builder.listener?.onEnabledChanged(false)
}
