/*
 * Formats a Date with a new SimpleDateFormat on every call, using the default locale and time
 * zone.
 */
package com.solvilix.biz.base.ktx

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date

@SuppressLint("SimpleDateFormat")
fun Date.formatDate(pattern: String = "yyyy-MM-dd"): String {
    return SimpleDateFormat(pattern).format(this)
}
