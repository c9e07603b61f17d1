/*
 * Exercises the teenager-mode lock screen through TeenagerStateStore, the state the screen reads
 * and writes. Each test saves a pin or switches the mode, opens the lock screen for one business
 * name, and types pins into its four single-digit boxes. A wrong pin keeps the screen open, and a
 * right one unlocks only the named business. The forgot-pin link opens help, and with the mode off
 * the screen closes itself.
 */
package com.solvilix.biz.teenager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TeenagerLockActivityTest {

    /**
     * Types pin one character per box, in box order, so pin needs at least four characters and any
     * beyond four are ignored. Idling afterwards lets work the screen posted to the main thread
     * run before the caller asserts.
     */
    private static void enter(Activity activity, String pin) {
        int[] ids = {R.id.et_teenager_pw_1, R.id.et_teenager_pw_2, R.id.et_teenager_pw_3, R.id.et_teenager_pw_4};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(pin.substring(i, i + 1));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unlockNeedsTheSavedPinAndUnlocksOnlyItsBusiness() {
        Application app = RuntimeEnvironment.getApplication();
        TeenagerStateStore.savePassword(app, "2580");
        TeenagerStateStore.setTeenagerStateEnabled(app, true);
        // Clears unlocks recorded earlier so "pay" starts locked.
        TeenagerStateStore.clearUnlocked();
        ActivityController<TeenagerLockActivity> controller = Robolectric.buildActivity(
                TeenagerLockActivity.class, TeenagerLockActivity.createIntent(app, "pay needs the pin", "pay")).setup();
        TeenagerLockActivity activity = controller.get();

        // "1111" is not the saved "2580", so the screen stays open and nothing is unlocked.
        enter(activity, "1111");
        assertFalse(activity.isFinishing());
        assertFalse(TeenagerStateStore.isTeenagerModeUnlock(app, "pay"));

        // The boxes still hold the wrong digits, so they are emptied before the next pin goes in.
        for (int id : new int[]{R.id.et_teenager_pw_1, R.id.et_teenager_pw_2, R.id.et_teenager_pw_3, R.id.et_teenager_pw_4}) {
            ((EditText) activity.findViewById(id)).getText().clear();
        }
        enter(activity, "2580");
        assertTrue(activity.isFinishing());
        // A correct pin finishes with RESULT_OK and records the unlock for "pay" alone, leaving
        // "live" locked.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(TeenagerStateStore.isTeenagerModeUnlock(app, "pay"));
        assertFalse(TeenagerStateStore.isTeenagerModeUnlock(app, "live"));
    }

    @Test
    public void unlockScreenClosesWhenTeenagerModeIsOffAndForgetLinkOpensHelp() {
        Application app = RuntimeEnvironment.getApplication();
        TeenagerStateStore.setTeenagerStateEnabled(app, true);
        // Null is passed where the first test gives text, and the screen still opens.
        Intent intent = TeenagerLockActivity.createIntent(app, null, "pay");
        TeenagerLockActivity open = Robolectric.buildActivity(TeenagerLockActivity.class, intent).setup().get();
        open.findViewById(R.id.tv_teenager_lock_footer_forget_pw).performClick();
        Intent help = shadowOf(open).getNextStartedActivity();
        assertEquals(TeenagerForgetPasswordActivity.class.getName(), help.getComponent().getClassName());
        // The help screen opened by the link stays open.
        assertFalse(Robolectric.buildActivity(TeenagerForgetPasswordActivity.class, help).setup().get().isFinishing());

        TeenagerStateStore.setTeenagerStateEnabled(app, false);
        // The same intent now yields a screen that finishes at once, since teenager mode is off.
        assertTrue(Robolectric.buildActivity(TeenagerLockActivity.class, intent).setup().get().isFinishing());
    }
}
