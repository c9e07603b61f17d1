/*
 * Wraps one lazily created centered loading dialog per context; show and hide skip work once the
 * owning activity is finishing.
 */
package com.talvobex.speaking.utils

import android.app.Activity
import android.content.Context
import app.loading.CenterLoadingDialog as LoadingDialog

class LoadingUtils(private val mContext: Context) {
    private val _loadingDialog: LoadingDialog by lazy {
        LoadingDialog(mContext)
    }

    fun hide() {
        if (mContext is Activity && mContext.isFinishing) {
            return
        }
        if (_loadingDialog.isShowing) {
            _loadingDialog.dismiss()
        }
    }

    /**
     * Dismisses any showing dialog first, sets the title only for non-empty text, then shows it
     * again unless the activity is finishing.
     */
    fun showMessage(content: String?) {
        if (_loadingDialog.isShowing) {
            _loadingDialog.dismiss()
        }
        content?.let {
            if (it.isNotEmpty()) _loadingDialog.setTitle(it)
        }
        if (mContext is Activity && mContext.isFinishing) {
            return
        }
        _loadingDialog.show()
    }
}
