/*
 * Shows a spinner dialog with a message line that hides itself when the message is empty. Each
 * show variant sets the message first and then shows the dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.solvilix.biz.core.databinding.CommonSolvilixProgressDialogBinding;

/**
 * Spinning progress dialog with an optional message under the spinner.
 */
public class ProgressDialog extends Dialog {

    private final CommonSolvilixProgressDialogBinding mBinding;

    public ProgressDialog(Context context) {
        super(context);
        mBinding = CommonSolvilixProgressDialogBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // A touch outside does not close it, but Back still does unless setCancelable(false) is
        // called.
        setCanceledOnTouchOutside(false);
    }

    /** Shows the message, or hides the text when it is empty. */
    public void setMessage(String message) {
        mBinding.msg.setText(message);
        // Null hides the line as well as an empty string does.
        mBinding.msg.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void show(String message) {
        setMessage(message);
        show();
    }

    public void showMessage(String message) {
        show(message);
    }

    public void showMessage(String message, boolean cancelable) {
        // The cancelable setting stays for later shows, not just this one.
        setCancelable(cancelable);
        show(message);
    }
}
