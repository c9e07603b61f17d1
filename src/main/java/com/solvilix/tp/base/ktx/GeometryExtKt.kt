/*
 * Tests whether a point lies strictly inside an integer or float rectangle, so a point on any
 * edge, such as x equal to left, is outside.
 */
package com.solvilix.tp.base.ktx

import android.graphics.Rect
import android.graphics.RectF

/**
 * Sugar code.
 * Area contains point.
 */
fun Rect.containsPoint(x: Int, y: Int) = x > left && x < right && y > top && y < bottom

fun RectF.containsPoint(x: Float, y: Float) = x > left && x < right && y > top && y < bottom
