/*
 * Opens the one-tap sign-in screen with a verify callback that logs each failure with its code.
 * The primary button is pressed once before the protocol box is ticked and once after. The first
 * press must do nothing at all. The second runs a verify, which here ends in failure code 6119005,
 * reports it and finishes the screen.
 */
package com.solvilix.sdk.fly.verify.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.CheckBox;

import com.solvilix.sdk.fly.verify.FenveLixIds;
import com.solvilix.sdk.fly.verify.FenveLixNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The one-tap sign-in screen: nothing is verified before the protocol is accepted, and a failed
 * verify ends the screen with its code.
 */
@RunWith(RobolectricTestRunner.class)
public class FenveLixLoginActivityTest {

    private final List<String> seen = new ArrayList<>();

    private Unit add(String s) {
        seen.add(s);
        return Unit.INSTANCE;
    }

    @Test
    public void aVerifyNeedsTheProtocolAndAFailureEndsTheScreen() {
        FenveLixNotifier.INSTANCE.registerVerifyCallback$main(new FenveLixNotifier.VerifyCallback(
                (code, msg) -> add("preVerifyFailed"),
                (opToken, operator, token) -> add("success"),
                (code, msg) -> add("failed " + code),
                () -> add("canceled"),
                () -> add("other")));
        FenveLixLoginActivity screen = Robolectric.buildActivity(FenveLixLoginActivity.class).setup().get();

        screen.findViewById(FenveLixIds.primaryButton).performClick();
        // Draining the main looper lets any posted verify work run before the test checks that
        // nothing happened.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(seen.isEmpty());
        assertFalse(screen.isFinishing());

        ((CheckBox) screen.findViewById(FenveLixIds.protocolCheckbox)).setChecked(true);
        screen.findViewById(FenveLixIds.primaryButton).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Exactly one outcome is reported: the failure, with no preVerifyFailed or canceled.
        assertEquals(List.of("failed 6119005"), seen);
        assertTrue(screen.isFinishing());
    }
}
