/*
 * Starts RemoteControlService with a MEDIA_BUTTON intent carrying a pause key and checks two
 * effects. The service posts a foreground notification. It also broadcasts
 * "com.solvilix.media.REMOTE_CONTROL" carrying the same key code.
 */
package com.solvilix.tools.media.ic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlServiceTest {

    @Test
    public void rebroadcastsTheMediaKeyWhileInTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        // A key-down event for media pause; its code is what the relay must carry.
        KeyEvent pause = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE);
        ServiceController<RemoteControlService> controller = Robolectric.buildService(RemoteControlService.class,
            new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, pause));

        // create() and then startCommand with flags 0 and start id 1 deliver the intent to
        // onStartCommand.
        controller.create().startCommand(0, 1);

        // A non-null foreground notification shows the service moved itself to the foreground.
        assertNotNull(Shadows.shadowOf(controller.get()).getLastForegroundNotification());
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        // The relay is taken as the last broadcast sent, so it must be the final one the service
        // sends.
        Intent relay = sent.get(sent.size() - 1);
        assertEquals("com.solvilix.media.REMOTE_CONTROL", relay.getAction());
        // The key event comes back through the untyped getParcelableExtra and is cast; only its
        // key code is compared.
        assertEquals(KeyEvent.KEYCODE_MEDIA_PAUSE,
            ((KeyEvent) relay.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
    }
}
