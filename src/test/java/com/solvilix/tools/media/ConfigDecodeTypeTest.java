/*
 * Walks Config.getDecodeType through the states kept in CompatStorage. With nothing recorded it
 * returns software decoding and starts CompatCheckService. After markChecked it still returns
 * software, and after markAccepted it returns MediaCodec and starts no further check. An explicit
 * setDecodeType(DECODE_SOFTWARE) then overrides the accepted codec.
 */
package com.solvilix.tools.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.solvilix.tools.media.compat.CompatCheckService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import playback.CompatStorage;

@RunWith(RobolectricTestRunner.class)
public class ConfigDecodeTypeTest {

    @Test
    public void autoDecodeUsesSoftwareAndStartsTheCheckUntilTheCodecIsAccepted() {
        Application app = RuntimeEnvironment.getApplication();

        assertEquals(Config.DECODE_SOFTWARE, Config.getDecodeType(app));
        // Asking for the decode type before any check is what starts CompatCheckService.
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(CompatCheckService.class.getName(), started.getComponent().getClassName());

        CompatStorage.markChecked(app);
        // Being checked alone does not switch to MediaCodec; acceptance is needed.
        assertEquals(Config.DECODE_SOFTWARE, Config.getDecodeType(app));
        CompatStorage.markAccepted(app);
        assertEquals(Config.DECODE_MEDIACODEC, Config.getDecodeType(app));
        // getNextStartedService removed the first start at 611, so null here means neither later
        // call started another check.
        assertNull(Shadows.shadowOf(app).getNextStartedService());

        // An explicit setting takes precedence over the stored acceptance.
        Config.setDecodeType(app, Config.DECODE_SOFTWARE);
        assertEquals(Config.DECODE_SOFTWARE, Config.getDecodeType(app));
    }
}
