package com.solvilix.core.oaid.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reading the OAID from a maker's ID service that binds but never connects. */
@RunWith(RobolectricTestRunner.class)
public class OaidServiceImplTest {

    @Test
    public void aServiceThatNeverConnectsGivesNoOaidInsteadOfBlockingTheReader() throws Exception {
        AsusImpl asus = new AsusImpl(RuntimeEnvironment.getApplication());
        String[] oaid = {"unread"};
        // The app reads the OAID off the main thread, where the service's connection is never delivered here.
        Thread reader = new Thread(() -> oaid[0] = asus.getRomOAID());
        reader.setDaemon(true);
        reader.start();
        reader.join(10_000);
        assertFalse("the reader still waits for the service", reader.isAlive());
        assertNull(oaid[0]);
    }
}
