/*
 * Checks SceneExitDialog's buttons: ignore must close the dialog without calling the exit function
 * given to the constructor, and exit must close it and call that function once. The dialog is
 * shown again between the taps.
 */
package app.speak.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class SceneExitDialogTest {

    @Test
    public void exitLeavesTheSceneAndIgnoreOnlyCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] exits = new int[1];
        // The exit action is a Kotlin function returning Unit, counted through a one-element
        // array.
        SceneExitDialog dialog = new SceneExitDialog(activity, () -> {
            exits[0]++;
            return Unit.INSTANCE;
        });
        dialog.show();
        dialog.findViewById(R.id.ignore).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, exits[0]);

        dialog.show();
        dialog.findViewById(R.id.exit).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, exits[0]);
    }
}
