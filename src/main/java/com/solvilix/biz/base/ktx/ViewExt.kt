/*
 * View helpers for adapter inflation, click debouncing and visibility. The Boolean variants map
 * false to GONE, except setVisibleOrInvisible, which uses INVISIBLE and so keeps the view's layout
 * space.
 */
package com.solvilix.biz.base.ktx

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.Calendar

/* Adapter */
fun ViewGroup.inflateView(layoutId: Int): View =
    LayoutInflater.from(this.context).inflate(layoutId, this, false)

/* Click */
fun View.setOnDebouncedClickListener(action: (view: View) -> Unit) {
    // Each listener keeps its own last time, and since it starts at 0 the first click goes
    // through. After an accepted click at t, a click at t+500 ms is ignored and one at t+900 ms
    // runs.
    var lastClickTime = 0L
    this.setOnClickListener {
        val currentTimeMillis: Long = Calendar.getInstance().timeInMillis
        if (currentTimeMillis - lastClickTime > 800) {
            lastClickTime = currentTimeMillis
            action(it)
        }
    }
}

/* Other */
fun View.setGone() {
    this.visibility = View.GONE
}

fun View.setInvisible() {
    this.visibility = View.INVISIBLE
}

fun View.setVisible() {
    this.visibility = View.VISIBLE
}

fun View.setVisibleIf(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setVisibleOrInvisible(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

fun setVisible(view: View, visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * The JVM name avoids a clash with the top-level setVisible(View, Boolean), which compiles to the
 * same signature.
 */
@JvmName("setVisibleIfExt")
fun View.setVisible(visible: Boolean) = setVisibleIf(visible)

fun View.hide() {
    this.visibility = View.GONE
}

fun View.show(visible: Boolean) = setVisibleIf(visible)
