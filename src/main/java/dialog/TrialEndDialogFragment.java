/*
 * Shows a bottom sheet with a message and a close button. The message is read once, when the view
 * is created.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.solvilix.speak.R;

/**
 * The bottom sheet that tells a trial user the news listening trial has ended (or the day's news
 * is done) and that buying goes on with it.
 */
public class TrialEndDialogFragment extends BottomSheetDialogFragment {

    /**
     * Read only in onCreateView, so set it before the sheet is shown; a null message shows as
     * empty text.
     */
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_trial_end, container, false);
        ((TextView) view.findViewById(R.id.trial_end_message)).setText(message);
        // Closing only dismisses the sheet and reports to no one.
        view.findViewById(R.id.trial_end_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
