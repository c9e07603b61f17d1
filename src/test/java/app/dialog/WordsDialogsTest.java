/*
 * Shows two word dialogs over a test activity: the task setting dialog's text with its confirm and
 * back callbacks, and the finished dialog's icon scale.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannedString;
import android.widget.TextView;

import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordsDialogsTest {

    @Test
    public void theTaskSettingDialogShowsItsTaskAndTellsConfirmAndBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // calls[0] counts confirms and calls[1] counts back presses.
        int[] calls = new int[2];
        TaskSettingDialog dialog = new TaskSettingDialog(activity, "Task", new SpannedString("20 words a day"),
                "Set", new ColorDrawable(), new TaskSettingDialog.TaskDialogListener() {
                    @Override
                    public void onConfirm() {
                        calls[0]++;
                    }

                    @Override
                    public void onBackPressed() {
                        calls[1]++;
                    }
                });
        dialog.show();
        // The content is compared as plain text, so spans in the SpannedString do not matter.
        assertEquals("20 words a day", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.bt_go_setting).performClick();
        // Back is sent straight to the dialog, not through a key event.
        dialog.onBackPressed();
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
        // The dialog is still showing after both calls, so neither confirm nor back dismisses it
        // by itself.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theWordFinishedDialogPlaysItsIconAtAThirdOfItsSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WordFinishedDialog dialog = new WordFinishedDialog(activity);
        dialog.show();
        // The icon's scale x must be 0.32, within 0.001, once the dialog shows.
        assertEquals(0.32f, dialog.findViewById(R.id.word_finished_icon).getScaleX(), 0.001f);
    }
}
