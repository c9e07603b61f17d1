/*
 * Kotlin shortcut that lets any Context ask whether someone is signed in.
 */
package com.solvilix.biz.common

import android.content.Context

fun Context.isLoggedIn(): Boolean = UserUtils.isLoggedIn(this)
