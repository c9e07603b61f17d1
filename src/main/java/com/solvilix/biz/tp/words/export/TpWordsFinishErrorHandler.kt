/*
 * Error callback that dismisses the progress dialog and shows the error, which may be null; the
 * context must be a BizActivity or the cast throws.
 */
package com.solvilix.biz.tp.words.export

import android.content.Context
import com.solvilix.base.http.exception.RespException
import com.solvilix.biz.common.BizActivity
import mvp.ErrorToaster

internal class TpWordsFinishErrorHandler(
    private val context: Context,
) : (RespException?) -> Unit {
    override fun invoke(e: RespException?) {
        (context as BizActivity).dismissProgressDialog()
        ErrorToaster.showError(e)
    }
}
