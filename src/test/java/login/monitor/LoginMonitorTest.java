/*
 * Counts how often LoginMonitor asks FileSource for a log, through a registered loader that bumps
 * a counter on each call.
 */
package login.monitor;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import app.registry.ObjectRegistry;
import rx.Observable;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import source.FileSource;

@RunWith(RobolectricTestRunner.class)
public class LoginMonitorTest {

    @Test
    public void reportsAtTheSecondFailureThenNeedsTwiceAsMany() throws Exception {
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        Context context = RuntimeEnvironment.getApplication();
        final File log = File.createTempFile("log", ".zip");
        final AtomicInteger loads = new AtomicInteger();
        ObjectRegistry.getInstance().register(FileSource.class, c -> {
            loads.incrementAndGet();
            return Observable.just(log);
        });
        LoginMonitor monitor = LoginMonitor.getInstance();
        // The monitor is a singleton, so earlier counts are cleared before counting here.
        monitor.reset();

        monitor.recordFailure(context, "qq");
        assertEquals(0, loads.get());
        monitor.recordFailureDetails(context, "qq", "100", "denied");
        assertEquals(1, loads.get());

        for (int i = 0; i < 3; i++) {
            monitor.recordFailure(context, "wechat");
        }
        assertEquals(1, loads.get());
        monitor.recordFailure(context, "wechat");
        assertEquals(2, loads.get());
    }

    @After
    public void tearDown() {
        // Puts back the default schedulers so the immediate IO scheduler doesn't reach later
        // tests.
        RxJavaHooks.reset();
    }
}
