/*
 * Explains a permission in a plain dialog without a title bar. The binding is inflated in the
 * constructor, so setTitle, setMessage and setPositiveButton can be called before the dialog is
 * shown. The confirm button is wired in onCreate; it closes the dialog and then calls any listener
 * that has been set.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.solvilix.biz.core.databinding.DialogPermissionExplainBinding;

/**
 * Tells the user why a permission is wanted before the system asks; the system request starts from
 * the confirm button.
 */
public class PermissionExplainDialog extends Dialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    private final DialogPermissionExplainBinding binding;
    private ConfirmListener confirmListener;

    public PermissionExplainDialog(Activity activity) {
        super(activity);
        // Inflated here rather than in onCreate so that the setters below already have views to
        // write to.
        binding = DialogPermissionExplainBinding.inflate(activity.getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(binding.getRoot());
        binding.btnPermissionConfirm.setOnClickListener(v -> {
            // The dialog closes first, and with no listener set the confirm button only closes it.
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes to the layout's title view and does not call super, so the window title is never
        // set.
        binding.tvPermissionTitle.setText(title);
    }

    public void setMessage(CharSequence message) {
        binding.tvPermissionMessage.setText(message);
    }

    public void setPositiveButton(CharSequence text) {
        binding.btnPermissionConfirm.setText(text);
    }

    public void setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }
}
