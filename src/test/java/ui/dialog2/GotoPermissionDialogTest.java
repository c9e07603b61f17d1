/*
 * Shows GotoPermissionDialog over a real AppCompatActivity, clicks its settings row and reads the
 * intent Robolectric recorded, then clicks the close icon.
 */
package ui.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The widget permission sheet sends the user to the maker's permission editor and closes on its cross. */
@RunWith(RobolectricTestRunner.class)
public class GotoPermissionDialogTest {

    @Test
    public void opensThePermissionEditorAndCloses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The theme is set before the dialog is built, so the dialog created from this context
        // inflates with an AppCompat theme.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        GotoPermissionDialog dialog = new GotoPermissionDialog(activity);
        dialog.show();
        // Runs whatever show() left queued on the paused main looper before isShowing is read.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.bl_goto_setting).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        // No activity really starts: Robolectric only records the intent, whose action string and
        // extra_pkgname carrying this app's package are checked.
        assertEquals("miui.intent.action.APP_PERM_EDITOR", editor.getAction());
        assertEquals(activity.getPackageName(), editor.getStringExtra("extra_pkgname"));

        dialog.findViewById(R.id.iv_close_dialog).performClick();
        assertFalse(dialog.isShowing());
    }
}
