/*
 * Visibility shortcuts for View, toolbar wrappers built on them, and layout inflation against a
 * parent ViewGroup.
 */
package com.solvilix.tp.base.ktx

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Sugar code.
 * View visible or gone.
 */
fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

/**
 * GONE also frees the view's layout space, unlike INVISIBLE in setVisibleOrInvisible.
 */
fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setVisibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/**
 * Passing this as the root with attachToRoot false applies the parent's layout params without
 * adding the view, so the caller must add it.
 */
fun ViewGroup.inflateView(@LayoutRes layoutRes: Int): View =
    LayoutInflater.from(context).inflate(layoutRes, this, false)

/** Shows or hides (gone) the toolbar. */
fun androidx.appcompat.widget.Toolbar.setToolbarVisible(visible: Boolean) = setVisibleOrGone(visible)

fun androidx.appcompat.widget.Toolbar.hideToolbar() = setGone()
