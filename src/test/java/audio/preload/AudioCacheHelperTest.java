/*
 * Puts an empty file named by the key into the folder PlaybackTicker.audioCacheDir gives for the
 * "exam" business. AudioCacheHelper must then find that file for that business and return null for
 * the same key under another business.
 */
package audio.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.solvilix.biz.base.ktx.PlaybackTicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A question's audio is taken from its business's cache only when it was saved there. */
@RunWith(RobolectricTestRunner.class)
public class AudioCacheHelperTest {

    @Test
    public void cachedAudioIsFoundByKeyInItsBusinessFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = PlaybackTicker.audioCacheDir(app, "exam");
        // mkdirs comes first because createNewFile fails when the folder does not exist yet.
        dir.mkdirs();
        File saved = new File(dir, "q1");
        saved.createNewFile();

        assertEquals(saved, AudioCacheHelper.INSTANCE.getCachedFile(app, "q1", "exam"));
        assertNull(AudioCacheHelper.INSTANCE.getCachedFile(app, "q1", "words"));
    }
}
