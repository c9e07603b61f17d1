/*
 * Sets up the ANR module in a temporary directory and starts method tracing. It records one enter
 * and one exit for id 42, then writes the trace log. The file's last two lines must be that enter,
 * marked E, followed by that exit, marked X. The file must sit in the given directory under the
 * name method_trace.txt.
 */
package com.solvilix.lib.anr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solvilix.lib.anr.mt.MethodTrace;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnrTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesTheMainThreadsLatestTracedCallsToTheTraceFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(folder.getRoot(), "anr");
        // init is given a directory that has not been created yet and must still report success.
        assertTrue(Anr.init(context, dir.getPath()));

        Anr.startMethodTrace(context);
        MethodTrace.enter(42);
        MethodTrace.exit(42);

        assertTrue(Anr.writeMethodTraceLog());
        List<String> lines = Files.readAllLines(new File(Anr.getMethodTraceFile()).toPath());
        // Only the line endings are compared; the start of each line is not checked.
        assertTrue(lines.get(lines.size() - 2).endsWith(" 42 E"));
        assertTrue(lines.get(lines.size() - 1).endsWith(" 42 X"));
        assertEquals(new File(dir, "method_trace.txt").getPath(), Anr.getMethodTraceFile());
    }
}
