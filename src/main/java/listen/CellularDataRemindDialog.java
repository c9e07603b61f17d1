/*
 * Shows a non-full-screen bottom dialog about cellular data use, with a cancel button, a confirm
 * button and a checkbox. Both buttons run the same steps in order. If the checkbox is ticked, the
 * tip is recorded as shown in ListenPrefs. Then the optional listener hears which button was
 * pressed, and finally the dialog closes and the click is tracked.
 */
package listen;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.arialyy.aria.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.misc.cview.BaseBottomDialog;

import app.listening.ListenPrefs;

public class CellularDataRemindDialog extends BaseBottomDialog {

    /**
     * Optional. When it is null, both buttons still save the checkbox choice and dismiss; they
     * just notify no one.
     */
    private CellularDataListener listener;

    @Override
    protected void initViews(@NonNull View v) {
        CheckBox checkBox = v.findViewById(R.id.checkbox);
        TextView cancel = v.findViewById(R.id.cancel);
        TextView confirm = v.findViewById(R.id.confirm);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The checkbox is read only when a button is clicked, so the preference is written
                // whichever button is pressed, and not at all if the dialog is closed some other
                // way.
                if (checkBox.isChecked()) {
                    ListenPrefs.setCellularDataTipShown(getContext());
                }
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (checkBox.isChecked()) {
                    ListenPrefs.setCellularDataTipShown(getContext());
                }
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return com.solvilix.speak.R.layout.layout_cellular_data_using_remind;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    /**
     * Can be set at any point before a button is pressed, because the click handlers read the
     * field only when they run.
     */
    public void setListener(CellularDataListener listener) {
        this.listener = listener;
    }

    public interface CellularDataListener {
        void onConfirm();
        void onCancel();
    }
}
