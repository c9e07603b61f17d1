/*
 * These hit tests use strict bounds, so a point on an edge is outside: in 0,0,10,10 the point 0,5
 * fails and 5,5 passes.
 */
package com.solvilix.biz.base.ktx

import android.graphics.Rect
import android.graphics.RectF

fun Rect.containsPoint(x: Int, y: Int): Boolean {
    return x > left && x < right && y > top && y < bottom
}

fun RectF.containsPoint(x: Float, y: Float): Boolean {
    return x > left && x < right && y > top && y < bottom
}
