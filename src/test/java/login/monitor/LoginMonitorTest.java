package login.monitor;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import app.registry.ObjectRegistry;
import rx.Observable;
import source.FileSource;

@RunWith(RobolectricTestRunner.class)
public class LoginMonitorTest {

    @Test
    public void reportsAtTheSecondFailureThenNeedsTwiceAsMany() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final File log = File.createTempFile("log", ".zip");
        final AtomicInteger loads = new AtomicInteger();
        ObjectRegistry.getInstance().register(FileSource.class, c -> {
            loads.incrementAndGet();
            return Observable.just(log);
        });
        LoginMonitor monitor = LoginMonitor.getInstance();
        monitor.reset();

        monitor.recordFailure(context, "qq");
        assertEquals(0, loads.get());
        monitor.recordFailureDetails(context, "qq", "100", "denied");
        assertEquals(1, loads.get());
        Thread.sleep(1000); // the report completes on the io scheduler and raises the bar to 4

        for (int i = 0; i < 3; i++) {
            monitor.recordFailure(context, "wechat");
        }
        assertEquals(1, loads.get());
        monitor.recordFailure(context, "wechat");
        assertEquals(2, loads.get());
    }
}
