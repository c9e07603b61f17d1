/*
 * Follows the network tip from request to action. NetworkTipManager starts NetworkTipActivity, and
 * a second request inside the cooldown starts nothing. Tapping the enable button turns on cellular
 * assist, closes the screen and stops further tips.
 */
package com.solvilix.base.http.cellular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkTipActivityTest {

    @Test
    public void theTipOpensOnceACooldownAndEnablingItTurnsOnCellularAssist() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkTipManager.init(app);
        NetworkTipManager manager = NetworkTipManager.getInstance();
        // Stored settings are reset first, so an earlier tip or cooldown cannot suppress the first
        // request.
        manager.resetSettings();

        manager.showNetworkTip();
        // The started intent is kept so the activity can be built from it below, as the system
        // would launch it.
        Intent started = shadowOf(app).getNextStartedActivity();
        manager.showNetworkTip();

        assertEquals(NetworkTipActivity.class.getName(), started.getComponent().getClassName());
        assertNull("second request is within the cooldown", shadowOf(app).getNextStartedActivity());

        ActivityController<NetworkTipActivity> controller =
            Robolectric.buildActivity(NetworkTipActivity.class, started).setup();
        controller.get().findViewById(R.id.network_tip_enable).performClick();
        // Any work the click posted to the main looper is run before the results are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(NetworkOptimizationHelper.isCellularAssistEnabled());
        assertTrue(controller.get().isFinishing());
        assertFalse(manager.shouldShowNetworkTip());
    }
}
