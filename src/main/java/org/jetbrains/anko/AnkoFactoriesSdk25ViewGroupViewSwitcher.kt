/*
 * Function object that builds a new _ViewSwitcher on every invoke.
 */
package org.jetbrains.anko

import android.content.Context

internal object AnkoFactoriesSdk25ViewGroupViewSwitcher : (Context) -> _ViewSwitcher {
    override fun invoke(ctx: Context) = _ViewSwitcher(ctx)
}
