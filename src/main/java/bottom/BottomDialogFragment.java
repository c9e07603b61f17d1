/*
 * Inflates the time zone warning sheet, fills its text with the formatted zone, and wires the
 * confirm and cancel buttons. setCallback and setTimeZone must be called before the view is
 * created, because onCreateView reads both fields.
 */
package bottom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.solvilix.R;

import timeutils.TimeZoneUtils;

/**
 * The bottom warning before a time zone change on a day without check-in; confirming tells the
 * callback and closes the sheet.
 */
public class BottomDialogFragment extends BottomSheetDialogFragment {

    public interface Callback {
        void onConfirm();
    }

    private Callback callback;
    /**
     * Passed unchanged to TimeZoneUtils.format when the view is built.
     */
    private String timeZone;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view itself.
        View view = inflater.inflate(R.layout.biz_dialog_time_zone_warning, container, false);
        ((TextView) view.findViewById(R.id.time_zone_warning)).setText(
                getString(R.string.biz_time_zone_warning, TimeZoneUtils.format(timeZone)));
        // Confirm tells the callback first and then dismisses the sheet. With no callback set, it
        // only dismisses.
        view.findViewById(R.id.time_zone_warning_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
            }
        });
        // Cancel dismisses without telling the callback, so onConfirm means only an explicit
        // confirm.
        view.findViewById(R.id.time_zone_warning_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
