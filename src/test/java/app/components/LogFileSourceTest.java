/*
 * Writes one log file into files/log, gets the FileSource from the object registry without
 * registering it here, and opens the zip that load returns.
 */
package app.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.zip.ZipFile;

import app.registry.ObjectRegistry;
import source.FileSource;

/**
 * The log source the feedback pages and the login monitor look up is registered by the boot and
 * packs the app's log folder into one zip.
 */
@RunWith(RobolectricTestRunner.class)
public class LogFileSourceTest {

    @Test
    public void theBootRegistersTheLogSourceAndItZipsTheLogFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "log");
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "app.log"))) {
            // Six characters, so the zip entry's uncompressed size must be 6.
            writer.write("a line");
        }
        FileSource source = ObjectRegistry.getInstance().get(FileSource.class);
        assertNotNull(source);
        // toBlocking().first() waits until the zip file has been produced.
        File zip = source.load(app).toBlocking().first();
        try (ZipFile file = new ZipFile(zip)) {
            // The entry sits at the zip's root under the file's own name, with no folder prefix.
            assertNotNull(file.getEntry("app.log"));
            assertEquals(6, file.getEntry("app.log").getSize());
        }
    }
}
