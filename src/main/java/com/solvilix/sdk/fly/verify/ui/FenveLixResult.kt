/*
 * A sealed set of results: Success carries three token strings, Failed a numeric reason and
 * message, and three singleton objects carry no data; @Parcelize lets each travel in a Bundle or
 * Intent.
 */
package com.solvilix.sdk.fly.verify.ui

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class FenveLixResult : Parcelable {
    @Parcelize
    data class Success(
        val opToken: String,
        val operator: String,
        val loginToken: String
    ) : FenveLixResult()

    @Parcelize
    data class Failed(
        val reason: Int,
        val message: String
    ) : FenveLixResult()

    @Parcelize
    object OtherAuthClicked : FenveLixResult()

    @Parcelize
    object Cancelled : FenveLixResult()

    @Parcelize
    object Skip : FenveLixResult()
}
