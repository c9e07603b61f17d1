/*
 * Gate checks for writing user content, each showing its own notice when writing is blocked.
 * isWriteForbidden decides from the account first and the content's bits second, and reports with
 * a toast; showForbiddenDialog reports a content-level block with a modal dialog instead.
 */
package ugc;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.solvilix.speak.R;
import com.solvilix.speak.common.model.UGCPermission;
import com.solvilix.speak.common.model.UserPermission;

import toast.ToastUtil;

/**
 * Tells the user when writing notes or comments is not allowed: by the account's permission, or
 * by the content's ugc permission bits (bit 2 is write; 0 turns the feature off).
 */
public final class UgcPermissionChecker {

    private UgcPermissionChecker() {
    }

    /**
     * True, after telling the user why, when writing is forbidden.
     */
    public static boolean isWriteForbidden(Context context, UserPermission userPermission, int ugcPermission, String message) {
        // The account check wins: its own msg is shown when present, otherwise the caller's
        // message, which showForbiddenMessage in turn replaces with the default string when empty.
        if (userPermission != null && userPermission.isForbidden()) {
            showForbiddenMessage(context, TextUtils.isEmpty(userPermission.msg) ? message : userPermission.msg);
            return true;
        }
        // Only the value-2 bit is tested. Example: 3 & 2 = 2 passes; 1 & 2 = 0 and 0 & 2 = 0 are
        // refused.
        if ((ugcPermission & 2) == 0) {
            showForbiddenMessage(context, message);
            return true;
        }
        return false;
    }

    public static void showForbiddenMessage(Context context, String message) {
        ToastUtil.show(context, TextUtils.isEmpty(message) ? context.getString(R.string.ugc_write_forbidden) : message);
    }

    /**
     * Shows the forbidden notice; with finishOnClose the screen closes with it.
     */
    public static void showForbiddenDialog(final Activity activity, UGCPermission permission, final boolean finishOnClose) {
        // No dialog for a missing permission, one that allows writing, or an activity that is
        // already finishing.
        if (permission == null || !permission.isWForbidden() || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.ugc_write_forbidden)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The dialog is not cancelable, so this button is the only way out and the
                    // finish, when asked for, always follows.
                    if (finishOnClose) {
                        activity.finish();
                    }
                })
                .show();
    }
}
