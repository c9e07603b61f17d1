/*
 * Shows CellularDataRemindDialog twice on one activity. The first is cancelled with its
 * don't-remind box left as is, and the second is confirmed with the box checked. The listener logs
 * each choice into one shared list, and ListenPrefs is read to check that only the confirm path
 * saves the choice. The main looper is idled after each show and click so the fragment
 * transactions finish.
 */
package listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.solvilix.speak.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.listening.ListenPrefs;

@RunWith(RobolectricTestRunner.class)
public class CellularDataRemindDialogTest {

    /**
     * Shared by both dialogs, so it records the order of the choices across them.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * show commits the fragment asynchronously. Idling the main looper lets the dialog's view
     * exist before requireView is called.
     */
    private CellularDataRemindDialog show(FragmentActivity activity) {
        CellularDataRemindDialog dialog = new CellularDataRemindDialog();
        dialog.setListener(new CellularDataRemindDialog.CellularDataListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "cellular");
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void confirmWithDontRemindSavesTheChoiceAndCancelAloneDoesNot() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        CellularDataRemindDialog first = show(activity);
        // After cancel, the choice is not saved and the dialog is removed from the activity.
        first.requireView().findViewById(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ListenPrefs.isCellularDataTipShown(activity));
        assertFalse(first.isAdded());

        CellularDataRemindDialog second = show(activity);
        View root = second.requireView();
        ((CheckBox) root.findViewById(R.id.checkbox)).setChecked(true);
        root.findViewById(R.id.confirm).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(ListenPrefs.isCellularDataTipShown(activity));
        // The log holds one entry per dialog: the first was cancelled and the second confirmed.
        assertEquals("[cancel, confirm]", calls.toString());
        assertFalse(second.isAdded());
    }
}
