/*
 * Fragment base that renames BaseFragment's progress, toast and error helpers. Every method only
 * forwards to its BaseFragment counterpart, so the behaviour lives there.
 */
package com.solvilix.biz.common;

import com.solvilix.base.android.BaseFragment;
import com.solvilix.base.http.exception.RespException;

/**
 * A fragment of the biz screens: the host screen's progress dialog, toasts and common error
 * handling, under the names the biz fragments call them.
 */
public class BizFragment extends BaseFragment {

    public void showProgressDialog() {
        showProgressDialog2();
    }

    public void dismissProgressDialog() {
        dismissProgressDialog2();
    }

    /** True where the host screen has dealt with the error (sign-in, network...). */
    public boolean handleException(RespException e) {
        return handleCommonException2(e);
    }

    public void showToast(String text) {
        showToastText(text);
    }
}
