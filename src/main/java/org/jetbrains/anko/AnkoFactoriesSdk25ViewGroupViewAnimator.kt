/*
 * Function object that builds a new _ViewAnimator on every invoke.
 */
package org.jetbrains.anko

import android.content.Context

internal object AnkoFactoriesSdk25ViewGroupViewAnimator : (Context) -> _ViewAnimator {
    override fun invoke(ctx: Context) = _ViewAnimator(ctx)
}
