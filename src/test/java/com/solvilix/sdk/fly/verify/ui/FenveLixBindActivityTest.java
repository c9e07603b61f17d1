/*
 * Opens the phone binding screen twice, with the extra_can_skip extra first false and then true.
 * Each opening first registers a bind callback that logs every outcome into one shared list.
 * Without skipping, the skip button is hidden and back leaves the screen open. With skipping,
 * tapping skip reports skip and finishes the screen.
 */
package com.solvilix.sdk.fly.verify.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.solvilix.sdk.fly.verify.FenveLixIds;
import com.solvilix.sdk.fly.verify.FenveLixNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The phone binding screen: back and skip leave it only when the caller allows skipping.
 */
@RunWith(RobolectricTestRunner.class)
public class FenveLixBindActivityTest {

    private final List<String> seen = new ArrayList<>();

    private Unit add(String s) {
        seen.add(s);
        return Unit.INSTANCE;
    }

    private FenveLixBindActivity open(boolean canSkip) {
        FenveLixNotifier.INSTANCE.registerBindPhoneCallback$main(new FenveLixNotifier.BindPhoneCallback(
                (code, msg) -> add("preVerifyFailed"),
                (opToken, operator, token) -> add("success"),
                (code, msg) -> add("failed"),
                () -> add("canceled"),
                () -> add("other"),
                () -> add("skip")));
        // The screen reads the skip permission from this intent extra, so the callback is
        // registered before the screen is built.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FenveLixBindActivity.class)
                .putExtra("extra_can_skip", canSkip);
        return Robolectric.buildActivity(FenveLixBindActivity.class, intent).setup().get();
    }

    @Test
    public void withoutSkipBackIsSwallowedAndWithSkipTheSkipButtonReportsSkip() {
        FenveLixBindActivity held = open(false);
        assertEquals(View.GONE, held.findViewById(FenveLixIds.skipButton).getVisibility());
        // Back is swallowed: the screen stays open, and the final list shows that no callback ran
        // for it.
        held.onBackPressed();
        assertFalse(held.isFinishing());

        FenveLixBindActivity skippable = open(true);
        skippable.findViewById(FenveLixIds.skipButton).performClick();

        assertEquals(List.of("skip"), seen);
        assertTrue(skippable.isFinishing());
    }
}
