/*
 * Shows the bind-phone warning dialog in a Robolectric activity and registers a confirm callback
 * through the dialog's listener builder. It then checks that clicking the go-bind button both runs
 * that callback and dismisses the dialog.
 */
package com.solvilix.tp.broadcast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solvilix.speak.R;
import com.solvilix.tp.broadcast.home.components.dialog.BindPhoneWarningDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneWarningDialogTest {

    @Test
    public void goingToBindTellsTheListenerAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BindPhoneWarningDialog dialog = new BindPhoneWarningDialog(activity);
        // A one-element array lets the lambda set a flag, since captured locals must be
        // effectively final.
        boolean[] confirmed = new boolean[1];
        // Both Kotlin builder lambdas must return Unit.INSTANCE when written in Java.
        dialog.configureListener(listener -> {
            listener.doOnConfirm(() -> {
                confirmed[0] = true;
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        dialog.show();
        dialog.findViewById(R.id.bt_go_bind).performClick();
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
    }
}
