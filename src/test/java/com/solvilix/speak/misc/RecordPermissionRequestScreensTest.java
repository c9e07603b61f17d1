/*
 * Exercises two record-permission screens, each started through its own static helper. The test
 * takes the intent the helper sent to the application, builds that activity from it and answers
 * its dialog. The first screen is followed through the system permission request to a denial; the
 * second is closed by cancelling its prompt.
 */
package com.solvilix.speak.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The record-permission screens: started by their own helpers, they ask for the microphone and close on the answer. */
@RunWith(RobolectricTestRunner.class)
public class RecordPermissionRequestScreensTest {

    /**
     * Reads the next intent the application started, so it must run right after a helper; it
     * checks the target class and builds that activity from the intent.
     */
    private static <T extends Activity> T open(Class<T> type) {
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void speakScreenAsksForTheMicrophoneAndClosesOnTheAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric grants no permissions by default, so the check is false here.
        assertFalse(RecordPermissionRequestActivity.isRecordPermissionGranted(app));
        RecordPermissionRequestActivity.startRecordPermissionRequest(app);
        RecordPermissionRequestActivity screen = open(RecordPermissionRequestActivity.class);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button of the screen's dialog leads to the system permission request.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // The screen stays open while the request is pending.
        assertFalse(screen.isFinishing());

        // Robolectric never answers the request, so the test delivers a denial itself, with
        // request code 1001.
        screen.onRequestPermissionsResult(1001, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未开启录音权限，请在手机设置中开启", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rolePlayScreenClosesWhenItsPromptIsCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        com.solvilix.biz.role.play.utils.RecordPermissionRequestActivity.launch(app);
        Activity screen = open(com.solvilix.biz.role.play.utils.RecordPermissionRequestActivity.class);

        // Cancelling the prompt, rather than pressing a button, is what closes this screen.
        ShadowAlertDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
