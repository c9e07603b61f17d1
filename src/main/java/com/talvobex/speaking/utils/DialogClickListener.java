/*
 * Click listener that ignores the callback it is given and passes every click to
 * DialogUtils.onNegativeClick with null as the first argument.
 */
package com.talvobex.speaking.utils;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public DialogClickListener(DialogUtils.Callback callback) {

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogUtils.onNegativeClick(null, dialog, which);
    }
}
