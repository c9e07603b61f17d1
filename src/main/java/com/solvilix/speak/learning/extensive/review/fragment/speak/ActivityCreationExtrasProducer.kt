/*
 * Supplies ViewModel creation extras from the given producer. When no producer is given, it uses
 * the host activity's defaults, and requireActivity throws if the fragment is detached.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : (() -> CreationExtras) {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
