/*
 * Shows a TipDialog on a live activity and sets its tip text and button text. It then checks that
 * the go-to-settings button runs the confirm action registered through the listener builder. The
 * dialog must still be showing after that click.
 */
package dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.SpannedString;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.resid.ViewIds;
import kotlin.Unit;

/** The words tip shows its text; its button runs the confirm action and leaves closing to it. */
@RunWith(RobolectricTestRunner.class)
public class TipDialogTest {

    @Test
    public void theButtonRunsTheConfirmAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TipDialog dialog = new TipDialog(activity);
        List<String> done = new ArrayList<>();
        // The builder is a Kotlin function that takes the listener. Both lambdas return
        // Unit.INSTANCE because Java has to supply the Kotlin Unit result.
        dialog.setListenerBuilder(l -> {
            l.onConfirm(() -> { done.add("confirm"); return Unit.INSTANCE; });
            return Unit.INSTANCE;
        });
        dialog.show();
        dialog.setTip(new SpannedString("Turn on reminders"), "Go to settings");
        // The tip is read back through the dialog's own view id, and only after show and setTip
        // have both run.
        assertEquals("Turn on reminders", ((TextView) dialog.findViewById(ViewIds.pg_word_tip_tv_dialog_tip)).getText().toString());
        dialog.findViewById(ViewIds.pg_word_tip_btn_go_setting).performClick();
        assertEquals(List.of("confirm"), done);
        // The dialog is still showing after the click, so the confirm action alone decides whether
        // to close, and this one does not.
        assertTrue(dialog.isShowing());
    }
}
