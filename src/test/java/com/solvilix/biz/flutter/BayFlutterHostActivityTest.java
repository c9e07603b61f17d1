/*
 * Builds BayFlutterHostActivity from BayFlutterActivity's intent. setClass keeps the route extras
 * but retargets the host class, and the manifest must resolve it. Creating the screen must
 * register UserAccountSdk in ObjectRegistry and attach BayFlutterPlugin to the held engine. After
 * destroy, the global ShareV2Listener is removed from DefaultWebViewListener so it does not carry
 * into later tests.
 */
package com.solvilix.biz.flutter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solvilix.biz.account.user.sdk.UserAccountSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.registry.ObjectRegistry;

@RunWith(RobolectricTestRunner.class)
public class BayFlutterHostActivityTest {

    @Test
    public void theHostScreenOpensOnItsRouteWithTheFlutterServicesRegistered() {
        Intent intent = BayFlutterActivity.createIntent(RuntimeEnvironment.getApplication(), "home", null)
                .setClass(RuntimeEnvironment.getApplication(), BayFlutterHostActivity.class);
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        ActivityController<BayFlutterHostActivity> controller =
                Robolectric.buildActivity(BayFlutterHostActivity.class, intent).setup();
        assertNotNull(ObjectRegistry.getInstance().get(UserAccountSdk.class));
        assertTrue(FlutterEngineHolder.getEngine().getPlugins().has(BayFlutterPlugin.class));
        controller.pause().stop().destroy();
        com.solvilix.biz.web.handler.DefaultWebViewListener.removeGlobalWebViewListener(
                com.solvilix.biz.web.handler.ShareV2Listener.class);
    }
}
