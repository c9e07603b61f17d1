/*
 * Shows a two-button agreement dialog and reports the answer to the callback; it keeps no state
 * between calls.
 */
package c8;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks the user to accept the user agreement and the privacy policy before signing in.
 */
public final class AgreementDialog {

    public interface Callback {
        void onAgreed();

        void onDismissed();
    }

    private AgreementDialog() {
    }

    /**
     * The dismiss listener runs on every close. Agreeing therefore calls onAgreed and then
     * onDismissed, while the negative button, back or an outside tap calls only onDismissed.
     * callback must not be null, since both listeners call it directly.
     */
    public static void show(Activity activity, final Callback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("请阅读并同意《用户协议》和《隐私政策》")
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onAgreed();
                    }
                })
                .setNegativeButton("不同意", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callback.onDismissed();
                    }
                })
                .show();
    }
}
