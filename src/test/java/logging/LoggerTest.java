/*
 * Checks which Logger lines reach log/app.log after a forced flush.
 */
package logging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvilix.base.android.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void flushKeepsWarningsAndErrorsButNotDebugLinesOrLinesWhileDisabled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Initialises AppContext with the application whose files directory holds the log read
        // below.
        AppContext.init(app);
        Logger.setEnabled(true);

        Logger.d("T", "debug line");
        Logger.warn("T", "warn line");
        Logger.error("T", "error line", new IllegalStateException("boom"));
        Logger.setEnabled(false);
        Logger.error("T", "muted line");
        Logger.setEnabled(true);
        Logger.flush(true);

        String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "log/app.log").toPath()));
        assertTrue(log, log.contains("T: warn line"));
        assertTrue(log, log.contains("T: error line") && log.contains("IllegalStateException: boom"));
        assertFalse(log, log.contains("debug line"));
        assertFalse(log, log.contains("muted line"));
    }
}
