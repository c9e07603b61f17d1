/*
 * Invokes the exit action twice and counts calls to the logout lambda. The first confirmation
 * dialog is answered with the negative button and the second with the positive one. Only the
 * confirmed dialog may log out, so the count goes from 0 to 1.
 */
package com.solvilix.core.settings.items;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class ExitSettingItemActionTest {

    @Test
    public void logsOutOnlyWhenTheUserConfirms() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An array, so the lambda can change the count. The lambda returns Unit to fit the Kotlin
        // function type the action takes.
        final int[] logouts = {0};
        ExitSettingItemAction action = new ExitSettingItemAction(activity, () -> {
            logouts[0]++;
            return Unit.INSTANCE;
        });

        action.invoke();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Draining the main looper runs any work the button click posted before the count is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, logouts[0]);

        action.invoke();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logouts[0]);
    }
}
