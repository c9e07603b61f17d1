/*
 * Lets an Intent start itself through a given Context.
 */
package com.solvilix.tp.base.ktx

import android.content.Context
import android.content.Intent

@Suppress("unused")
fun Intent.startActivity(context: Context) {
    context.startActivity(this)
}
