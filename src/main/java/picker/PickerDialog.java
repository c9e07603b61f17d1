/*
 * A DialogFragment wrapping the platform TimePickerDialog in 24-hour mode. newInstance stores the
 * starting hour and minute in the arguments, so they survive fragment recreation. onCreateDialog
 * reads them back each time it builds the dialog.
 */
package picker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A 24-hour time picker; the chosen time goes to the host activity's OnTimeSetListener.
 */
public class PickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(int hour, int minute);
    }

    /**
     * Create the dialog through this method: onCreateDialog calls requireArguments, which throws
     * if no arguments were set.
     */
    public static PickerDialog newInstance(int hour, int minute) {
        Bundle args = new Bundle();
        args.putInt("hour", hour);
        args.putInt("minute", minute);
        PickerDialog dialog = new PickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new TimePickerDialog(requireContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The activity is looked up when the time is picked rather than held, so a
                // recreated activity still gets the result. A host that doesn't implement the
                // listener gets nothing.
                if (getActivity() instanceof OnTimeSetListener) {
                    ((OnTimeSetListener) getActivity()).onTimeSet(hourOfDay, minute);
                }
            }
        }, requireArguments().getInt("hour"), requireArguments().getInt("minute"), true);
    }
}
