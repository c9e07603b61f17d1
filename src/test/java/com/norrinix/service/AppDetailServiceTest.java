/*
 * Creates AppDetailService after Shield.init and after putting an entry on the clipboard. Binding
 * must return the AppDetailInterfaceRegister singleton holding the application context, and the
 * service's package manager must be a ShieldPackageManager. Clipboard text read through the
 * service must be null until an activity is started, then null again once it stops.
 */
package com.norrinix.service;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.norrinix.aidl.AppDetailInterfaceRegister;
import com.solvilix.lib.shield.Shield;
import com.solvilix.lib.shield.mirror.ShieldPackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppDetailServiceTest {

    @Test
    public void bindHandsOutTheRegisterAndTheShieldedContextReadsTheClipboardOnlyInTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        Shield.init(app);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("l", "secret"));
        AppDetailService service = Robolectric.buildService(AppDetailService.class).create().get();

        assertSame(AppDetailInterfaceRegister.getInstance(), service.onBind(new Intent()));
        assertSame(app, AppDetailInterfaceRegister.getInstance().getContext());
        assertTrue(service.getPackageManager() instanceof ShieldPackageManager);
        ClipboardManager clipboard = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        assertNull(clipboard.getText());

        // Starting an activity brings the app to the foreground; the same clipboard object then
        // returns the entry, so the check is made on each read, not when the manager was fetched.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).create().start();
        assertTrue("secret".contentEquals(clipboard.getText()));
        activity.stop();
        assertNull(clipboard.getText());
    }
}
